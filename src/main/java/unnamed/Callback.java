package unnamed;

/** Told how scheduling ended: null for success, else the failure. */
public interface Callback {
    void onResult(Throwable error);
}
