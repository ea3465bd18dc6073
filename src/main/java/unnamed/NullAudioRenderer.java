package unnamed;

import com.limelight.nvstream.jni.MoonBridge;

/** Audio renderer of a secondary stream: the primary stream plays the audio, this one drops it. */
public final class NullAudioRenderer implements AudioRenderer {
    @Override
    public int setup(MoonBridge.AudioConfiguration config, int sampleRate, int samplesPerFrame) {
        return MoonBridge.DR_OK;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void playDecodedAudio(short[] pcm) {
    }

    @Override
    public void cleanup() {
    }
}
