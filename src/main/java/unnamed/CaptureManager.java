package unnamed;

import com.journeyapps.barcodescanner.CaptureActivity;

/** Runs a scan for its activity; returnBarcodeImagePath says whether the result carries the frame as an image; closeAndFinish() closes it. */
public final class CaptureManager {
    public final CaptureActivity activity;
    public boolean returnBarcodeImagePath;

    public CaptureManager(CaptureActivity activity) {
        this.activity = activity;
    }

    public void closeAndFinish() {
        activity.finish();
    }
}
