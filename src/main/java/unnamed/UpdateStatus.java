package unnamed;

/**
 * What selectUpdate decided about the manifest's release for this device.
 */
public enum UpdateStatus {
    DEVICE_UNSUPPORTED,
    UPDATE_AVAILABLE,
    UP_TO_DATE,
    INSTALLED_VERSION_IS_NEWER
}
