package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The key chooser of the element editor: it lists the keys, and the chosen one reaches the
 * callback as a view whose text is the key's name and whose tag is its value ("k" + key code).
 */
public final class KeyPicker {
    public final Context context;

    public KeyPicker(Context context) {
        this.context = context;
    }

    public final void post(MacEngine callback) {
        int last = KeyEvent.getMaxKeyCode();
        String[] names = new String[last];
        for (int code = 1; code <= last; code++) {
            names[code - 1] = KeyEvent.keyCodeToString(code).replace("KEYCODE_", "");
        }
        new AlertDialog.Builder(context).setItems(names, (dialog, which) -> {
            TextView chosen = new TextView(context);
            chosen.setText(names[which]);
            chosen.setTag("k" + (which + 1));
            callback.updateView(chosen);
        }).setNegativeButton(android.R.string.cancel, null).show();
    }
}
