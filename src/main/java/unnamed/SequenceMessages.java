package unnamed;

public final class SequenceMessages {
    private SequenceMessages() {
    }

    /** Appends the sequence's size to the message and returns the text. */
    public static String appendSize(Asn1Sequence sequence, StringBuilder message) {
        return message.append(sequence.size()).toString();
    }
}
