package unnamed;

import android.view.ViewConfiguration;

public final class ScrollFriction {
    /** The platform's friction for flings. */
    public static final float DEFAULT = ViewConfiguration.getScrollFriction();

    private ScrollFriction() {
    }
}
