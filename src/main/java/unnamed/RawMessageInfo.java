package unnamed;

/** Schema info of a minified lite message. */
public final class RawMessageInfo extends MessageSchemaInfo {
    public RawMessageInfo(ProtoMessage defaultInstance, String info, Object[] objects) {
        super(defaultInstance, info, objects);
    }
}
