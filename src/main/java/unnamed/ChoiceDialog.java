package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/** A list of names to choose one from. */
public final class ChoiceDialog {
    public final Context context;
    public final List<String> items;
    public final ChoiceListener listener;

    public ChoiceDialog(Context context, List<String> items, ChoiceListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public final void show() {
        String[] names = items.toArray(new String[0]);
        new AlertDialog.Builder(context).setItems(names, (dialog, which) -> listener.onChoice(names[which]))
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
