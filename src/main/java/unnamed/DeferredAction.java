package unnamed;

/** An action kept for later; SwitchedTask 7 performs it when posted. */
public interface DeferredAction {
    void perform();
}
