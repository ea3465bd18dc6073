/*
 * Holds the shared default TextStyle built once from the empty style.
 */
package unnamed;

public abstract class DefaultStyles {

    public static final TextStyle DEFAULT_TEXT_STYLE = TextStyle.create(TextStyle.EMPTY, 0L, null, null, 0L, 0L, new BrushHolder(0, Colors.DEFAULT_COLOR), 15204351);
}
