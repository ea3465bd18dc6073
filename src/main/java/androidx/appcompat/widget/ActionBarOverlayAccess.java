package androidx.appcompat.widget;

/**
 * Reaches the package-private animation fields of ActionBarOverlayLayout for listeners that live
 * outside this package.
 */
public final class ActionBarOverlayAccess {
    private ActionBarOverlayAccess() {
    }

    /** The top animator has finished or was cancelled: forget it and end the fling state. */
    public static void clearTopAnimator(ActionBarOverlayLayout layout) {
        layout.mCurrentActionBarTopAnimator = null;
        layout.mAnimatingForFling = false;
    }
}
