package unnamed;

/**
 * The stream's receiver of soft-keyboard input (the Game activity): committed text and key
 * presses for the host.
 */
public interface InputListener {
    /** Presses and releases one Android key on connection; true when both went out. */
    boolean canSendInput(ConfigHolder2 connection, int keyCode);

    /** Types text on the host; 0 on success. */
    int sendText(String text);
}
