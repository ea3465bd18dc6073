package unnamed;

/** Builder of a minified lite message. */
public final class oz4 extends ProtoBuilder {
    public oz4(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
