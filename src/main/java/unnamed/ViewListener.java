package unnamed;

import com.limelight.PcView;

/** Where a host tile's tap, long press and action button go: the PC list that shows the tile. */
public final class ViewListener {
    public final PcView pcView;

    public ViewListener(PcView pcView) {
        this.pcView = pcView;
    }
}
