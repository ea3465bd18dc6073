package unnamed;

import android.view.View;

/** Kind 15: the cancel item of a float-ball submenu closes its popup. */
public final class Callback5 implements View.OnClickListener {
    public final int kind;
    public final Screen target;

    public Callback5(int kind, Screen target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        target.close();
    }
}
