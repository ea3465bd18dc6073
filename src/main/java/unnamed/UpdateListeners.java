package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The PcViews told about a release found by a check that no button started (SwitchedTask 16).
 */
public final class UpdateListeners {
    public static final CopyOnWriteArraySet<PcViewUpdateListener> listeners = new CopyOnWriteArraySet<>();

    private UpdateListeners() {
    }
}
