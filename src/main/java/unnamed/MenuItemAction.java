package unnamed;

import android.view.View;

/**
 * An item of the lower stream's session-controls submenu: 0 adjust displays, 1 quality, 2 exit.
 * The primary stream is asked to do it, then the menu closes.
 */
public final class MenuItemAction implements View.OnClickListener {
    public final MenuController controller;
    public final Screen target;
    public final int index;

    public MenuItemAction(MenuController controller, Screen target, int index) {
        this.controller = controller;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        view.performHapticFeedback(3);
        DualProxyAction action = index == 0 ? DualProxyAction.SESSION_CONTROLS : index == 1 ? DualProxyAction.QUALITY
                : DualProxyAction.EXIT_STREAM;
        controller.game.broadcastDualCommand(action);
        target.close();
    }
}
