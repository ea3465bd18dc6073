package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.limelight.AppView;

/** After a layout pass: sets the grid's column count, and if asked scrolls to the selection. */
public final class GridUpdateTask implements Runnable {
    public final AppView appView;
    public final int columnCount;
    public final RecyclerView recyclerView;
    public final boolean scrollToSelection;

    public GridUpdateTask(AppView appView, int columnCount, RecyclerView recyclerView, boolean scrollToSelection) {
        this.appView = appView;
        this.columnCount = columnCount;
        this.recyclerView = recyclerView;
        this.scrollToSelection = scrollToSelection;
    }

    @Override
    public void run() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager && ((GridLayoutManager) manager).getSpanCount() != columnCount) {
            ((GridLayoutManager) manager).setSpanCount(columnCount);
        }
        if (scrollToSelection && appView.selectedPosition >= 0) {
            recyclerView.scrollToPosition(appView.selectedPosition);
        }
    }
}
