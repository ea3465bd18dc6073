package unnamed;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * The one read-only map that holds nothing.
 */
public final class EmptyKeyMap extends AbstractMap implements Serializable {
    public static final EmptyKeyMap INSTANCE = new EmptyKeyMap();

    private EmptyKeyMap() {
    }

    @Override
    public final Set entrySet() {
        return Collections.emptySet();
    }
}
