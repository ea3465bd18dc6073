package unnamed;

/**
 * What the update flow reports: a release found by the check (AvailableRelease) and the download's
 * steps and outcome (DownloadStarted ... InstallStarted, UpdateFailed), which UpdateUiTask shows.
 */
public abstract class UpdateState {
}
