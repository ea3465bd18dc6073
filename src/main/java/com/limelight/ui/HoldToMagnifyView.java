package com.limelight.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.function.Consumer;

/**
 * A toggle that switches on when it is held until its progress fills; activationListener hears
 * each activation.
 */
public class HoldToMagnifyView extends View {
    public float progress;
    public boolean activated;
    public Consumer<Boolean> activationListener;
    public boolean checked;

    public HoldToMagnifyView(Context context) {
        super(context);
    }

    public HoldToMagnifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }
}
