package unnamed;

import android.view.View;

public final class FramegenCaptureFactory {
    private FramegenCaptureFactory() {
    }

    /** Returns the id the host's drawing is known by (API 29 and up), which its layers are made under. */
    public static long prepare(View host) {
        return host.getUniqueDrawingId();
    }
}
