package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Click handler of the panels, by kind: 0 collapses or expands the split panel, 1 the overlay
 * panel, 8 picks a mode button of the display selector, and 2 (a dialog list click) chooses an
 * entry of a list preference dialog and closes it as confirmed.
 */
public final class PanelClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;
    public final Object item;

    public PanelClickListener(Object target, int kind) {
        this(target, kind, null);
    }

    public PanelClickListener(int kind, Object target) {
        this(target, kind, null);
    }

    public PanelClickListener(Object target, int kind, Object item) {
        this.target = target;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                toggleSplit((SecondScreenPanel2) target);
                break;
            case 1:
                ((SecondScreenPanel2) target).toggleOverlayCollapsed();
                break;
            default:
                ((ModeClickHandler) target).onChoice((ModeChoice) item);
                break;
        }
    }

    /** The split panel shrinks to its bar or grows to its measured height; the keyboard is let go first. */
    private static void toggleSplit(SecondScreenPanel2 owner) {
        View layout = owner.panelLayout;
        if (layout == null) {
            return;
        }
        boolean collapsing = !owner.collapsed;
        owner.collapsed = collapsing;
        SecondScreenPanel panel = owner.panel;
        if (collapsing && panel != null) {
            KeyboardPanel keyboard = panel.keyboard;
            if (keyboard != null) {
                keyboard.resetState();
            }
            panel.onCollapsed();
        }
        View content = owner.collapsibleView;
        if (content != null) {
            content.setVisibility(collapsing ? View.GONE : View.VISIBLE);
        }
        int barHeight = Math.max(1, (int) (owner.density() * 34.0F));
        int height = collapsing ? barHeight : barHeight + owner.measurePanelHeight(AdaptivePanelMode.SPLIT, false, barHeight);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params != null) {
            params.height = height;
            layout.setLayoutParams(params);
        }
        TextView button = owner.toggleButton;
        if (button != null) {
            owner.updateToggleButton(button);
        }
        owner.refreshPanelViews(true);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ListPreferenceDialog owner = (ListPreferenceDialog) target;
        owner.selectedIndex = which;
        owner.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
