package unnamed;

import java.util.LinkedHashMap;

/** Local ids and the host ids they stand for, both ways. */
public final class IdMapping {
    public final LinkedHashMap forwardMap = new LinkedHashMap();
    public final LinkedHashMap reverseMap = new LinkedHashMap();
}
