/*
 * Forwards adapter data-set notifications to one of two targets chosen by kind. Kind 0 keeps a
 * dropdown popup in step with its data, and any other kind makes a PcView refresh its computer
 * list.
 */
package unnamed;

import android.database.DataSetObserver;

import com.limelight.PcView;

public final class ListenerObserver extends DataSetObserver {
    public final int kind;
    public final Object target;

    public ListenerObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.database.DataSetObserver
    public final void onChanged() {
        switch (this.kind) {
            case 0:
                DropdownPopup dropdown = (DropdownPopup) this.target;
                // show() is called again only while the popup is already visible, so a data change
                // never opens a hidden dropdown.
                if (dropdown.isShowing()) {
                    dropdown.show();
                    return;
                }
                return;
            default:
                PcView pcView = (PcView) this.target;
                int i = PcView.viewCount;
                pcView.onComputerListChanged();
                return;
        }
    }

    @Override // android.database.DataSetObserver
    public final void onInvalidated() {
        // Invalidation dismisses the dropdown, whereas the PcView target treats it exactly like a
        // change.
        switch (this.kind) {
            case 0:
                ((DropdownPopup) this.target).dismiss();
                return;
            default:
                PcView pcView = (PcView) this.target;
                int i = PcView.viewCount;
                pcView.onComputerListChanged();
                return;
        }
    }
}
