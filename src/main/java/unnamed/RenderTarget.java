package unnamed;

import android.view.Surface;

/** The surface a decoder renders to, with the generation it was attached under. */
public final class RenderTarget {
    public final Surface surface;
    public final long generation;

    public RenderTarget(Surface surface, long generation) {
        this.surface = surface;
        this.generation = generation;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderTarget && ((RenderTarget) o).surface == surface
                && ((RenderTarget) o).generation == generation;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(surface) * 31 + Long.hashCode(generation);
    }
}
