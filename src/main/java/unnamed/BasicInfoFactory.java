package unnamed;

/** The schema-info factory of generated lite messages (kind 0 shared; kind 1 the fallback). */
public final class BasicInfoFactory implements InfoFactory {
    public static final BasicInfoFactory SHARED = new BasicInfoFactory(0);
    public final int kind;

    public BasicInfoFactory(int kind) {
        this.kind = kind;
    }
}
