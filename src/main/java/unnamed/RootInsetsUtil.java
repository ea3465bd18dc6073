package unnamed;

import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

/** Reads a view's root window insets and keeps the insets listener given to each view. */
public final class RootInsetsUtil {
    public static final WeakHashMap viewTags = new WeakHashMap();

    private RootInsetsUtil() {
    }

    /** Null while the view is not attached to a window. */
    public static RootInsets getRootInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : new RootInsets(insets);
    }
}
