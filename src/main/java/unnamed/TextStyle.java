package unnamed;

/**
 * A text style; every field left at its zero value means "not set".
 */
public final class TextStyle {
    public static final TextStyle EMPTY = new TextStyle(0L, null, null, 0L, 0L, null);

    public final long color;
    public final Object fontWeight;
    public final Object fontFamily;
    public final long fontSize;
    public final long letterSpacing;
    public final BrushHolder brush;

    public TextStyle(long color, Object fontWeight, Object fontFamily, long fontSize, long letterSpacing, BrushHolder brush) {
        this.color = color;
        this.fontWeight = fontWeight;
        this.fontFamily = fontFamily;
        this.fontSize = fontSize;
        this.letterSpacing = letterSpacing;
        this.brush = brush;
    }

    /**
     * Copies base. An argument replaces base's value only where its bit in keepMask is clear: bit 0 color,
     * 1 fontWeight, 2 fontFamily, 3 fontSize, 4 letterSpacing, 20 brush.
     */
    public static TextStyle create(TextStyle base, long color, Object fontWeight, Object fontFamily, long fontSize,
            long letterSpacing, BrushHolder brush, int keepMask) {
        return new TextStyle((keepMask & 1) != 0 ? base.color : color,
                (keepMask & 2) != 0 ? base.fontWeight : fontWeight,
                (keepMask & 4) != 0 ? base.fontFamily : fontFamily,
                (keepMask & 8) != 0 ? base.fontSize : fontSize,
                (keepMask & 16) != 0 ? base.letterSpacing : letterSpacing,
                (keepMask & (1 << 20)) != 0 ? base.brush : brush);
    }
}
