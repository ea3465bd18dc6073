package unnamed;

/** Builder of a minified lite message. */
public final class GeneratedMessageLiteBuilder extends ProtoBuilder {
    public GeneratedMessageLiteBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
