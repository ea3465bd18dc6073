/*
 * Immutable value of three color ints and a roundness flag, with equals and hashCode over all four
 * fields.
 */
package unnamed;

public final class Palette
{
    public final int accent; // color
    public final int menuAccent; // color
    public final int glow; // color
    public final boolean round;

    public Palette(int accentColor, int menuAccenColor, int glowColor, boolean round)
    {
        this.accent = accentColor;
        this.menuAccent = menuAccenColor;
        this.glow = glowColor;
        this.round = round;
    }

    public final boolean equals(Object o)
    {
        if (this != o)
        {
            if (o instanceof Palette)
            {
                Palette other = (Palette) o;
                return this.accent == other.accent && this.menuAccent == other.menuAccent && this.glow == other.glow && this.round == other.round;
            }

            return false;
        }
        else
        {
            return true;
        }
    }

    public final int hashCode()
    {
        // 1231 and 1237 are the codes Boolean.hashCode uses; the seed is a fixed constant, so
        // equal palettes always hash alike.
        return (((301116679 + this.accent) * 31 + this.menuAccent) * 31 + this.glow) * 31 + (this.round ? 1231 : 1237);
    }

    public final String toString()
    {
        // The fill value in the text is a fixed constant, not a field, so it reads the same for
        // every palette.
        return "Palette(fill=-267381223, accent=" + this.accent + ", " + "menuAccent=" + this.menuAccent + ", " + "glow=" + this.glow + ", " + "isRound=" + this.round + ')';
    }
}
