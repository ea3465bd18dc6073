package unnamed;

/**
 * Moves one fragment through its states for the fragment store.
 */
public class FragmentStateHolder {
    public final UiFragment fragment;

    public FragmentStateHolder(UiFragment fragment) {
        this.fragment = fragment;
    }
}
