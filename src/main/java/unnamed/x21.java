package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.EdgeEffect;

public final class x21 {
    public EdgeEffect d;
    public EdgeEffect e;
    public EdgeEffect f;
    public EdgeEffect g;
    public EdgeEffect h;
    public EdgeEffect i;
    public EdgeEffect j;
    public EdgeEffect k;
    public final Context a;
    public final int b;
    public long c;

    public x21(Context context, int color) {
        this.a = context;
        this.b = color;
        c = 0L;
    }

    public static boolean f(EdgeEffect effect) {
        if (effect == null) {
            return false;
        }
        return !effect.isFinished();
    }

    public static boolean g(EdgeEffect effect) {
        if (effect == null) {
            return false;
        }
        float distance = Build.VERSION.SDK_INT >= 31 ? EdgeEffectApi31.getDistance(effect) : 0.0F;
        return distance != 0.0F;
    }

    public final EdgeEffect a(ScrollOrientation orientation) {
        int sdk = Build.VERSION.SDK_INT;
        Context context = this.a;
        EdgeEffect effect;
        if (sdk >= 31) {
            effect = EdgeEffectApi31.create(context);
        } else {
            effect = new GlowEdgeEffectCompat(context);
        }
        effect.setColor(b);
        if (!IntSizeUtils.areEqual(this.c, 0L)) {
            long size = this.c;
            // The packed size holds the width in the high bits and the height in the low bits.
            if (orientation == ScrollOrientation.Vertical) {
                effect.setSize((int) (size >> 32), (int) (size & 0xffffffffL));
                return effect;
            }
            effect.setSize((int) (0xffffffffL & size), (int) (size >> 32));
        }
        return effect;
    }

    public final EdgeEffect b() {
        EdgeEffect effect = this.e;
        if (effect == null) {
            effect = a(ScrollOrientation.Vertical);
            this.e = effect;
        }
        return effect;
    }

    public final EdgeEffect c() {
        EdgeEffect effect = this.f;
        if (effect == null) {
            effect = a(ScrollOrientation.Horizontal);
            this.f = effect;
        }
        return effect;
    }

    public final EdgeEffect d() {
        EdgeEffect effect = this.g;
        if (effect == null) {
            effect = a(ScrollOrientation.Horizontal);
            this.g = effect;
        }
        return effect;
    }

    public final EdgeEffect e() {
        EdgeEffect effect = this.d;
        if (effect == null) {
            effect = a(ScrollOrientation.Vertical);
            this.d = effect;
        }
        return effect;
    }
}
