package unnamed;

import java.util.HashMap;

/** A script object of the measurement script language: its named members. */
public class Scope extends Value {
    public final HashMap<String, Value> members = new HashMap<>();

    public boolean has(String name) {
        return members.containsKey(name);
    }

    /** The member, or NONE when there is none. */
    public Value get(String name) {
        Value value = members.get(name);
        return value == null ? Value.NONE : value;
    }
}
