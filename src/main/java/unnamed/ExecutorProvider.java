package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/** Executors of the platform. */
public abstract class ExecutorProvider {

    /** The context's main-thread executor (API 28 and up). */
    public static Executor mainExecutor(Context context) {
        return context.getMainExecutor();
    }
}
