package unnamed;

import android.content.Context;

import androidx.core.provider.FontRequest;

import java.util.concurrent.Callable;

/**
 * A font fetch to run on FontLoader's executor: blocking waits (kind 0) and queued requests
 * (kind 1) fetch the same way.
 */
public final class FontFetcher implements Callable<TypefaceResult> {
    public final String key;
    public final Context context;
    public final FontRequest request;
    public final int style;
    public final int kind;

    public FontFetcher(String key, Context context, FontRequest request, int style, int kind) {
        this.key = key;
        this.context = context;
        this.request = request;
        this.style = style;
        this.kind = kind;
    }

    @Override
    public TypefaceResult call() {
        return FontLoader.fetchFont(key, context, request, style);
    }
}
