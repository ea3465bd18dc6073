package unnamed;

import java.io.File;

/**
 * One mirror's result inside ApkUpdater: the verified APK at file.
 */
public final class ApkReady {
    public final File file;

    public ApkReady(File file) {
        this.file = file;
    }
}
