package unnamed;

/** A colour palette of the on-screen keyboard, saved by id. */
public class KeyboardControllerBase {
    public final String id;
    public final String name;
    public final int backgroundColor;
    public final int keyColor;
    public final int keyTextColor;
    public final int accentColor;

    public KeyboardControllerBase(String id, String name, int backgroundColor, int keyColor, int keyTextColor, int accentColor) {
        this.id = id;
        this.name = name;
        this.backgroundColor = backgroundColor;
        this.keyColor = keyColor;
        this.keyTextColor = keyTextColor;
        this.accentColor = accentColor;
    }
}
