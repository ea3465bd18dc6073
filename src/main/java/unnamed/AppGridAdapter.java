package unnamed;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.limelight.AppView;
import com.limelight.cyberpalm.R;

/**
 * The app list's tiles (AppEntry): box art, name while there is no art, the running mark and the
 * selection. The RecyclerView shows them through Recycler, which follows this adapter's changes.
 */
public final class AppGridAdapter extends GridAdapter {
    public final AppView appView;

    public AppGridAdapter(AppView appView, PcHost computer, AppAssetLoader loader) {
        super(computer, loader);
        this.appView = appView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View tile = convertView != null ? convertView
                : LayoutInflater.from(appView).inflate(R.layout.app_grid_item, parent, false);
        AppEntry entry = (AppEntry) items.get(position);
        TextView name = tile.findViewById(R.id.appName);
        ImageView art = tile.findViewById(R.id.appBoxArt);
        name.setText(entry.app.appName);
        tile.findViewById(R.id.appRunningMark).setVisibility(entry.isRunning ? View.VISIBLE : View.GONE);
        tile.setActivated(position == appView.selectedPosition);
        if (entry.app.appId == AppView.TERMINAL_APP_ID) {
            art.setImageResource(R.drawable.terminal_tile);
            name.setVisibility(View.VISIBLE);
        } else if (loader != null) {
            loader.populateImageView(new AppAssetKey(computer, entry.app), art, name);
        }
        return tile;
    }

    /** The RecyclerView's view of an AppGridAdapter: same tiles, told of every change. */
    public static final class Recycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final AppGridAdapter grid;

        public Recycler(AppGridAdapter grid) {
            this.grid = grid;
            grid.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View tile = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_grid_item, parent, false);
            return new RecyclerView.ViewHolder(tile) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            grid.getView(position, holder.itemView, null);
            grid.appView.bindTile(holder.itemView);
        }

        @Override
        public int getItemCount() {
            return grid.getCount();
        }
    }
}
