package unnamed;

import com.limelight.nvstream.jni.MoonBridge;

/** Plays the stream's decoded audio, as the native bridge drives it. */
public interface AudioRenderer {
    /** Prepares playback; MoonBridge.DR_OK on success. */
    int setup(MoonBridge.AudioConfiguration config, int sampleRate, int samplesPerFrame);

    void start();

    void stop();

    void playDecodedAudio(short[] pcm);

    void cleanup();
}
