package com.journeyapps.barcodescanner;

import android.app.Activity;

/**
 * Stand-in for zxing-android-embedded's CaptureActivity (an AAR not served from Maven Central): the scan screen whose
 * result the code sets (Activity's own setResult and cache dir). It opens no camera.
 */
public class CaptureActivity extends Activity {
}
