package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/** The vertical container of the display-mode selector: the mode row above the display mosaic. */
public final class ModeSelectorView extends LinearLayout {
    public ModeSelectorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public final int dp(int value) {
        return UiUtils.roundToInt(value * getResources().getDisplayMetrics().density);
    }
}
