package unnamed;

import android.view.View;

/**
 * Reports a layout's children and its inner edges along one axis, so views can be tested for
 * being inside the visible bounds.
 */
public interface ChildBoundsCallback {
    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View child);

    int getChildEnd(View child);
}
