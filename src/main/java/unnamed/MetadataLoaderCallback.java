package unnamed;

/**
 * Hears the end of an emoji metadata load: the repository of the loaded font, or why it failed.
 */
public abstract class MetadataLoaderCallback {
    public abstract void onLoaded(EasyTierConfigManager repo);

    public abstract void onFailed(Throwable throwable);
}
