package unnamed;

import java.util.HashMap;

/**
 * The fragments kept across configuration changes, by who.
 */
public class RetainedFragmentState {
    public final HashMap<String, UiFragment> retained = new HashMap<>();

    public void removeRetained(UiFragment fragment) {
        retained.remove(fragment.who);
    }
}
