package unnamed;

import com.limelight.Game;

/**
 * Shows or hides the on-screen controls over the stream: they are shown with the trackpad when
 * the user enabled them, and hidden otherwise.
 */
public final class TouchOverlayController {
    public final Game game;
    public boolean visible;
    public String hostAddress;

    public TouchOverlayController(Game game) {
        this.game = game;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        OnScreenControls controls = game.onScreenControls;
        if (controls != null) {
            if (visible) {
                controls.show();
            } else {
                controls.hide();
            }
        }
    }

    /** At stream start: remembers the host and applies the initial visibility. */
    public void show(String hostAddress, boolean showControls) {
        this.hostAddress = hostAddress;
        setVisible(showControls);
    }
}
