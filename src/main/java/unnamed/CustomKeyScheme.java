/*
 * Holds one user-defined key layout, with its id and display name, as an immutable value object
 * that has serialization keys, equality over all three fields and a matching hash.
 */
package unnamed;

public final class CustomKeyScheme {
    @SerializedKey("id")
    private final String id;
    @SerializedKey("name")
    private final String name;
    @SerializedKey("layout")
    private final KeyRows layout;

    public CustomKeyScheme(String id, String name, KeyRows layout) {
        this.id = id;
        this.name = name;
        this.layout = layout;
    }

    public final String getId() {
        return this.id;
    }

    public final KeyRows getLayout() {
        return this.layout;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomKeyScheme)) {
            return false;
        }
        CustomKeyScheme customKeyScheme = (CustomKeyScheme) obj;
        if (!Checks.areEqual(this.id, customKeyScheme.id)) {
            return false;
        }
        return Checks.areEqual(this.name, customKeyScheme.name) && Checks.areEqual(this.layout, customKeyScheme.layout);
    }

    @Override
    public final int hashCode() {
        // Starts from id's hash, then mixes in name and layout, so id and layout must not be null
        // here; schemes that are equal give equal hashes.
        return this.layout.hashCode() + MessageFormatter.combine(this.name, this.id.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        String id = this.id;
        String name = this.name;
        KeyRows keyRows = this.layout;
        // Prints as CustomKeyScheme(id=…, name=…, layout=…), with the layout in its own toString
        // form.
        StringBuilder sb = new StringBuilder(MessageFormatter.concatAll("CustomKeyScheme(id=", id, ", name=", name, ", layout="));
        sb.append(keyRows);
        sb.append(")");
        return sb.toString();
    }
}
