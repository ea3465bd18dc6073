package unnamed;

import com.limelight.cyberpalm.R;

/** Styleable attribute sets the custom preferences read from their XML. */
public final class PreferenceStyleables {
    /** IconListPreference: index 0 is app:icons, an array of drawable ids, one per entry. */
    public static final int[] ICON_LIST_PREFERENCE = R.styleable.IconListPreference;

    private PreferenceStyleables() {
    }
}
