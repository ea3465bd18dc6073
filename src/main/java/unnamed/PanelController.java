package unnamed;

import android.content.ContentValues;
import android.view.View;

import java.util.ArrayList;

/** Shows the elements of one control profile (rowId) on the overlay's root page. */
public final class PanelController {
    public final StreamOverlay owner;
    public Long rowId;
    public final ElementController elementController;
    public final ArrayList<ElementView> elements = new ArrayList<>();

    public PanelController(StreamOverlay owner, long rowId) {
        this.owner = owner;
        this.rowId = rowId;
        this.elementController = new ElementController(this);
    }

    /** Draws the profile's elements again from the store. */
    public final void refresh() {
        PanelHolder holder = owner.getPanelHolder();
        for (ElementView view : elements) {
            holder.layout.removeView(view);
        }
        elements.clear();
        for (ContentValues values : owner.getDatabase().elements(rowId)) {
            ElementView view = new ElementView(owner.activity, values, elementController);
            elements.add(view);
            holder.layout.addView(view);
        }
        owner.getSensitivityHandler().apply(owner.getDatabase().touchSense(rowId));
    }

    /** After a new connection: the profile is read again. */
    public final void reload() {
        rowId = owner.getDatabase().defaultConfig(owner.activity.getString(com.limelight.cyberpalm.R.string.overlay_default_profile));
        refresh();
    }

    public final void show() {
        owner.layer.setVisibility(View.VISIBLE);
        owner.configHolder.active = true;
    }
}
