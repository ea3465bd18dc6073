package unnamed;

import android.os.SystemClock;

/** A clock: kind 14 reads wall time, kind 13 the time since boot (both in ms). */
public final class IntFactory {
    public final int kind;

    public IntFactory(int kind) {
        this.kind = kind;
    }

    public long getTime() {
        return kind == 14 ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
    }
}
