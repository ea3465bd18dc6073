/*
 * Dispatches animator lifecycle callbacks to one of several targets, chosen by an integer kind, so
 * that one listener class serves several views. Kind 0 clears the action-bar overlay's top
 * animator on end or cancel. Kind 1 completes a hold-to-magnify activation, and kind 2 clears a
 * page layout's animating flag. Kind 3 forwards start, end and cancel to an AnimationTarget. Each
 * callback casts target according to kind, so kind and target type must match.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayAccess;
import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.limelight.binding.input.advance_setting.superpage.SuperPageLayout;
import com.limelight.ui.HoldToMagnifyView;

public final class AnimationCallbacks extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    // The view argument is not used; this form always forwards to the target.
    public AnimationCallbacks(AnimationTarget target, View view) {
        this.kind = 3;
        this.target = target;
    }

    /**
     * The kind must be 0, 1 or 2, with a view of the matching type, because the end handler casts
     * target by kind.
     */
    public AnimationCallbacks(View view, int kind) {
        this.kind = kind;
        this.target = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 0 -> {
                var view = (ActionBarOverlayLayout) target;
                ActionBarOverlayAccess.clearTopAnimator(view);
                return;
            }
            case 1 -> {
                animator.getClass();
                var view = (HoldToMagnifyView) target;
                // Activation needs the press to still be held and progress to have reached
                // essentially full. The 0.999 threshold tolerates progress stopping just short of
                // 1.0. A release before that leaves the view unactivated.
                if (view.isPressed() && view.progress >= 0.999f) {
                    view.activated = true;
                    view.performHapticFeedback(0);
                    view.setChecked(true);
                    var listener = view.activationListener;
                    if (listener != null) {
                        listener.accept(Boolean.TRUE);
                    }
                }
                return;
            }

            case 2 -> {
                animator.getClass();
                var layout = (SuperPageLayout) target;
                layout.animating = false;
                return;
            }
            // Kind 3, and any other kind, forwards the end to the AnimationTarget.
            default -> ((AnimationTarget) target).onEnd();

        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (kind) {
            case 3 -> ((AnimationTarget) target).onStart();
                default -> super.onAnimationStart(animator);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (kind) {
            case 0 -> {
                var layout = (ActionBarOverlayLayout) target;
                ActionBarOverlayAccess.clearTopAnimator(layout);
                return;
            }
            case 3 -> ((AnimationTarget) target).onCancel();
                // Android's Animator calls onAnimationEnd after a cancel, so kinds 1 and 2 still
                // get their end handling even though they ignore the cancel itself.
                default -> super.onAnimationCancel(animator);
        }
    }
}
