package unnamed;

import android.os.Build;
import android.view.WindowInsets;

/**
 * The window insets at a view's root. Type masks use the platform bits: 1 status bars,
 * 2 navigation bars, 4 caption bar, 8 IME, 128 display cutout.
 */
public final class RootInsets {
    public final Impl impl;

    public RootInsets(WindowInsets insets) {
        this.impl = new Impl(insets);
    }

    public static final class Impl {
        public final WindowInsets insets;

        public Impl(WindowInsets insets) {
            this.insets = insets;
        }

        public final InsetValues getInsets(int typeMask) {
            if (Build.VERSION.SDK_INT >= 30) {
                android.graphics.Insets value = insets.getInsets(typeMask);
                return new InsetValues(value.left, value.top, value.right, value.bottom);
            }
            // Before API 30 only the combined system-window insets exist; the cutout is added when
            // asked for.
            int left = insets.getSystemWindowInsetLeft();
            int top = insets.getSystemWindowInsetTop();
            int right = insets.getSystemWindowInsetRight();
            int bottom = insets.getSystemWindowInsetBottom();
            if ((typeMask & 128) != 0 && Build.VERSION.SDK_INT >= 28 && insets.getDisplayCutout() != null) {
                left = Math.max(left, insets.getDisplayCutout().getSafeInsetLeft());
                top = Math.max(top, insets.getDisplayCutout().getSafeInsetTop());
                right = Math.max(right, insets.getDisplayCutout().getSafeInsetRight());
                bottom = Math.max(bottom, insets.getDisplayCutout().getSafeInsetBottom());
            }
            return new InsetValues(left, top, right, bottom);
        }

        public final boolean isVisible(int typeMask) {
            if (Build.VERSION.SDK_INT >= 30) {
                return insets.isVisible(typeMask);
            }
            // Before API 30 the IME shows as a bottom system-window inset taller than the stable one.
            if ((typeMask & 8) != 0) {
                return insets.getSystemWindowInsetBottom() > insets.getStableInsetBottom();
            }
            return insets.hasSystemWindowInsets();
        }
    }
}
