package unnamed;

/** How decoded frames reach a surface; DIRECT: the decoder renders straight into it. */
public enum FramegenCaptureMode {
    DIRECT
}
