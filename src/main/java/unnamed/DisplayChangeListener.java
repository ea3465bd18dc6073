package unnamed;

import android.hardware.display.DisplayManager;

/**
 * Display listener of the second-screen panel (kind 1). A panel that waits for a display is shown
 * when one appears; a shown panel is rebuilt on any change of displays.
 */
public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final int kind;
    public final SecondScreenPanel2 owner;

    public DisplayChangeListener(int kind, SecondScreenPanel2 owner) {
        this.kind = kind;
        this.owner = owner;
    }

    private void changed() {
        SecondScreenPanel2 panel = owner;
        if (panel.active && !panel.shown) {
            panel.show();
        } else {
            panel.scheduleRebuild();
        }
    }

    @Override
    public final void onDisplayAdded(int displayId) {
        changed();
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
        changed();
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        changed();
    }
}
