package unnamed;

import androidx.core.provider.FontRequest;

/**
 * A downloadable font family: the provider request, how and how long to wait for it, and an
 * installed system family to prefer when present.
 */
public final class ProviderFamily extends FontFamily {
    public final FontRequest request;
    /** 0 fetches synchronously when the caller blocks; any other value fetches asynchronously. */
    public final int fetchStrategy;
    /** Milliseconds a blocking fetch may take, or -1 for no limit. */
    public final int timeout;
    public final String systemFontFamilyName;

    public ProviderFamily(FontRequest request, int fetchStrategy, int timeout, String systemFontFamilyName) {
        this.request = request;
        this.fetchStrategy = fetchStrategy;
        this.timeout = timeout;
        this.systemFontFamilyName = systemFontFamilyName;
    }
}
