/*
 * Listens to a FastScroller's show/hide animation and, when it ends without having been cancelled,
 * settles the scroller's state from the final animated value.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationCancelTracker extends AnimatorListenerAdapter {
    public boolean cancelled = false;
    public final FastScroller owner;

    public AnimationCancelTracker(FastScroller owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so the flag skips that one end and is
        // cleared for the next run.
        if (cancelled) {
            cancelled = false;
            return;
        }
        FastScroller s = owner;
        // An end value of exactly 0.0f sets both states to 0. Any other value sets mAnimatorState
        // to 2 and redraws.
        if (((Float) s.mShowHideAnimator.getAnimatedValue()).floatValue() == 0.0f) {
            s.mAnimatorState = 0;
            s.setState(0);
        } else {
            s.mAnimatorState = 2;
            s.recyclerView.invalidate();
        }
    }
}
