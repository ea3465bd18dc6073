package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

/**
 * Loads the emoji font from a font provider on executor, which the caller sets under lock before
 * load: it fetches the font, builds its typeface and reads its emoji metadata.
 */
public final class EmojiStateHolder implements EmojiFontProvider {
    public final Object lock = new Object();
    public Executor executor;
    public final Context context;
    public final FontRequest request;

    public EmojiStateHolder(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public void load(EmojiLoadCallback callback) {
        Executor loader;
        synchronized (lock) {
            loader = executor;
        }
        loader.execute(() -> {
            try {
                FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
                if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                FontsContractCompat.FontInfo[] fonts = result.getFonts();
                if (fonts == null || fonts.length == 0) {
                    throw new RuntimeException("fetchFonts failed (empty result)");
                }
                FontsContractCompat.FontInfo[] font = {fonts[0]};
                if (font[0].getResultCode() != 0) {
                    throw new RuntimeException("fetchFonts result is not OK. (" + font[0].getResultCode() + ")");
                }
                Typeface typeface = FontsContractCompat.buildTypeface(context, null, font);
                ByteBuffer data = FontsContractCompat.prepareFontData(context, font, null).get(font[0].getUri());
                if (typeface == null || data == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                callback.onFontLoaded(typeface, MetadataListTable.read(data));
            } catch (Throwable t) {
                callback.onFailed(t);
            }
        });
    }
}
