package unnamed;

/** A value of ConfigMessage; unset fields read as the default instance. */
public final class ConfigValue {
    private static final ConfigValue DEFAULT_INSTANCE = new ConfigValue();

    public static ConfigValue defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
