/*
 * Copies a finished PendingTask's outcome into a TaskCompletion. Success copies the result, and
 * failure copies the exception when there is one. Kinds 0 and 1 write through the completion
 * itself, any other kind writes to the completion's underlying task, and then always returns null.
 */
package unnamed;

public final class ResultCallbackAdapter implements TaskContinuation {
    /**
     * Kinds 0 and 1 run identical code.
     */
    public final int kind;
    public final TaskCompletion target;

    public ResultCallbackAdapter(TaskCompletion target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object then(PendingTask result) {
        int kind = this.kind;
        TaskCompletion target = this.target;
        switch (kind) {
            case 0: {
                if (result.isSuccessful()) {
                    target.setResult(result.getResult());
                } else if (result.getException() != null) {
                    target.setException(result.getException());
                }
                return null;
            }

            case 1: {
                if (result.isSuccessful()) {
                    target.setResult(result.getResult());
                } else if (result.getException() != null) {
                    target.setException(result.getException());
                }
                return null;
            }

            default: {
                PendingTask task = target.task;
                if (result.isSuccessful()) {
                    task.setResult(result.getResult());
                } else if (result.getException() != null) {
                    task.setException(result.getException());
                }
                return null;
            }
        }
    }
}
