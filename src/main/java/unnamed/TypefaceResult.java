package unnamed;

import android.graphics.Typeface;

/**
 * Outcome of one font fetch: the typeface, or null with a failure code in result (0 means success).
 */
public final class TypefaceResult {
    public final Typeface typeface;
    public final int result;

    public TypefaceResult(Typeface typeface, int result) {
        this.typeface = typeface;
        this.result = result;
    }
}
