package unnamed;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** The tiles of a grid and, for one host's apps, the host and where their box art comes from (null for the PC list). */
public abstract class GridAdapter extends BaseAdapter {
    public final PcHost computer;
    public final AppAssetLoader loader;
    public final ArrayList<Object> items = new ArrayList<>();

    protected GridAdapter(PcHost computer, AppAssetLoader loader) {
        this.computer = computer;
        this.loader = loader;
    }

    /** Replaces the tiles; the caller tells the observers. */
    public void updateItems(List<?> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
