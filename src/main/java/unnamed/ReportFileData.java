package unnamed;

/** A report file: its name and contents. */
public final class ReportFileData extends ReportFile {
    public final String filename;
    public final byte[] contents;

    public ReportFileData(String filename, byte[] contents) {
        this.filename = filename;
        this.contents = contents;
    }
}
