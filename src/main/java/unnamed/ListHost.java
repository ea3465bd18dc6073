package unnamed;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

/**
 * Accessibility delegate of a list whose items follow ListAccessibilityDelegate: the default item
 * set-up runs through delegate, then the adapter is told which position gained focus.
 */
public class ListHost extends RecyclerViewAccessibilityDelegate {
    public final RecyclerView recyclerView;
    public final AccessibilityDelegateCompat delegate = new AccessibilityDelegateCompat();
    public final ListAccessibilityDelegate itemDelegate = new ListAccessibilityDelegate(this);

    public ListHost(RecyclerView recyclerView) {
        super(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public AccessibilityDelegateCompat getItemDelegate() {
        return itemDelegate;
    }

    /** Installs this delegate on the list again, e.g. after a layout pass replaced it. */
    public void refresh() {
        recyclerView.setAccessibilityDelegateCompat(this);
    }
}
