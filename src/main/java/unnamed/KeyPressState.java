package unnamed;

/** The keyboard service's toggle key: held down, and whether its press was used up (a long press). */
public final class KeyPressState {
    public boolean pressed;
    public boolean consumed;
}
