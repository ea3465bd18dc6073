package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ViewGroup;

import com.limelight.theme.CyberBootView;

/** The palette of the context's theme, read from its primary text colour and background. */
public final class ThemeManager {
    private ThemeManager() {
    }

    public static ThemePalette current(Context context) {
        TypedArray values = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary, android.R.attr.colorBackground});
        try {
            return new ThemePalette(values.getColor(0, 0xffffffff), values.getColor(1, 0xff202124), false);
        } finally {
            values.recycle();
        }
    }

    /** Covers the group with the boot view until its animation ends. */
    public static void attachBootOverlay(ViewGroup group, Context context) {
        CyberBootView view = new CyberBootView(context);
        group.addView(view, new ViewGroup.LayoutParams(-1, -1));
        view.play();
    }
}
