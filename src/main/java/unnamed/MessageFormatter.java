package unnamed;

import android.content.Context;
import android.widget.Toast;

public abstract class MessageFormatter {

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    public static String concatAll(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * Folds value's hash into hash, then multiplies by factor.
     */
    public static int combine(float value, int hash, int factor) {
        return (Float.hashCode(value) + hash) * factor;
    }

    public static int combine(Object value, int hash, int factor) {
        return ((value == null ? 0 : value.hashCode()) + hash) * factor;
    }

    public static void close(AutoCloseable closeable) throws Exception {
        closeable.close();
    }

    /**
     * Shows the string resId, formatted with args, as a toast of the given length.
     */
    public static void showToast(Context resources, int resId, Object[] args, Context context, int duration) {
        Toast.makeText(context, resources.getString(resId, args), duration).show();
    }
}
