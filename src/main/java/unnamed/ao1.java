package unnamed;

import android.content.Context;
import android.widget.EdgeEffect;

/**
 * The glow edge effect used below API 31.
 */
public final class ao1 extends EdgeEffect {
    public ao1(Context context) {
        super(context);
    }
}
