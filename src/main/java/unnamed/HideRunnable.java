package unnamed;

/**
 * Delayed hide of a FastScroller's thumbs (kind 15): a fade-in in progress is cancelled, and a
 * shown or fading-in scroller fades out over 500 ms from its current alpha.
 */
public final class HideRunnable implements Runnable {
    public final int kind;
    public final FastScroller scroller;

    public HideRunnable(int kind, FastScroller scroller) {
        this.kind = kind;
        this.scroller = scroller;
    }

    @Override
    public void run() {
        FastScroller s = scroller;
        switch (s.mAnimatorState) {
            case 1:
                s.mShowHideAnimator.cancel();
                // fall through: the cancelled fade-in turns into a fade-out
            case 2:
                s.mAnimatorState = 3;
                s.mShowHideAnimator.setFloatValues((float) s.mShowHideAnimator.getAnimatedValue(), 0f);
                s.mShowHideAnimator.setDuration(500);
                s.mShowHideAnimator.start();
                break;
            default:
                break;
        }
    }
}
