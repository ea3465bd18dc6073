package unnamed;

/**
 * Closes a float-ball popup, by kind: 3 the session-controls submenu of a menu (the root menu
 * takes focus again), 4 the whole menu, 5 the dialog of a float-ball controller.
 */
public final class FloatBallCallback implements Screen {
    public final Object target;
    public final int kind;

    public FloatBallCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void close() {
        switch (kind) {
            case 3: {
                DialogHolder holder = (DialogHolder) target;
                holder.removePanel("session-controls");
                holder.setFocusable(true);
                break;
            }
            case 4:
                ((DialogHolder) target).dismissMenu();
                break;
            default: {
                FloatBallController controller = (FloatBallController) target;
                android.app.AlertDialog dialog = controller.dialog;
                controller.dialog = null;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (controller.activity != null) {
                    com.limelight.Game.restoreInputFocus(controller.activity);
                }
                break;
            }
        }
    }
}
