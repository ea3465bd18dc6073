/*
 * Item decoration base that gives every item zero offsets and leaves drawing over the list to
 * subclasses through onDrawOver.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerItemDecoration extends RecyclerView.ItemDecoration
{
    public abstract void onDrawOver(Canvas c, RecyclerView parent);

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // The view's layout params must carry a view holder
        parent.getChildViewHolder(view).getClass();
        // All four insets are zero, so items keep their laid-out bounds.
        outRect.set(0, 0, 0, 0);
    }
}
