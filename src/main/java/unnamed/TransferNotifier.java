package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Tells the user how a file transfer to the host ended (CallbackAdapter 5). */
public final class TransferNotifier {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private TransferNotifier() {
    }

    /** A long toast: the title on its own line above the detail, or the detail alone when there is no title. */
    public static void showError(Context context, String title, String detail) {
        String text = title == null || title.isEmpty() ? String.valueOf(detail) : title + "\n" + detail;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        } else {
            HANDLER.post(() -> Toast.makeText(context, text, Toast.LENGTH_LONG).show());
        }
    }
}
