package unnamed;

/** Builder of ConfigMessage. */
public final class ConfigMessageBuilder extends ProtoBuilder {
    public ConfigMessageBuilder(ProtoMessage defaultInstance) {
        super(defaultInstance);
    }
}
