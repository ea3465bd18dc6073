package unnamed;

import android.os.StrictMode;

/** A thread factory's settings: threads named name run at priority under policy (null keeps the thread's own). */
public final class CustomThreadFactory {
    public final String name;
    public final int priority;
    public final StrictMode.ThreadPolicy policy;

    public CustomThreadFactory(String name, int priority, StrictMode.ThreadPolicy policy) {
        this.name = name;
        this.priority = priority;
        this.policy = policy;
    }
}
