package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the threads of one executor, named after the job that kind picks.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 1:
                return new Thread(runnable, "ClipboardSync");
            case 5:
                return new Thread(runnable, "GameBackground");
            case 12:
                return new Thread(runnable, "ApkUpdater");
            case 13:
                return new Thread(runnable, "ApkUpdaterProgress");
            default:
                return new Thread(runnable, "DefaultValues");
        }
    }
}
