package unnamed;

import android.view.Surface;

/** Something that draws into a surface once it is given one, with the parameters to draw by. */
public interface SurfaceTarget {
    void attach(Surface surface, Object params);
}
