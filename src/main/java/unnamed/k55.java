package unnamed;

import java.util.List;

/** A repeated field of a lite message. */
public interface k55 extends List<Object> {
}
