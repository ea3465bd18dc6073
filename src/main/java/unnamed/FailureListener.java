package unnamed;

/** Told a task's failure. */
public interface FailureListener {
    void onError(Exception error);
}
