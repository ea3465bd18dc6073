package unnamed;

/** Camera settings of the scanner. */
public final class CameraConfig {
    public boolean autoFocusEnabled = true;
}
