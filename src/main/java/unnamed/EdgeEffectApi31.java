package unnamed;

import android.content.Context;
import android.widget.EdgeEffect;

/**
 * Edge effects of API 31 and up, which stretch the content.
 */
public final class EdgeEffectApi31 {
    private EdgeEffectApi31() {
    }

    public static EdgeEffect create(Context context) {
        return new EdgeEffect(context, null);
    }

    /** How far the effect is pulled out, 0 when at rest. */
    public static float getDistance(EdgeEffect effect) {
        return effect.getDistance();
    }
}
