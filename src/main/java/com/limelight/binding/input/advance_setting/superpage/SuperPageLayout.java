package com.limelight.binding.input.advance_setting.superpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.PageController;

/**
 * A settings page of the on-screen control editor; animating is true while it slides. A page
 * may name the page it returns to and a listener that runs instead when the user goes back.
 */
public class SuperPageLayout extends FrameLayout {
    public boolean animating;
    public PageController pageController;
    public SuperPageLayout lastPage;
    public Runnable pageReturnListener;

    public SuperPageLayout(Context context) {
        super(context);
    }

    public SuperPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLastPage(SuperPageLayout page) {
        lastPage = page;
    }

    public void setPageReturnListener(Runnable listener) {
        pageReturnListener = listener;
    }

    /** Shows page above this one. */
    public void push(SuperPageLayout page) {
        if (pageController != null) {
            pageController.open(page);
        }
    }
}
