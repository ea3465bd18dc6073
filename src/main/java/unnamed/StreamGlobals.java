package unnamed;

/** Values of the running stream that helpers read without a Game at hand. */
public final class StreamGlobals {
    public static volatile int inputMode;
    /** Input scale as a factor: a preference of 150 percent is 1.5. */
    public static volatile float inputScale = 1.0f;
    /** The second-screen panel as a fresh install has it: scale 1, off, no focus follow. */
    public static final SecondPanelConfig defaultPanelConfig = new SecondPanelConfig(1.0f, false, false);

    private StreamGlobals() {
    }
}
