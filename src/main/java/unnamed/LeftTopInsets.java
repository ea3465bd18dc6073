package unnamed;

import android.graphics.Insets;

public final class LeftTopInsets {
    private LeftTopInsets() {
    }

    public static int left(Insets insets) {
        return insets.left;
    }

    public static int top(Insets insets) {
        return insets.top;
    }
}
