package com.limelight;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import unnamed.AbsolutePosition;
import unnamed.Channel;
import unnamed.ConnectionContext;
import unnamed.PendingInteraction;
import unnamed.SessionBinding;
import unnamed.SessionRecord;
import unnamed.SessionRestorer;
import unnamed.SwitchedTask;
import unnamed.UpdateAndJsKt;

/**
 * Dual-input bridge: carries absolute pointer positions for the lower stream from the app's main
 * process (for example a touchpad on the upper screen) to the ":thor_dual_stream" process, which
 * holds the lower connection. Not exported; a sender names its own process, and only the app's
 * two processes are served. Each position quotes the session id, token, generation and reference
 * size of the secondary stream's input_reference broadcast; a position whose session moved on to
 * another connection, token, generation or size is dropped. Only the newest queued position is
 * written.
 */
public final class ThorDualInputBridgeService extends Service {
    public static final String ACTION_POSITION = "com.limelight.action.THOR_DUAL_INPUT_POSITION";

    /** 0 idle, 1 a write is posted, 2 writing. */
    public static volatile int bridgeState;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Object queueLock = new Object();
    public SessionBinding pending;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_POSITION.equals(intent.getAction())) {
            Channel channel = UpdateAndJsKt.resolveChannel(getPackageName(), intent.getStringExtra("ThorDualCallerProcess"));
            String sessionId = intent.getStringExtra("ThorDualSessionId");
            String token = intent.getStringExtra("ThorDualInputToken");
            if (channel != Channel.UNKNOWN && sessionId != null && token != null) {
                queue(new AbsolutePosition(intent.getIntExtra("ThorDualInputX", 0), intent.getIntExtra("ThorDualInputY", 0),
                        intent.getIntExtra("ThorDualInputWidth", 0), intent.getIntExtra("ThorDualInputHeight", 0),
                        intent.getLongExtra("ThorDualInputGeneration", -1L), sessionId, token));
            }
        }
        return START_NOT_STICKY;
    }

    /** Replaces any position not yet written and posts one write if none is posted. */
    public final void queue(SessionBinding binding) {
        synchronized (queueLock) {
            pending = binding;
            if (bridgeState == 0) {
                bridgeState = 1;
                handler.post(new SwitchedTask(15, this));
            }
        }
    }

    /** Writes the newest queued position to its session's connection if it still matches. */
    public static void runPendingTask(ThorDualInputBridgeService service) {
        SessionBinding binding;
        synchronized (service.queueLock) {
            binding = service.pending;
            service.pending = null;
            bridgeState = binding != null ? 2 : 0;
        }
        if (binding == null) {
            return;
        }
        try {
            SessionRecord record = SessionRestorer.findSession(binding.getSessionId());
            if (record != null && record.connection != null) {
                ConnectionContext context = new ConnectionContext();
                context.factory = record.connection;
                synchronized (SessionRestorer.lock) {
                    SessionRestorer.pendingState.value = new PendingInteraction(binding.getSessionId(), binding.boundGeneration, record.connection);
                }
                try {
                    if (binding.matchesCurrent(context)) {
                        binding.writePosition(record.connection);
                    }
                } finally {
                    synchronized (SessionRestorer.lock) {
                        SessionRestorer.pendingState.value = null;
                    }
                }
            }
        } finally {
            synchronized (service.queueLock) {
                // A position queued while this one was written gets its own write.
                if (service.pending != null) {
                    bridgeState = 1;
                    service.handler.post(new SwitchedTask(15, service));
                } else {
                    bridgeState = 0;
                }
            }
        }
    }
}
