package unnamed;

public enum CodecForce {
    FORCE_H264, FORCE_HEVC, FORCE_AV1, AUTO
}
