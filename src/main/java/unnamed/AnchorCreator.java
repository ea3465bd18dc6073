package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for the saved-state types; kind 7 restores an AnchorSavedState.
 */
public final class AnchorCreator implements Parcelable.Creator<AnchorSavedState> {
    public final int kind;

    public AnchorCreator(int kind) {
        this.kind = kind;
    }

    /**
     * Reads position and then offset, the order writeToParcel wrote them.
     */
    @Override
    public AnchorSavedState createFromParcel(Parcel in) {
        AnchorSavedState state = new AnchorSavedState();
        state.anchorPosition = in.readInt();
        state.anchorOffset = in.readInt();
        return state;
    }

    @Override
    public AnchorSavedState[] newArray(int size) {
        return new AnchorSavedState[size];
    }
}
