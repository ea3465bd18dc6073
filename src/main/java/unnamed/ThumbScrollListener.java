package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of a FastScroller: after each scroll it works out which bars the content needs
 * and where their thumbs sit, hides the scroller when neither is needed and shows it otherwise.
 */
public final class ThumbScrollListener extends RecyclerView.OnScrollListener {
    public final FastScroller scroller;

    public ThumbScrollListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        FastScroller s = scroller;
        int height = s.recyclerViewHeight;
        int width = s.recyclerViewWidth;
        int verticalRange = recyclerView.computeVerticalScrollRange();
        int horizontalRange = recyclerView.computeHorizontalScrollRange();
        // A bar is needed only when the content is longer than the view and the view is at least
        // the minimum length.
        s.verticalDragging = verticalRange - height > 0 && height >= s.margin;
        s.horizontalDragging = horizontalRange - width > 0 && width >= s.margin;
        if (!s.verticalDragging && !s.horizontalDragging) {
            if (s.mAnimationState != 0) {
                s.setState(0);
            }
            return;
        }
        if (s.verticalDragging) {
            float middle = recyclerView.computeVerticalScrollOffset() + height / 2.0f;
            s.verticalThumbCenterY = (int) (height * middle / verticalRange);
            s.verticalThumbHeight = Math.min(height, height * height / verticalRange);
        }
        if (s.horizontalDragging) {
            float middle = recyclerView.computeHorizontalScrollOffset() + width / 2.0f;
            s.horizontalThumbCenterX = (int) (width * middle / horizontalRange);
            s.horizontalThumbWidth = Math.min(width, width * width / horizontalRange);
        }
        if (s.mAnimationState == 0 || s.mAnimationState == 1) {
            s.setState(1);
        }
    }
}
