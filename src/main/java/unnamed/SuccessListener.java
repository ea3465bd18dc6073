package unnamed;

/** Told a task's result. */
public interface SuccessListener {
    void onResult(Object result);
}
