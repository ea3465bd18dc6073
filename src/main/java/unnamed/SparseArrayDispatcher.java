package unnamed;

import android.util.LongSparseArray;

/** Hands every entry of a LongSparseArray to a receiver, in key order. */
public final class SparseArrayDispatcher {
    private SparseArrayDispatcher() {
    }

    public static void dispatch(SparseArrayReceiver receiver, LongSparseArray values) {
        for (int i = 0; i < values.size(); i++) {
            receiver.onValue(values.keyAt(i), values.valueAt(i));
        }
    }
}
