package unnamed;

/** Schema info of a minified lite message. */
public final class w65 extends MessageSchemaInfo {
    public w65(ProtoMessage defaultInstance, String info, Object[] objects) {
        super(defaultInstance, info, objects);
    }
}
