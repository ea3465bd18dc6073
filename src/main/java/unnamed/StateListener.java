package unnamed;

/** Told each time the keyboard mapper's state changes. */
public interface StateListener {
    void onStateChanged(ControllerState3 state);
}
