package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.limelight.cyberpalm.R;

/** When the old image has faded out, shows the loaded art and fades it in (DispatchRunnable 9). */
public final class FadeOutListener implements Animation.AnimationListener {
    public final ImageView imageView;
    public final ScaledBitmap result;
    public final AssetLoadTask task;

    public FadeOutListener(ImageView imageView, ScaledBitmap result, AssetLoadTask task) {
        this.imageView = imageView;
        this.result = result;
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (task.cancelled) {
            return;
        }
        imageView.setImageBitmap(result.bitmap);
        imageView.startAnimation(AnimationUtils.loadAnimation(imageView.getContext(), R.anim.boxart_fadein));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
