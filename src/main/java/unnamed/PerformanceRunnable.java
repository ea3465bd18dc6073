package unnamed;

import android.content.Context;
import android.os.BatteryManager;
import android.view.View;

import java.util.Locale;

/**
 * UI work of the performance overlay. Kind 0 shows the overlay as its state says and writes
 * every figure; 1 writes every figure after a new sample; 3 to 11 write the figure of the item
 * with ordinal kind - 3.
 */
public final class PerformanceRunnable implements Runnable {
    public final PerformanceOverlay overlay;
    public final int kind;

    public PerformanceRunnable(PerformanceOverlay overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PerformanceOverlay owner = overlay;
        if (kind == 0) {
            owner.setShown(owner.overlayState != 0 && owner.prefs.showPerfOverlay && !owner.prefs.performanceOverlayHidden);
            owner.updateLabels();
            return;
        }
        if (kind == 1) {
            owner.updateLabels();
            return;
        }
        PerformanceItem item = PerformanceItem.values()[kind - 3];
        PerformanceItemView itemView = owner.performanceItemMap != null
                ? (PerformanceItemView) owner.performanceItemMap.get(item) : null;
        if (itemView == null || itemView.view == null || itemView.view.getVisibility() != View.VISIBLE) {
            return;
        }
        Context context = owner.game;
        String value = value(item, owner.info, context, owner.refreshRate);
        itemView.view.setText(context.getString(item.label) + ": " + value);
    }

    public static String value(PerformanceItem item, PerformanceInfo info, Context context, float refreshRate) {
        if (item == PerformanceItem.BATTERY) {
            BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            int level = battery != null ? battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : -1;
            return level >= 0 && level <= 100 ? level + "%" : "-";
        }
        if (info == null) {
            return "-";
        }
        switch (item) {
            case RESOLUTION:
                return info.width + "x" + info.height + "@" + String.format(Locale.US, "%.0f", info.fps)
                        + (refreshRate > 0 ? String.format(Locale.US, " (%.0f Hz)", refreshRate) : "");
            case DECODER:
                return info.decoder == null ? "-" : info.decoder;
            case FPS:
                return String.format(Locale.US, "Rx %.0f / Rd %.0f", info.receivedFps, info.renderedFps)
                        + (info.fgFps > 0.5F ? String.format(Locale.US, " / FG %.0f", info.fgFps) : "");
            case FRAME_LOSS:
                return String.format(Locale.US, "%.1f%%", info.frameLoss);
            case NETWORK_RTT:
                return String.format(Locale.US, "%d \u00b1 %d ms", (int) (info.rttInfo >> 32), (int) info.rttInfo);
            case DECODE_TIME:
                return String.format(Locale.US, "%.2f ms", info.decodeTime);
            case HOST_LATENCY:
                return String.format(Locale.US, "%.2f ms", info.hostLatency);
            default:
                return info.bandwidthText == null ? "-" : info.bandwidthText;
        }
    }
}
