package unnamed;

import android.net.Uri;

/** The content URIs under the names the other flag classes use. */
public final class FlagUris extends UriFactory {
    public static Uri contentUri(String authority) {
        return buildUri(authority);
    }

    public static Uri getContentUri(String authority) {
        return buildUri(authority);
    }
}
