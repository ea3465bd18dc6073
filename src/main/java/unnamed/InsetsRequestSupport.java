package unnamed;

import android.view.View;

public final class InsetsRequestSupport {
    private InsetsRequestSupport() {
    }

    /** Asks for a new insets pass now when attached, otherwise once the view is attached. */
    public static void requestApply(View view) {
        if (view.isAttachedToWindow()) {
            view.requestApplyInsets();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    v.requestApplyInsets();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
