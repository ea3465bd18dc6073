package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.limelight.binding.input.advance_setting.superpage.SuperPageLayout;

import java.util.ArrayDeque;

/**
 * The page stack of the control overlay's editor: one page shows at a time; back returns to the
 * page below or, for a page that names one, to its last page through its return listener.
 */
public final class PageController {
    public final StreamOverlay owner;
    public final PanelHolder pageHost;
    public final PanelHolder navigation;
    public final ArrayDeque<SuperPageLayout> stack = new ArrayDeque<>();

    public PageController(StreamOverlay owner, PanelHolder pageHost) {
        this.owner = owner;
        this.pageHost = pageHost;
        this.navigation = pageHost;
        pageHost.manager = this;
        pageHost.layout.pageController = this;
        pageHost.infoPage.pageController = this;
        stack.push(pageHost.layout);
    }

    public final SuperPageLayout top() {
        return stack.peek();
    }

    public final void open(SuperPageLayout page) {
        SuperPageLayout current = stack.peek();
        if (current == page) {
            return;
        }
        if (current != null) {
            current.setVisibility(View.GONE);
        }
        page.pageController = this;
        if (page.getParent() == null) {
            owner.layer.addView(page, new ViewGroup.LayoutParams(-1, -1));
        }
        page.setVisibility(View.VISIBLE);
        stack.push(page);
    }

    public final void navigateBack() {
        SuperPageLayout current = stack.peek();
        if (current == null || stack.size() <= 1) {
            return;
        }
        if (current.pageReturnListener != null) {
            current.setVisibility(View.GONE);
            stack.pop();
            current.pageReturnListener.run();
            return;
        }
        stack.pop();
        current.setVisibility(View.GONE);
        SuperPageLayout previous = current.lastPage != null ? current.lastPage : stack.peek();
        if (previous != null) {
            previous.setVisibility(View.VISIBLE);
        }
    }
}
