/*
 * Moves, shows or hides the owner's cursor view, as chosen by the action code. Each step does
 * nothing while owner.cursorView is null.
 */
package unnamed;

import android.view.View;

public final class CursorRunnable implements Runnable {
  public final int action;
  public final CursorOverlayHost owner;

  public CursorRunnable(CursorOverlayHost owner, int action) {
    this.action = action;
    this.owner = owner;
  }


  @Override public final void run() {

    int i = this.action;

    // Action 0 and any unrecognised code move the cursor, 1 shows it and 2 hides it.
    switch(i) {
      case 0:

        change_position();

        break;
      case 1:
        show_cursor();

        break;
        case 2:
        hide_cursor();

        break;

      default:
        change_position();
    }
  }

  private void show_cursor() {
    if (owner.cursorView != null) {
      owner.cursorView.cursorVisible = true;
      owner.cursorView.setVisibility(View.VISIBLE);
      // Showing also copies the owner's current x and y, so the cursor reappears at the latest
      // position rather than where it was hidden.
      change_position();
    }
  }

  private void change_position() {
    if (owner.cursorView != null) {
      owner.cursorView.cursorX = (float) (owner.x);
      owner.cursorView.cursorY = (float) (owner.y);
      // Without invalidate the view would keep drawing the cursor at its old coordinates until
      // something else forced a redraw.
      owner.cursorView.invalidate();
    }
  }

  private void hide_cursor() {
    if (owner.cursorView != null) {
      owner.cursorView.cursorVisible = false;
      // GONE also removes the view from layout, not only from drawing.
      owner.cursorView.setVisibility(View.GONE);
    }
  }
}
