package unnamed;

import android.graphics.Insets;

public final class RightBottomInsets {
    private RightBottomInsets() {
    }

    public static int right(Insets insets) {
        return insets.right;
    }

    public static int bottom(Insets insets) {
        return insets.bottom;
    }
}
