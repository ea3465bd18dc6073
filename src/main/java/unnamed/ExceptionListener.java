package unnamed;

/** Told of an exception. */
public interface ExceptionListener {
    void onError(Exception e);
}
