package unnamed;

import java.text.BreakIterator;

/** User-perceived character (grapheme) boundaries. */
public final class TextBreaks {
    private TextBreaks() {
    }

    /** The grapheme boundary before offset, or 0 when there is none. */
    public static int precedingBreak(int offset, String text) {
        if (offset <= 0) {
            return 0;
        }
        BreakIterator iterator = BreakIterator.getCharacterInstance();
        iterator.setText(text);
        int previous = iterator.preceding(Math.min(offset, text.length()));
        return previous == BreakIterator.DONE ? 0 : previous;
    }
}
