package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

/**
 * Builds a typeface from a family of bundled font resources, the way the running SDK level allows.
 */
public abstract class TypefaceCompatImpl {
    public abstract Typeface createFromFontFamily(Context context, ResourceFontFamily family, Resources resources, int style);

    /**
     * Index of the entry closest to style: italic must match when possible, then the weight
     * nearest 700 for bold or 400 otherwise.
     */
    public static int findBestEntry(ResourceFontFamily family, int style) {
        int weight = (style & Typeface.BOLD) != 0 ? 700 : 400;
        boolean italic = (style & Typeface.ITALIC) != 0;
        int best = 0;
        long bestScore = Long.MAX_VALUE;
        for (int i = 0; i < family.resourceIds.length; i++) {
            long score = (family.italics[i] == italic ? 0L : 1L << 32) + Math.abs((long) family.weights[i] - weight);
            if (score < bestScore) {
                bestScore = score;
                best = i;
            }
        }
        return best;
    }
}
