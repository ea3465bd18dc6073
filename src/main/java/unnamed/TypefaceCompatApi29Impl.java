package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;

import java.io.IOException;

/**
 * API 29+ implementation: every entry goes into one platform font family, and the platform picks
 * the face for style.
 */
public class TypefaceCompatApi29Impl extends TypefaceCompatImpl {
    @Override
    public Typeface createFromFontFamily(Context context, ResourceFontFamily family, Resources resources, int style) {
        FontFamily.Builder builder = null;
        for (int i = 0; i < family.resourceIds.length; i++) {
            try {
                Font font = new Font.Builder(resources, family.resourceIds[i]).setWeight(family.weights[i])
                        .setSlant(family.italics[i] ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT).build();
                if (builder == null) {
                    builder = new FontFamily.Builder(font);
                } else {
                    builder.addFont(font);
                }
            } catch (IOException e) {
                // An unreadable entry is skipped; the others still make the family.
            }
        }
        if (builder == null) {
            return null;
        }
        FontStyle fontStyle = new FontStyle((style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL,
                (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);
        return new Typeface.CustomFallbackBuilder(builder.build()).setStyle(fontStyle).build();
    }
}
