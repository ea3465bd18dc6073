package unnamed;

import android.content.Context;

/**
 * A request to set up emoji support for the app whose context this is.
 */
public final class EmojiInitRequest {
    public final Context context;

    public EmojiInitRequest(Context context) {
        this.context = context.getApplicationContext();
    }
}
