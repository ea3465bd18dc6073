package unnamed;

import android.os.Parcelable;

/** Base of the parcelables written as numbered fields (ViewportSolver); they have no file descriptors. */
public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
