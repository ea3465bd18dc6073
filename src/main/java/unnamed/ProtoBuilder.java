package unnamed;

/** Builds a message: starts from a new mutable instance of the default's type. */
public class ProtoBuilder {
    public final ProtoMessage defaultInstance;
    public ProtoMessage instance;

    public ProtoBuilder(ProtoMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (ProtoMessage) defaultInstance.dynamicMethod(1);
    }

    public ProtoMessage build() {
        return instance;
    }
}
