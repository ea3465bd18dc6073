package com.limelight.binding.input.advance_setting.superpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A settings page of the on-screen control editor; animating is true while it slides.
 */
public class SuperPageLayout extends FrameLayout {
    public boolean animating;

    public SuperPageLayout(Context context) {
        super(context);
    }

    public SuperPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
