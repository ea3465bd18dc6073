package com.limelight.theme;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicBoolean;

/** A full-size cover that fades out once and then removes itself; bootShowing is true meanwhile. */
public final class CyberBootView extends View {
    public static final AtomicBoolean bootShowing = new AtomicBoolean(false);

    public CyberBootView(Context context) {
        super(context);
        setBackgroundColor(0xff000000);
    }

    public final void play() {
        bootShowing.set(true);
        animate().alpha(0.0F).setStartDelay(400L).setDuration(600L).withEndAction(() -> {
            bootShowing.set(false);
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }).start();
    }
}
