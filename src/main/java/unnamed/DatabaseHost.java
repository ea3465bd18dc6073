package unnamed;

import android.util.Log;

/** What opens the measurement database: where its warnings and errors go. */
public class DatabaseHost {
    public final LogTarget warnLog = new LogTarget(Log.WARN);
    public final LogTarget errorLog = new LogTarget(Log.ERROR);
}
