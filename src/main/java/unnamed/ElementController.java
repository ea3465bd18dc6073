package unnamed;

import android.content.ContentValues;

/** Adds elements to the shown profile and moves the element being edited. */
public final class ElementController {
    public final PanelController panel;
    public ElementView editing;

    public ElementController(PanelController panel) {
        this.panel = panel;
    }

    public final void addElement(ContentValues values) {
        panel.owner.getDatabase().insertElement(panel.rowId, values);
        panel.refresh();
    }

    public final void setElementX(int x) {
        ElementView view = editing;
        if (view != null) {
            view.element_x = x;
            view.refresh();
        }
    }

    public final void setElementY(int y) {
        ElementView view = editing;
        if (view != null) {
            view.element_y = y;
            view.refresh();
        }
    }
}
