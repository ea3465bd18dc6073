package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Oldest implementation: loads the best matching font file through the compat resource loader.
 */
public class TypefaceCompatBaseImpl extends TypefaceCompatImpl {
    @Override
    public Typeface createFromFontFamily(Context context, ResourceFontFamily family, Resources resources, int style) {
        if (family.resourceIds.length == 0) {
            return null;
        }
        Typeface typeface = ResourcesCompat.getFont(context, family.resourceIds[findBestEntry(family, style)]);
        return typeface == null ? null : Typeface.create(typeface, style);
    }
}
