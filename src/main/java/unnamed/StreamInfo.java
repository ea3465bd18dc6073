package unnamed;

/** The state of a stream view's text input, as flags (StreamStates). */
public final class StreamInfo {
    /** The input method is attached to the view through its input connection. */
    public static final int FLAG_INPUT_ACTIVE = 8;

    public final Flags flags;

    public StreamInfo(int flags) {
        this.flags = new Flags(flags);
    }

    public static final class Flags {
        public final int value;

        public Flags(int value) {
            this.value = value;
        }

        public boolean hasFlag(int flag) {
            return (value & flag) == flag;
        }
    }
}
