package unnamed;

import java.util.List;

/**
 * A mutable list that build turns into an ImmutableList.
 */
public interface ListBuilder extends List {
    ImmutableList build();
}
