package unnamed;

import android.os.Handler;

/** The camera preview's state: while active, failures go to its handler (under lock). */
public final class PreviewState {
    public final Object lock = new Object();
    public boolean active;
    public Object handler;

    public PreviewState(Handler handler) {
        this.handler = handler;
    }
}
