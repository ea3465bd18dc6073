package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the threads of one executor, named after the job that kind picks.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;
    public final String name;
    public final boolean daemon;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
        this.name = null;
        this.daemon = false;
    }

    /**
     * Every thread gets name, and is a daemon when daemon is set.
     */
    public NamedThreadFactory(String name, boolean daemon) {
        this.kind = -1;
        this.name = name;
        this.daemon = daemon;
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
            case -1:
                Thread thread = new Thread(runnable, this.name);
                thread.setDaemon(this.daemon);
                return thread;
            default:
                return new Thread(runnable, "DefaultValues");
        }
    }
}
