package unnamed;

import java.util.ArrayList;

/** A repeated field backed by an array list; EMPTY_LIST is the shared empty one. */
public final class ProtobufArrayList extends ArrayList<Object> implements ProtobufList {
    public static final ProtobufArrayList EMPTY_LIST = new ProtobufArrayList();
}
