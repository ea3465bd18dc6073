package unnamed;

import android.net.Uri;

/** Content URIs of a flag provider's authority. */
public class UriFactory {
    public static Uri buildUri(String authority) {
        return Uri.parse("content://" + authority);
    }

    public static Uri fromAuthority(String authority) {
        return buildUri(authority);
    }
}
