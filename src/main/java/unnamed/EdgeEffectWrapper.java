/*
 * Creates EdgeEffect objects lazily and caches them in fields. b and e fill e and d with vertical
 * effects, and c and d fill f and g with horizontal ones. Each new effect gets glowColor and, once
 * size is non-zero, a size unpacked from size, with the axes swapped for horizontal effects. From
 * API 31 the effect comes from EdgeEffectApi31.create; earlier versions use GlowEdgeEffectCompat.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.EdgeEffect;

public final class EdgeEffectWrapper {
    public EdgeEffect d;
    public EdgeEffect e;
    public EdgeEffect f;
    public EdgeEffect g;
    public EdgeEffect h;
    public EdgeEffect i;
    public EdgeEffect j;
    public EdgeEffect k;
    public final Context context;
    public final int glowColor;
    public long size;

    public EdgeEffectWrapper(Context context, int color) {
        this.context = context;
        this.glowColor = color;
        size = 0L;
    }

    /**
     * A null effect counts as not animating.
     */
    public static boolean isAnimating(EdgeEffect effect) {
        if (effect == null) {
            return false;
        }
        return !effect.isFinished();
    }

    public static boolean isStretched(EdgeEffect effect) {
        if (effect == null) {
            return false;
        }
        // Before API 31 the distance is taken as 0, so the result is always false there.
        float distance = Build.VERSION.SDK_INT >= 31 ? EdgeEffectApi31.getDistance(effect) : 0.0F;
        return distance != 0.0F;
    }

    public final EdgeEffect createEdgeEffect(ScrollOrientation orientation) {
        int sdk = Build.VERSION.SDK_INT;
        Context context = this.context;
        EdgeEffect effect;
        if (sdk >= 31) {
            effect = EdgeEffectApi31.create(context);
        } else {
            effect = new GlowEdgeEffectCompat(context);
        }
        effect.setColor(glowColor);
        // While size is still 0 the effect keeps its default size. Because effects are cached, any
        // created then are not resized here later.
        if (!IntSizeUtils.areEqual(this.size, 0L)) {
            long size = this.size;
            // The packed size holds the width in the high bits and the height in the low bits.
            if (orientation == ScrollOrientation.Vertical) {
                effect.setSize((int) (size >> 32), (int) (size & 0xffffffffL));
                return effect;
            }
            // For example, a packed width of 100 and height of 50 gives setSize(50, 100) here, and
            // setSize(100, 50) for a vertical effect.
            effect.setSize((int) (0xffffffffL & size), (int) (size >> 32));
        }
        return effect;
    }

    public final EdgeEffect b() {
        EdgeEffect effect = this.e;
        if (effect == null) {
            effect = createEdgeEffect(ScrollOrientation.Vertical);
            this.e = effect;
        }
        return effect;
    }

    public final EdgeEffect c() {
        EdgeEffect effect = this.f;
        if (effect == null) {
            effect = createEdgeEffect(ScrollOrientation.Horizontal);
            this.f = effect;
        }
        return effect;
    }

    public final EdgeEffect d() {
        EdgeEffect effect = this.g;
        if (effect == null) {
            effect = createEdgeEffect(ScrollOrientation.Horizontal);
            this.g = effect;
        }
        return effect;
    }

    public final EdgeEffect e() {
        EdgeEffect effect = this.d;
        if (effect == null) {
            effect = createEdgeEffect(ScrollOrientation.Vertical);
            this.d = effect;
        }
        return effect;
    }
}
