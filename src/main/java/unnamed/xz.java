package unnamed;

import com.journeyapps.barcodescanner.CaptureActivity;

/** Runs a scan for its activity (a); d says whether the result carries the frame as an image; a() closes it. */
public final class xz {
    public final CaptureActivity a;
    public boolean d;

    public xz(CaptureActivity activity) {
        this.a = activity;
    }

    public void a() {
        a.finish();
    }
}
