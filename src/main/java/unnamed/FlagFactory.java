package unnamed;

import android.net.Uri;

/** The flag builder under the factory's names. */
public class FlagFactory extends FlagBuilder {
    public FlagFactory(Uri uri, String prefix, String suffix, boolean skipGservices, boolean directBoot) {
        super(uri, prefix, suffix, skipGservices, directBoot);
    }

    public FlagValue createBoolean(String name, boolean defaultValue) {
        return new FlagValue(prefix + name, defaultValue);
    }

    public Flag createBooleanFlag(String name, boolean defaultValue) {
        return defineBoolean(name, defaultValue);
    }

    public Flag createLongFlag(String name, long defaultValue) {
        return new FlagValue(prefix + name, defaultValue);
    }
}
