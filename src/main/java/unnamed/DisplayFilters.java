package unnamed;

import android.view.Display;

public final class DisplayFilters {
    private DisplayFilters() {
    }

    /** A valid display other than the built-in one that accepts presentations. */
    public static boolean isPresentationTarget(Display display) {
        return display != null && display.getDisplayId() != Display.DEFAULT_DISPLAY && display.isValid()
                && (display.getFlags() & Display.FLAG_PRESENTATION) != 0;
    }
}
