package unnamed;

/** Owner of the config picker dialog: the holder that applies and stores the chosen config. */
public final class ConfigSelector {
    public final ConfigHolder manager;

    public ConfigSelector(ConfigHolder manager) {
        this.manager = manager;
    }
}
