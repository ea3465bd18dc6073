package unnamed;

import android.net.Uri;

/** Defines flags read from one content URI; names get the prefix. */
public class FlagBuilder {
    public final Uri uri;
    public final String prefix;
    public final String suffix;
    public final boolean skipGservices;
    public final boolean directBoot;

    public FlagBuilder(Uri uri, String prefix, String suffix, boolean skipGservices, boolean directBoot) {
        this.uri = uri;
        this.prefix = prefix;
        this.suffix = suffix;
        this.skipGservices = skipGservices;
        this.directBoot = directBoot;
    }

    public Flag booleanFlag(String name, boolean defaultValue) {
        return defineBoolean(name, defaultValue);
    }

    public BooleanFlag defineBoolean(String name, boolean defaultValue) {
        return new BooleanFlag(prefix + name, defaultValue);
    }
}
