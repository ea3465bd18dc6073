package unnamed;

/**
 * The update ended with error: one mirror's result inside ApkUpdater, and the event sent when the
 * whole download failed.
 */
public final class UpdateFailed extends UpdateState {
    public final UpdateError error;

    public UpdateFailed(UpdateError error) {
        this.error = error;
    }
}
