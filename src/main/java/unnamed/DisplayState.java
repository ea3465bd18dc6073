package unnamed;

import java.util.List;

/**
 * What the host reports for the display-mode selector: the explicit mode (null when the host
 * leaves it to the client), the privacy backend, the displays (MediaItem), whether every mode may
 * be chosen, and the backend in use now.
 */
public final class DisplayState {
    public final SwitchEnum mode;
    public final String backend;
    public final List displays;
    public final boolean allModesAvailable;
    public final String activeBackend;

    public DisplayState(SwitchEnum mode, String backend, List displays, boolean allModesAvailable, String activeBackend) {
        this.mode = mode;
        this.backend = backend;
        this.displays = displays;
        this.allModesAvailable = allModesAvailable;
        this.activeBackend = activeBackend;
    }
}
