package unnamed;

import java.io.File;

/**
 * The verified APK is ready at file; the installer is started for it.
 */
public final class InstallStarted extends UpdateState {
    public final File file;

    public InstallStarted(File file) {
        this.file = file;
    }
}
