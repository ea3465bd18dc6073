/*
 * Receives asynchronous MediaCodec events for one decoder and forwards them to its
 * ConnectionSession. Every handler first checks ConnectionSession.isCurrent with this callback's
 * token and ignores the event when that check fails. Input buffer indexes are queued under the
 * session lock, tagged with the generation captured at construction. Output buffers are either
 * captured and submitted to the frame sink or rendered, depending on the session's render mode.
 * Errors and format changes are passed on to the session, and the error and output paths end by
 * signalling the session with 2.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

public final class CodecCallback extends MediaCodec.Callback {
    public final ConnectionSession renderer;
    public final CodecToken owner;
    /**
     * Generation captured at creation. Input indexes are queued only while it equals the input
     * queue's current generation, so indexes tagged with an older generation are dropped.
     */
    public final long generation;

    public CodecCallback(ConnectionSession session, CodecToken token, long j) {
        this.renderer = session;
        this.owner = token;
        this.generation = j;
    }

    @Override
    public final void onError(MediaCodec mediaCodec, MediaCodec.CodecException codecException) {
        CodecToken token = this.owner;
        ConnectionSession session = this.renderer;
        if (ConnectionSession.isCurrent(session, token)) {
            // The exception is reported with true as the second argument, and the session is then
            // signalled with 2, the same value the output path sends.
            session.reportError(codecException, true);
            session.signal(2);
        }
    }

    @Override
    public final void onInputBufferAvailable(MediaCodec mediaCodec, int i) {
        if (ConnectionSession.isCurrent(this.renderer, this.owner)) {
            ConnectionSession session = this.renderer;
            Object obj = session.lock;
            long j = this.generation;
            // The released, flushing and generation checks and the offer all happen under the
            // session lock, so they see one consistent state. An index that arrives while the
            // session is released or flushing is simply not queued.
            synchronized (obj) {
                if (!session.released) {
                    if (!session.flushing) {
                        InputBufferQueue queue = session.inputQueue;
                        if (j == queue.generation) {
                            queue.pending.offer(new InputBufferEntry(i, j));
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onOutputBufferAvailable(MediaCodec mediaCodec, int i, MediaCodec.BufferInfo bufferInfo) {
        ConnectionSession session = this.renderer;
        if (ConnectionSession.isCurrent(session, this.owner)) {
            session.outputBufferCount++;
            // Only latencies from 0 to 999 inclusive are added to the total. For example, 12 is
            // added, while -3 and 1500 are skipped.
            long latency = ConnectionSession.computeLatency(session, bufferInfo.presentationTimeUs);
            if (latency >= 0 && latency < 1000) {
                session.stats.totalDecoderLatency += latency;
            }
            long presentationTimeUs = bufferInfo.presentationTimeUs;
            CodecToken token = this.owner;
            int renderMode = session.config.renderMode;
            // Modes 1, 4 and 5 capture the buffer instead of rendering it
            if (renderMode == 1 || renderMode == 4 || renderMode == 5) {
                CapturedFrame frame = session.captureOutputBuffer(mediaCodec, i, presentationTimeUs, token);
                if (frame != null) {
                    session.frameSink.submit(frame);
                }
            } else {
                boolean rendered;
                try {
                    // Modes 2 and 3 pass 0 as the render time, and every other non-capture mode
                    // passes the current System.nanoTime().
                    if (renderMode != 3 && renderMode != 2) {
                        rendered = session.renderOutputBuffer(i, presentationTimeUs, System.nanoTime(), token);
                    } else {
                        rendered = session.renderOutputBuffer(i, presentationTimeUs, 0L, token);
                    }
                } catch (IllegalStateException e) {
                    session.reportError(e, true);
                    rendered = false;
                }
                if (rendered) {
                    session.stats.framesRendered++;
                    session.frameCounter.tick();
                    // Once a second the decoder's figures go to the performance overlay.
                    PerformanceOverlay overlay = session.activity.performanceOverlay;
                    if (overlay != null) {
                        overlay.sample(session);
                    }
                    // Below API 23, the frame listener is called here with the next value of
                    // frameSequence. Any Throwable it throws is swallowed, so the signal below is
                    // still sent.
                    if (Build.VERSION.SDK_INT < 23) {
                        try {
                            FrameListener listener = session.frameListener;
                            if (listener != null) {
                                listener.onFrameRendered(session.frameSequence.incrementAndGet(), null);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
            // Sent for every output buffer that passes the current check, whether it was captured,
            // rendered or failed to render.
            session.signal(2);
        }
    }

    @Override
    public final void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
        CodecToken token = this.owner;
        ConnectionSession session = this.renderer;
        if (ConnectionSession.isCurrent(session, token)) {
            // Format changes go to the static handler, and only while this callback's token is
            // still current.
            ConnectionSession.handleFormatChange(session, mediaFormat);
        }
    }
}
