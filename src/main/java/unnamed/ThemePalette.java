package unnamed;

/** The app theme's text and surface colours and whether it plays a boot animation. */
public final class ThemePalette {
    public final int textColor;
    public final int surfaceColor;
    public final boolean bootAnimation;

    public ThemePalette(int textColor, int surfaceColor, boolean bootAnimation) {
        this.textColor = textColor;
        this.surfaceColor = surfaceColor;
        this.bootAnimation = bootAnimation;
    }

    public final boolean hasBootAnimation() {
        return bootAnimation;
    }
}
