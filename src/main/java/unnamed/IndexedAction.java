package unnamed;

import android.view.View;

/**
 * Kind 12: the overlay's "background" button; the overlay fades out and the download goes on
 * (its events still reach the controller, and the installer still opens at the end).
 */
public final class IndexedAction implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public IndexedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 12:
                ((UpdateDialogController) target).dismissView(true);
                return;
            default:
        }
    }
}
