package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/** Gives list rows and their list the app's colours (DispatchRunnable 2 styles a shown ListView). */
public final class ViewStyler {
    private ViewStyler() {
    }

    /** Every text in the row in the theme's text colour. */
    public static void applyStyle(View row, Context context) {
        if (row instanceof TextView) {
            ((TextView) row).setTextColor(UiSupport.themeColors(context).textColor);
        } else if (row instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) row;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyStyle(group.getChildAt(i), context);
            }
        }
    }

    /** The list's divider and background, as ShareHelper.styleListView gives them. */
    public static void applyContainerStyle(ViewGroup container) {
        if (container instanceof ListView) {
            ShareHelper.styleListView((ListView) container, container.getContext());
        }
    }
}
