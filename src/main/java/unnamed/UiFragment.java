package unnamed;

import java.util.UUID;

/**
 * A fragment as the fragment store tracks it: its unique who key and whether it is retained
 * across configuration changes.
 */
public class UiFragment {
    public final String who = UUID.randomUUID().toString();
    public boolean retainInstance;
    public boolean added;
    /** Manages this fragment's own child fragments. */
    public final FragmentHostManager childManager = new FragmentHostManager();
}
