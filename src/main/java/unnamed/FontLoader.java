package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.util.LruCache;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Fetches fonts from font providers. Results are cached by "identifier-style"; callers waiting for
 * the same key are queued in pending under lock, and one background fetch serves them all.
 */
public final class FontLoader {
    public static final LruCache<String, Typeface> memoryCache = new LruCache<>(16);
    public static final ThreadPoolExecutor executor = newExecutor();
    public static final Object lock = new Object();
    public static final HashMap<String, ArrayList<FetchCallback>> pending = new HashMap<>();

    private FontLoader() {
    }

    /** One worker thread that ends after 10 s without work. */
    private static ThreadPoolExecutor newExecutor() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /**
     * Returns the cached typeface for key or queries the provider of request. Failure codes: -1
     * provider not found, -2 bad certificates or unexpected data, -3 no typeface built, or the
     * font's own non-zero status.
     */
    public static TypefaceResult fetchFont(String key, Context context, FontRequest request, int style) {
        Typeface cached = memoryCache.get(key);
        if (cached != null) {
            return new TypefaceResult(cached, 0);
        }
        FontsContractCompat.FontFamilyResult family;
        try {
            family = FontsContractCompat.fetchFonts(context, null, request);
        } catch (PackageManager.NameNotFoundException e) {
            return new TypefaceResult(null, -1);
        }
        if (family.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            return new TypefaceResult(null, -2);
        }
        FontsContractCompat.FontInfo[] fonts = family.getFonts();
        if (fonts == null || fonts.length == 0) {
            return new TypefaceResult(null, 1);
        }
        for (FontsContractCompat.FontInfo font : fonts) {
            if (font.getResultCode() != 0) {
                return new TypefaceResult(null, font.getResultCode() < 0 ? -3 : font.getResultCode());
            }
        }
        Typeface typeface = FontsContractCompat.buildTypeface(context, null, fonts);
        if (typeface == null) {
            return new TypefaceResult(null, -3);
        }
        memoryCache.put(key, Typeface.create(typeface, style));
        return new TypefaceResult(memoryCache.get(key), 0);
    }
}
