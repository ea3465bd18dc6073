package unnamed;

import java.util.List;

/**
 * The Windows display scale of one host display: current and recommended percent (null when
 * unknown), its names, the percentages it supports, whether it is the primary display and whether
 * the host can set its scale (ready).
 */
public final class DisplayScaleInfo {
    public final Integer current;
    public final Integer recommended;
    public final String displayName;
    public final String deviceId;
    public final String friendlyName;
    public final List options;
    public final boolean primary;
    public final boolean ready;

    public DisplayScaleInfo(Integer current, Integer recommended, String displayName, String deviceId, String friendlyName,
            List options, boolean primary, boolean ready) {
        this.current = current;
        this.recommended = recommended;
        this.displayName = displayName;
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
        this.options = options;
        this.primary = primary;
        this.ready = ready;
    }
}
