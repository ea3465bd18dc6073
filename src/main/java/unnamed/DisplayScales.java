package unnamed;

import java.util.List;

/** Picks the display a scale dialog is about. */
public abstract class DisplayScales {

    /**
     * The display the stream shows (matched by device id or name), else the primary one, else the
     * first; null for an empty list.
     */
    public static DisplayScaleInfo select(String targetDisplayId, List displays) {
        if (targetDisplayId != null && !targetDisplayId.isEmpty()) {
            for (Object item : displays) {
                DisplayScaleInfo info = (DisplayScaleInfo) item;
                if (targetDisplayId.equals(info.deviceId) || targetDisplayId.equals(info.displayName)) {
                    return info;
                }
            }
        }
        for (Object item : displays) {
            if (((DisplayScaleInfo) item).primary) {
                return (DisplayScaleInfo) item;
            }
        }
        return displays.isEmpty() ? null : (DisplayScaleInfo) displays.get(0);
    }
}
