package unnamed;

import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import com.limelight.Game;

import java.util.function.Supplier;

/**
 * Keeps the device orientation in step with the stream. The stream's shape (configured size, or
 * the render size when the host's display follows the device) gives the orientation to lock; a
 * requested rotation is released again to the user's rotation once it happened, or after three
 * seconds. orientation is -1 until decided, else 1 landscape and 0 portrait.
 */
public final class DisplayLayout {
    public static final long UNLOCK_DELAY_MS = 3000L;

    public final Game activity;
    public final int configuredWidth;
    public final int configuredHeight;
    public final boolean cyberBase;
    public final boolean enableOverride;
    public final boolean enableLayout;
    public final boolean virtualTarget;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Supplier displaySupplier;
    public ActionCallback callback;
    public ConfigHolder2 boundConnection;
    public OrientationTask pendingTask;
    public Integer lockTarget;
    public int requestedOrientation = -1;
    public int orientation = -1;
    public boolean enabled;
    public boolean autoOrientation;
    public boolean matchDisplay;
    public boolean orientationLocked;
    public boolean restorePending;
    public boolean dirty;

    public DisplayLayout(Game activity, int configuredWidth, int configuredHeight, boolean cyberBase, boolean enableOverride,
            boolean enableLayout, boolean virtualTarget, ActionCallback callback) {
        this.activity = activity;
        this.configuredWidth = configuredWidth;
        this.configuredHeight = configuredHeight;
        this.cyberBase = cyberBase;
        this.enableOverride = enableOverride;
        this.enableLayout = enableLayout;
        this.virtualTarget = virtualTarget;
        this.callback = callback;
        this.displaySupplier = activity::getTargetDisplay;
    }

    public final void enable() {
        enabled = true;
        refresh();
    }

    /**
     * A host display made for this device (virtual) follows the device, so the orientation is
     * matched to the display; otherwise it comes from the configured size. A split or extended
     * layout, or an overlay that covers the stream, sets no lock.
     */
    public final void refresh() {
        autoOrientation = cyberBase && virtualTarget;
        matchDisplay = !enableOverride;
        Integer target = enableLayout ? null : configuredWidth >= configuredHeight
                ? Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                : Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        if (target == null ? lockTarget != null : !target.equals(lockTarget)) {
            dirty = true;
        }
        lockTarget = target;
    }

    /** Rotates the device to the other orientation than the display has now, for a while. */
    public final void requestRotation() {
        if (!enabled) {
            return;
        }
        Display display = (Display) displaySupplier.get();
        Point size = new Point();
        display.getRealSize(size);
        requestedOrientation = size.x > size.y ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        orientationLocked = true;
        restorePending = true;
        OrientationTask previous = pendingTask;
        if (previous != null) {
            handler.removeCallbacks(previous);
        }
        OrientationTask task = new OrientationTask(this);
        pendingTask = task;
        handler.post(task);
        handler.postDelayed(new SwitchedTask(2, this), UNLOCK_DELAY_MS);
    }
}
