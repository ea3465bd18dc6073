package com.limelight;

import android.app.Application;

/** The app's Application: the analytics/session copies watch its foreground state (ForegroundTracker). */
public class LimelightApplication extends Application {
}
