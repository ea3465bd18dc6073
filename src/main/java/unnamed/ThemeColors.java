package unnamed;

/**
 * The colours of the in-stream panels and dialogs, read from the current theme: accents, text in
 * three strengths, lines and surfaces, and the form colours of input fields and buttons.
 */
public final class ThemeColors {
    public final int accent;
    public final int onAccent;
    public final int textPrimary;
    public final int textSecondary;
    public final int textDisabled;
    public final int border;
    public final int background;
    public final int surface;
    public final int textColor;
    public final int hintTextColor;
    public final int inputTextColor;
    public final int inputBackgroundColor;
    public final int borderColor;
    public final int buttonColor;
    public final int buttonTextColor;

    public ThemeColors(int accent, int onAccent, int textPrimary, int textSecondary, int textDisabled, int border,
            int background, int surface) {
        this.accent = accent;
        this.onAccent = onAccent;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.textDisabled = textDisabled;
        this.border = border;
        this.background = background;
        this.surface = surface;
        this.textColor = textPrimary;
        this.hintTextColor = textSecondary;
        this.inputTextColor = textPrimary;
        this.inputBackgroundColor = surface;
        this.borderColor = border;
        this.buttonColor = accent;
        this.buttonTextColor = onAccent;
    }
}
