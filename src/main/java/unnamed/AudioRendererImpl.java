package unnamed;

import com.limelight.Game;
import com.limelight.nvstream.jni.MoonBridge;

/**
 * The primary stream's audio renderer: plays through an AudioSession, in the configuration the
 * preferences ask for unless the host offers another one.
 */
public final class AudioRendererImpl implements AudioRenderer {
    public final Game game;
    public final MoonBridge.AudioConfiguration preferredConfig;
    public final AudioRenderer delegate;

    public AudioRendererImpl(Game game, boolean enableAudioFx, boolean enableSpatializer,
                             MoonBridge.AudioConfiguration preferredConfig) {
        this.game = game;
        this.preferredConfig = preferredConfig;
        this.delegate = new AudioSession(game, enableAudioFx, enableSpatializer);
    }

    @Override
    public int setup(MoonBridge.AudioConfiguration config, int sampleRate, int samplesPerFrame) {
        return delegate.setup(config != null ? config : preferredConfig, sampleRate, samplesPerFrame);
    }

    @Override
    public void start() {
        delegate.start();
    }

    @Override
    public void stop() {
        delegate.stop();
    }

    @Override
    public void playDecodedAudio(short[] pcm) {
        delegate.playDecodedAudio(pcm);
    }

    @Override
    public void cleanup() {
        delegate.cleanup();
    }
}
