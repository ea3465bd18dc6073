package unnamed;

/** What the picture-in-picture panel shows; SecondScreenPanel2.showPipPanel relies on this order. */
public enum PipLayoutKind {
    NONE,
    COMBINED,
    KEYBOARD
}
