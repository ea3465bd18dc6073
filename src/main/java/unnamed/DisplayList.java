package unnamed;

import java.util.List;

/** The host's display list as last received: MediaItem entries in the host's order. */
public final class DisplayList {
    public final List displays;

    public DisplayList(List displays) {
        this.displays = displays;
    }
}
