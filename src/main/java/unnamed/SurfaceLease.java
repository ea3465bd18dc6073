package unnamed;

import android.view.Surface;

/** A surface together with the id it was attached under. */
public final class SurfaceLease {
    public final Surface surface;
    public final long surfaceId;

    public SurfaceLease(Surface surface, long surfaceId) {
        this.surface = surface;
        this.surfaceId = surfaceId;
    }
}
