package unnamed;

/** A file attached to a crash report. */
public abstract class ReportFile {
}
