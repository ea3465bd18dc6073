package unnamed;

import java.util.List;

/** A repeated field of a lite message. */
public interface ProtobufList extends List<Object> {
}
