package unnamed;

import com.limelight.PcView;

/** Reloads the PC list from the host service (SwitchedTask 3 runs it on the UI thread). */
public final class PcViewRefresh {
    public final PcView pcView;

    public PcViewRefresh(PcView pcView) {
        this.pcView = pcView;
    }

    public void apply() {
        if (!pcView.isFinishing() && !pcView.isDestroyed()) {
            pcView.reloadComputers();
        }
    }
}
