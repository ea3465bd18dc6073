package unnamed;

import com.limelight.binding.input.advance_setting.superpage.SuperPageLayout;

/** Kind 26: going back from a page opens the given page on the controller (animate is kept for the slide). */
public final class PageReturnAction implements Runnable {
    public final int kind;
    public final PageController controller;
    public final SuperPageLayout page;
    public final boolean animate;

    public PageReturnAction(int kind, PageController controller, SuperPageLayout page, boolean animate) {
        this.kind = kind;
        this.controller = controller;
        this.page = page;
        this.animate = animate;
    }

    @Override
    public final void run() {
        controller.open(page);
    }
}
