package unnamed;

/** Takes the entries of a LongSparseArray one by one (SparseArrayDispatcher, DispatchRunnable 0). */
public interface SparseArrayReceiver {
    void onValue(long key, Object value);
}
