package unnamed;

/** Where keyboard input goes (letterCase: the stream or the local panel) and the point it is anchored at. */
public final class CursorAnchor {
    public Case letterCase = Case.UPPER;
    public float x = 0.5f;
    public float y = 0.5f;
}
