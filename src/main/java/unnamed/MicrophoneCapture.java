package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Records the device microphone in 20 ms frames and encodes them to Opus (the platform encoder),
 * putting each packet into its streamer's packetQueue. A full queue drops the frame; a read that
 * comes much later than its frame time counts as a gap. active stays false when recording or the
 * encoder cannot start (no RECORD_AUDIO permission, no microphone, no Opus encoder), and falls
 * back to false when recording fails later.
 */
public final class MicrophoneCapture {
    public final AtomicBoolean active = new AtomicBoolean();
    public final MicStreamer streamer;
    public final int bitrateKbps;
    public final int channelCount;
    public final int sampleRate;
    private AudioRecord record;
    private MediaCodec encoder;
    private Thread thread;

    public MicrophoneCapture(MicStreamer streamer, int bitrateKbps, int channelCount, int sampleRate) {
        this.streamer = streamer;
        this.bitrateKbps = bitrateKbps;
        this.channelCount = channelCount <= 1 ? 1 : 2;
        this.sampleRate = sampleRate;
    }

    /** Starts recording and the encoder thread; false (and nothing running) when either cannot start. */
    public synchronized boolean start() {
        int channelMask = channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        int frameBytes = sampleRate / 50 * channelCount * 2;
        try {
            int minBuffer = AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate, channelMask,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, frameBytes * 4));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone not available");
            }
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_OPUS, sampleRate, channelCount);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrateKbps * 1000);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_OPUS);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            record.startRecording();
        } catch (Exception | LinkageError e) {
            LogHolder.LOGGER.warning("Microphone capture failed to start: " + e);
            release();
            return false;
        }
        active.set(true);
        thread = new Thread(() -> captureLoop(frameBytes), "MicrophoneCapture");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    private void captureLoop(int frameBytes) {
        byte[] pcm = new byte[frameBytes];
        long frameNanos = TimeUnit.MILLISECONDS.toNanos(20);
        long last = 0;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            while (active.get()) {
                int read = record.read(pcm, 0, pcm.length);
                if (read < 0) {
                    throw new IllegalStateException("AudioRecord.read " + read);
                }
                long now = System.nanoTime();
                MicStats.totalFrames.incrementAndGet();
                if (last != 0 && now - last > 2 * frameNanos) {
                    MicStats.gapCount.incrementAndGet();
                } else {
                    MicStats.continuousFrames.incrementAndGet();
                }
                last = now;
                int in = encoder.dequeueInputBuffer(10_000);
                if (in >= 0) {
                    ByteBuffer input = encoder.getInputBuffer(in);
                    input.clear();
                    input.put(pcm, 0, read);
                    encoder.queueInputBuffer(in, 0, read, now / 1000, 0);
                }
                for (int out = encoder.dequeueOutputBuffer(info, 0); out >= 0; out = encoder.dequeueOutputBuffer(info, 0)) {
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        ByteBuffer output = encoder.getOutputBuffer(out);
                        byte[] packet = new byte[info.size];
                        output.position(info.offset);
                        output.get(packet);
                        if (!streamer.packetQueue.offer(packet)) {
                            MicStats.droppedFrames.incrementAndGet();
                        }
                    }
                    encoder.releaseOutputBuffer(out, false);
                }
            }
        } catch (Exception e) {
            if (active.get()) {
                LogHolder.LOGGER.warning("Microphone capture failed: " + e);
            }
        } finally {
            active.set(false);
            release();
        }
    }

    /** Ends recording; the capture thread releases the recorder and the encoder. */
    public void stop() {
        active.set(false);
        Thread t;
        synchronized (this) {
            t = thread;
        }
        if (t == null) {
            release();
        }
    }

    private synchronized void release() {
        if (record != null) {
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            record.release();
            record = null;
        }
        if (encoder != null) {
            try {
                encoder.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            encoder.release();
            encoder = null;
        }
    }
}
