package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * The drop-down list of a spinner, shown as a popup window below its anchor.
 */
public class DropdownPopup extends ListPopupWindow {
    public DropdownPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
