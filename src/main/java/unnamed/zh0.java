package unnamed;

import android.os.StrictMode;

/** A thread factory's settings: threads named b run at priority c under policy d (null keeps the thread's own). */
public final class zh0 {
    public final String b;
    public final int c;
    public final StrictMode.ThreadPolicy d;

    public zh0(String name, int priority, StrictMode.ThreadPolicy policy) {
        this.b = name;
        this.c = priority;
        this.d = policy;
    }
}
