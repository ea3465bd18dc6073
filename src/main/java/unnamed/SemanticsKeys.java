package unnamed;

public final class SemanticsKeys {
    public static final PropertyRef contentDescription = new PropertyRef("ContentDescription");
    public static final PropertyRef role = new PropertyRef("Role");

    private SemanticsKeys() {
    }
}
