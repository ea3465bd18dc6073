package unnamed;

import java.util.List;

/**
 * An input event's pointers, each a PointerEventData.
 */
public final class PendingKeys {
    public List pointers;
}
