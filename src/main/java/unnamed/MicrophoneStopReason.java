package unnamed;

/** Why the microphone stream ended by itself (SwitchedTask 1); ActionTask 20 picks its message by ordinal. */
public enum MicrophoneStopReason {
    CAPTURE_STOPPED,
    TRANSPORT_UNAVAILABLE
}
