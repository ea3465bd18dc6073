package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.limelight.Game;

/** Display and window helpers of the stream screen. */
public abstract class DisplayUtils {

    /**
     * The lower built-in screen of a dual-screen device: a valid display other than the default
     * one that is neither private nor a presentation-only (cast or virtual) display.
     */
    public static boolean isThorDualDisplay(Display display) {
        if (display == null || !display.isValid() || display.getDisplayId() == Display.DEFAULT_DISPLAY) {
            return false;
        }
        return (display.getFlags() & (Display.FLAG_PRIVATE | Display.FLAG_PRESENTATION)) == 0;
    }

    /** Stream window setup before the content view: draw into the cutout and keep the screen on. */
    public static void prepareWindow(Game game) {
        WindowManager.LayoutParams attributes = game.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= 28) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        game.getWindow().setAttributes(attributes);
        game.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Immersive system bars on or off, and the keep-screen-on flag with them. */
    public static void setImmersive(Game game, boolean immersive, boolean keepScreenOn) {
        if (immersive) {
            Game.applyImmersiveMode(game);
        } else {
            game.getWindow().getDecorView().setSystemUiVisibility(0);
        }
        if (keepScreenOn) {
            game.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            game.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * After a stream: the display mode, refresh rate and brightness go back to the system's, and
     * the window flags to the given state.
     */
    public static void restoreDisplay(Game game, boolean immersive, boolean keepScreenOn) {
        WindowManager.LayoutParams attributes = game.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= 23) {
            attributes.preferredDisplayModeId = 0;
        }
        attributes.preferredRefreshRate = 0.0F;
        attributes.screenBrightness = -1.0F;
        game.getWindow().setAttributes(attributes);
        setImmersive(game, immersive, keepScreenOn);
    }

    public static boolean hasRefreshRate(Game game) {
        return getRefreshRate(game) > 0.0F;
    }

    /** Refresh rate of the display the stream is shown on, 0 when unknown. */
    public static float getRefreshRate(Game game) {
        Display display = game.getTargetDisplay();
        return display != null ? display.getRefreshRate() : 0.0F;
    }

    /** Reads the target display's refresh rate again into the performance overlay. */
    public static void syncDisplayState(Game game) {
        PerformanceOverlay overlay = game.performanceOverlay;
        if (overlay != null) {
            overlay.refreshRateKnown = hasRefreshRate(game);
            overlay.refreshRate = overlay.refreshRateKnown ? getRefreshRate(game) : -1;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** Whether the device reports a battery (a TV box or desktop has none). */
    public static boolean hasBattery(Context context) {
        Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return status != null && status.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
    }
}
