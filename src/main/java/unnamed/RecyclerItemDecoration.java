package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerItemDecoration
{
    public abstract void drawOver(Canvas c, RecyclerView parent);

    /**
     * Always reports zero insets on every side, whatever the view.
     */
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent)
    {
        // The view's layout params must carry a view holder
        ((ItemLayoutParams) view.getLayoutParams()).viewHolder.getClass();
        outRect.set(0, 0, 0, 0);
    }
}
