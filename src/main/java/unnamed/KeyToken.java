package unnamed;

/** Tab and line breaks in committed text, sent as key presses. */
public enum KeyToken implements InputToken {
    TAB, ENTER
}
