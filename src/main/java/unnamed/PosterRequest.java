package unnamed;

/** The poster an app list asked for: the selected app's box art. */
public final class PosterRequest {
    public final AppAssetKey key;

    public PosterRequest(AppAssetKey key) {
        this.key = key;
    }
}
