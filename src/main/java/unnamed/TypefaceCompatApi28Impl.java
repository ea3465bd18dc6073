package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

/**
 * API 28 implementation: the chosen entry keeps its own weight and slant.
 */
public class TypefaceCompatApi28Impl extends TypefaceCompatApi26Impl {
    @Override
    public Typeface createFromFontFamily(Context context, ResourceFontFamily family, Resources resources, int style) {
        if (family.resourceIds.length == 0) {
            return null;
        }
        int best = findBestEntry(family, style);
        return Typeface.create(resources.getFont(family.resourceIds[best]), family.weights[best], family.italics[best]);
    }
}
