package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

/** Key/value rows read from a content provider (column 0 key, column 1 value). */
public final class ContentKeyValueSource {
    public static final String[] PROJECTION = {"key", "value"};
    public final ContentResolver resolver;
    public final Uri uri;

    public ContentKeyValueSource(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }
}
