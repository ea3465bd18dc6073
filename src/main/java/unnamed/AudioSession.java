package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.audiofx.AudioEffect;
import android.os.Build;

import com.limelight.nvstream.jni.MoonBridge;

/**
 * Plays the stream's audio on an AudioTrack. The configuration is kept, so a paused stream can
 * build its track again (Game's resume).
 */
public final class AudioSession implements AudioRenderer {
    public final Context context;
    public final boolean audioFxEnabled;
    public final boolean spatializerEnabled;
    public AudioTrack track;
    public MoonBridge.AudioConfiguration savedConfig;
    /** Sample rate of the saved configuration. */
    public int savedOptions;
    /** Samples per frame of the saved configuration. */
    public int savedFlags;
    public volatile boolean paused;

    public AudioSession(Context context, boolean audioFxEnabled, boolean spatializerEnabled) {
        this.context = context;
        this.audioFxEnabled = audioFxEnabled;
        this.spatializerEnabled = spatializerEnabled;
    }

    @Override
    public int setup(MoonBridge.AudioConfiguration config, int sampleRate, int samplesPerFrame) {
        savedConfig = config;
        savedOptions = sampleRate;
        savedFlags = samplesPerFrame;
        return createTrack(config, sampleRate, samplesPerFrame);
    }

    /** Builds the AudioTrack for this configuration; DR_OK on success. */
    public int createTrack(MoonBridge.AudioConfiguration config, int sampleRate, int samplesPerFrame) {
        int channelMask;
        switch (config.channelCount) {
            case 2:
                channelMask = AudioFormat.CHANNEL_OUT_STEREO;
                break;
            case 6:
                channelMask = AudioFormat.CHANNEL_OUT_5POINT1;
                break;
            case 8:
                channelMask = AudioFormat.CHANNEL_OUT_7POINT1_SURROUND;
                break;
            default:
                return -1;
        }
        int frameBytes = samplesPerFrame * config.channelCount * 2;
        int minBuffer = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        try {
            AudioAttributes.Builder attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE);
            if (Build.VERSION.SDK_INT >= 32) {
                attributes.setSpatializationBehavior(spatializerEnabled
                        ? AudioAttributes.SPATIALIZATION_BEHAVIOR_AUTO : AudioAttributes.SPATIALIZATION_BEHAVIOR_NEVER);
            }
            track = new AudioTrack.Builder()
                    .setAudioAttributes(attributes.build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(sampleRate)
                            .setChannelMask(channelMask)
                            .build())
                    .setBufferSizeInBytes(Math.max(minBuffer, frameBytes * 2))
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
            return MoonBridge.DR_OK;
        } catch (IllegalArgumentException | UnsupportedOperationException e) {
            LogHolder.LOGGER.warning("AudioTrack creation failed: " + e.getMessage());
            track = null;
            return -1;
        }
    }

    @Override
    public void start() {
        AudioTrack current = track;
        if (current == null) {
            return;
        }
        if (audioFxEnabled) {
            Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, current.getAudioSessionId());
            intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
            intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_GAME);
            context.sendBroadcast(intent);
        }
        current.play();
    }

    @Override
    public void stop() {
        AudioTrack current = track;
        if (current != null) {
            current.pause();
            current.flush();
        }
    }

    @Override
    public void playDecodedAudio(short[] pcm) {
        AudioTrack current = track;
        if (current != null && !paused) {
            current.write(pcm, 0, pcm.length);
        }
    }

    @Override
    public void cleanup() {
        AudioTrack current = track;
        track = null;
        if (current != null) {
            if (audioFxEnabled) {
                Intent intent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
                intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, current.getAudioSessionId());
                intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
                context.sendBroadcast(intent);
            }
            current.release();
        }
    }
}
