package unnamed;

import java.util.ArrayList;

/** A repeated field backed by an array list; g is the shared empty one. */
public final class u65 extends ArrayList<Object> implements ProtobufList {
    public static final u65 g = new u65();
}
