package unnamed;

import com.limelight.PcView;

/**
 * A PcView waiting for update news: SwitchedTask 16 posts PcViewTask 1 to it for an
 * AvailableRelease. PcView adds one to UpdateListeners.listeners while it lives.
 */
public final class PcViewUpdateListener {
    public final PcView pcView;

    public PcViewUpdateListener(PcView pcView) {
        this.pcView = pcView;
    }
}
