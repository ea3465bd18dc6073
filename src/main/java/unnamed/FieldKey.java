package unnamed;

import java.util.Collections;

/** A field with no properties, by name. */
public final class FieldKey extends FieldDescriptor {
    private FieldKey(String name) {
        super(name, Collections.emptyMap());
    }

    public static FieldKey of(String name) {
        return new FieldKey(name);
    }
}
