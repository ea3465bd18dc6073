package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

/**
 * API 26-27 implementation: font resources load directly through Resources.getFont.
 */
public class TypefaceCompatApi26Impl extends TypefaceCompatImpl {
    @Override
    public Typeface createFromFontFamily(Context context, ResourceFontFamily family, Resources resources, int style) {
        if (family.resourceIds.length == 0) {
            return null;
        }
        return Typeface.create(resources.getFont(family.resourceIds[findBestEntry(family, style)]), style);
    }
}
