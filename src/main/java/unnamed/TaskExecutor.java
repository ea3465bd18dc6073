package unnamed;

import java.util.concurrent.Executor;

/**
 * The executor a listener callback runs on.
 */
public interface TaskExecutor extends Executor {
}
