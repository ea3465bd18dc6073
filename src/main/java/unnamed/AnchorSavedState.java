/*
 * Holds a list anchor, a position and an offset, that can be written into a Parcel and rebuilt
 * through CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class AnchorSavedState implements Parcelable
{
    public static final Creator<AnchorSavedState> CREATOR = new AnchorCreator(7);
    public int anchorOffset;
    public int anchorPosition;

    public AnchorSavedState()
    {
    }

    public int describeContents()
    {
        return 0;
    }

    public String toString()
    {
        return "SavedState{mAnchorPosition=" + this.anchorPosition + ", mAnchorOffset=" + this.anchorOffset + '}';
    }

    public void writeToParcel(Parcel out, int flags)
    {
        // Position goes before offset, and the reading side must take the two ints back in this
        // same order.
        out.writeInt(this.anchorPosition);
        out.writeInt(this.anchorOffset);
    }
}
