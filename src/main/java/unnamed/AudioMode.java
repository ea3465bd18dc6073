package unnamed;

/** One way the device can play (or record) stream audio: sample rate and channel count. */
public final class AudioMode {
    public final int sampleRate;
    public final int channelCount;

    public AudioMode(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }
}
