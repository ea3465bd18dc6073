package unnamed;

/** A mouse button the stream tracks as held: LEFT is host button 1, RIGHT is button 3. */
public enum MouseSide {
    LEFT, RIGHT
}
