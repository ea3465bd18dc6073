package unnamed;

import android.animation.ValueAnimator;

/**
 * Animator update of a FastScroller's fade (kind 1): the animated value 0..1 becomes the alpha of
 * the vertical thumb and track, and the list redraws.
 */
public final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final FastScroller scroller;

    public UpdateListener(int kind, FastScroller scroller) {
        this.kind = kind;
        this.scroller = scroller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int alpha = (int) (((Float) animation.getAnimatedValue()).floatValue() * 255.0f);
        scroller.verticalThumbDrawable.setAlpha(alpha);
        scroller.verticalTrackDrawable.setAlpha(alpha);
        scroller.recyclerView.invalidate();
    }
}
