/*
 * Paints fast-scroll thumbs and tracks over a RecyclerView as an item decoration that is also
 * registered as a touch listener. A shared ValueAnimator fades the bar in, and hideRunnable is
 * posted with delays to hide it again. The constructor attaches the decoration, touch listener and
 * scroll listener. setState drives the pressed drawable state and hide timing and calls
 * animateShow, while onDrawOver paints from the cached size, thumb size and thumb centre fields.
 * Thumbs are painted only while verticalDragging or horizontalDragging is true, and the touch
 * callbacks do nothing.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FastScroller extends RecyclerItemDecoration implements RecyclerView.OnItemTouchListener {
    private static final int ANIMATION_STATE_OUT = 0;
    private static final int ANIMATION_STATE_FADING_IN = 1;
    private static final int ANIMATION_STATE_FADING_OUT = 3;

    public static final int[] PRESSED_STATE_SET = { android.R.attr.state_pressed };
    public static final int[] EMPTY_STATE_SET = {};

    public final int[] mVerticalRange = new int[2];
    public final int[] mHorizontalRange = new int[2];
    public final ValueAnimator mShowHideAnimator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Last value passed to setState (0, 1 or 2), compared there to detect entering or leaving the
     * dragging state.
     */
    public int mAnimationState = ANIMATION_STATE_OUT;
    public int pendingState=ANIMATION_STATE_OUT;
    public final HideRunnable hideRunnable;
    public final StateListDrawable verticalThumbDrawable;
    public final Drawable verticalTrackDrawable;
    public final StateListDrawable horizontalThumbDrawable;
    public final Drawable horizontalTrackDrawable;
    public final int verticalThumbWidth;
    public final int verticalTrackWidth;
    public final int horizontalThumbHeight;
    public final int horizontalTrackHeight;
    public final int margin;
    public final int padding;
    /**
     * Thumb sizes and centres in view pixels, read by both drawing and the hit tests.
     */
    public int verticalThumbHeight;
    public int verticalThumbCenterY;
    public int horizontalThumbCenterX;
    public int horizontalThumbWidth;
    /**
     * Both start at 0, so the first frame with a non-zero size always takes the resize path in
     * onDrawOver.
     */
    public int recyclerViewWidth=0;
    public int recyclerViewHeight=0;

    public float verticalDragY;
    public float horizontalDragX;
    public boolean verticalDragging=false;
    public boolean horizontalDragging=false;

    /**
     * Fade phase of mShowHideAnimator, separate from mAnimationState; only OUT, FADING_IN and
     * FADING_OUT are handled by animateShow.
     */
    public int mAnimatorState = ANIMATION_STATE_OUT;
    public RecyclerView recyclerView;


    /**
     * Converts a finger movement along the track into a scroll distance. The movement's fraction
     * of the track is scaled by delta minus scrollableRange. The result is 0 when the track is
     * empty or the moved thumb centre would leave [0, delta - scrollableRange).
     */
    public static int interpolate(float initialValue, float finalValue, int[] range, int delta,int thumbCenter,int scrollableRange) {
        final int scrollingHeight = range[1] - range[0];
        if (scrollingHeight == 0) {
            return 0;
        }
        // Example: range {0,100}, move from 20 to 30, delta 1000, scrollableRange 200 gives 0.1 ×
        // 800 = 80. With thumbCenter 50 the new centre is 130, which is below 800, so 80 is
        // returned.
        final float deltaToScrollingRange = (finalValue - initialValue) / scrollingHeight;
        final int deltaAbs = (int) (deltaToScrollingRange * (delta - scrollableRange));
        final int centerAbsNew = thumbCenter + deltaAbs;
        if (centerAbsNew < (delta - scrollableRange) && centerAbsNew >= 0) {
            return deltaAbs;
        }
        return 0;
    }

    @Override
    public final void onDrawOver(Canvas c, RecyclerView parent) {
        // On a size change the new size is recorded, setState(0) is called and nothing is drawn
        // this frame.
        if (recyclerViewWidth != recyclerView.getWidth() || recyclerViewHeight != recyclerView.getHeight()) {
            recyclerViewWidth = recyclerView.getWidth();
            recyclerViewHeight = recyclerView.getHeight();
            setState(0);
            return;
        }
        // Nothing is drawn while the fade is fully out.
        if (mAnimatorState == ANIMATION_STATE_OUT) {
            return;
        }
        if (verticalDragging) {

            // Draw the vertical scrollbar
            int thumbX = recyclerViewWidth - verticalThumbWidth;
            int thumbY = verticalThumbCenterY - verticalThumbHeight / 2;
            verticalThumbDrawable.setBounds(0, 0, verticalThumbWidth, verticalThumbHeight);
            verticalTrackDrawable.setBounds(0, 0, verticalTrackWidth, recyclerViewHeight);
            // Direction 1 is right-to-left: the track is drawn at the left edge and the thumb is
            // mirrored by scale(-1, 1) after shifting by its width.
            if (recyclerView.getLayoutDirection() == 1) {

                verticalTrackDrawable.draw(c);
                c.translate(verticalThumbWidth, thumbY);
                c.scale(-1, 1);
                verticalThumbDrawable.draw(c);
                c.scale(-1, 1);
                // Every translate and scale is undone, so the canvas is left as it was found for
                // other decorations.
                c.translate(-verticalThumbWidth, -thumbY);
            } else {
                c.translate(thumbX, 0);
                verticalTrackDrawable.draw(c);
                c.translate(0, thumbY);
                verticalThumbDrawable.draw(c);
                c.translate(-thumbX, -thumbY);
            }
        }

        if (horizontalDragging) {
            // Draw the horizontal scrollbar
            int thumbX = horizontalThumbCenterX - horizontalThumbWidth / 2;
            // The horizontal bar sits along the bottom edge, with the thumb offset from its centre
            // by half its width.
            int thumbY = recyclerViewHeight - horizontalThumbHeight;
            horizontalThumbDrawable.setBounds(0, 0, horizontalThumbWidth, horizontalThumbHeight);
            horizontalTrackDrawable.setBounds(0, 0, recyclerViewWidth, horizontalTrackHeight);
            c.translate(0, thumbY);
            horizontalTrackDrawable.draw(c);
            c.translate(thumbX, 0);
            horizontalThumbDrawable.draw(c);
            c.translate(-thumbX, -thumbY);
        }
    }

    public FastScroller(RecyclerView rv, StateListDrawable verticalThumbDrawable, Drawable verticalTrackDrawable,StateListDrawable horizontalThumbDrawable, Drawable horizontalTrackDrawable,int defaultWidth, int minWidth, int padding) {
        // Posted by setState to hide the bar after a delay and removed before each repost, so at
        // most one hide is pending.
        hideRunnable=new HideRunnable(15,this);
        final ThumbScrollListener scrollListener = new ThumbScrollListener(this);

        this.verticalThumbDrawable = verticalThumbDrawable;
        this.verticalTrackDrawable = verticalTrackDrawable;
        this.horizontalThumbDrawable = horizontalThumbDrawable;
        this.horizontalTrackDrawable = horizontalTrackDrawable;
        // Each thumb and track dimension is at least defaultWidth, even if the drawable reports a
        // smaller intrinsic width.
        this.verticalThumbWidth = Math.max(defaultWidth, verticalThumbDrawable.getIntrinsicWidth());
        this.verticalTrackWidth = Math.max(defaultWidth, verticalTrackDrawable.getIntrinsicWidth());
        this.horizontalThumbHeight = Math.max(defaultWidth, horizontalThumbDrawable.getIntrinsicWidth());
        this.horizontalTrackHeight = Math.max(defaultWidth, horizontalTrackDrawable.getIntrinsicWidth());
        this.margin = minWidth;
        this.padding = padding;
        this.verticalThumbDrawable.setAlpha(255);
        this.verticalTrackDrawable.setAlpha(255);
        // The same animator serves every fade, so its listeners are added once here and receive
        // this scroller.
        mShowHideAnimator.addListener(new AnimationCancelTracker(this));
        mShowHideAnimator.addUpdateListener(new UpdateListener(1,this));
        if (recyclerView == rv) {
            return;
        }
        if (recyclerView != null) {
            // Detach from the previous view
            recyclerView.removeItemDecoration(this);
            recyclerView.removeOnItemTouchListener(this);
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.removeCallbacks(hideRunnable);
        }
        // Registration order matters only for removal: the decoration, touch listener and scroll
        // listener are all tied to the same view.
        recyclerView = rv;
        rv.addItemDecoration(this);
        recyclerView.addOnItemTouchListener(this);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Hit test for the bottom strip: for example, centre 100 and width 40 accept x from 80 to 120
     * when y is within the thumb height from the bottom.
     */
    public final boolean isPointInHorizontalThumb(float x, float y) {
        return (y >= recyclerViewHeight - horizontalThumbHeight) && (x >= horizontalThumbCenterX - horizontalThumbWidth / 2) && (x <= horizontalThumbCenterX + horizontalThumbWidth / 2);
    }

    /**
     * In right-to-left layout the vertical thumb strip is at the left edge instead of the right.
     */
    public final boolean isPointInVerticalThumb(float x, float y) {
        return ((recyclerView.getLayoutDirection() == 1) ? (x <= verticalThumbWidth) : (x >= recyclerViewWidth - verticalThumbWidth)) && (y >= verticalThumbCenterY - verticalThumbHeight / 2) && (y <= verticalThumbCenterY + verticalThumbHeight / 2);
    }

    // state: 0 = hidden, 1 = visible, 2 = dragging
    public final void setState(int state) {
        final View view = recyclerView;
        // Entering dragging shows the pressed thumb and cancels any pending hide so the bar stays
        // up.
        if (state == 2 && mAnimationState != 2) {
            verticalThumbDrawable.setState(PRESSED_STATE_SET);
            view.removeCallbacks(hideRunnable);
        }
        // State 0 only redraws; it does not start a fade-out here.
        if (state == 0) {
            view.invalidate();
        } else {
            animateShow();
        }
        // Leaving dragging restores the normal thumb and hides after 1200 ms, while a plain
        // visible state hides after 1500 ms. Each path removes the pending hide first.
        if (mAnimationState == 2 && state != 2) {
            verticalThumbDrawable.setState(EMPTY_STATE_SET);
            view.removeCallbacks(hideRunnable);
            view.postDelayed(hideRunnable, 1200);
        } else if (state == 1) {
            view.removeCallbacks(hideRunnable);
            view.postDelayed(hideRunnable, 1500);
        }
        // Stored last because the checks above need the previous state.
        mAnimationState = state;
    }

    public final void animateShow() {
        // A fade-in starts only from OUT, or from FADING_OUT after cancelling it; if already
        // fading in, it returns.
        switch (mAnimatorState) {
            case ANIMATION_STATE_OUT:

                break;
            case ANIMATION_STATE_FADING_OUT:
                mShowHideAnimator.cancel();

                break;
            default:
                return;
        }
        mAnimatorState = ANIMATION_STATE_FADING_IN;
        {
            final ValueAnimator animator = mShowHideAnimator;
            // Starts from the current animated value, so an interrupted fade-out reverses
            // smoothly: cancelled at 0.4, it animates 0.4 to 1 over 500 ms.
            animator.setFloatValues((float) animator.getAnimatedValue(), 1f);
            animator.setDuration(500);
            animator.setStartDelay(0);
            animator.start();
        }
    }

    /** This copy keeps no thumb dragging: touches always go on to the list. */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
