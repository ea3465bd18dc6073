package unnamed;

/** Applies the profile's touch sensitivity (percent) to the on-screen control elements. */
public final class SensitivityHandler {
    public final StreamOverlay owner;

    public SensitivityHandler(StreamOverlay owner) {
        this.owner = owner;
    }

    public final void apply(int percent) {
        owner.touchSense = Math.max(1, percent);
    }
}
