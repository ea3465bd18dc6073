package com.limelight.services;

import android.accessibilityservice.AccessibilityService;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.limelight.Game;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.HelperState;
import unnamed.InputHelperClient;
import unnamed.KeyPressState;
import unnamed.KeyboardServiceTask;
import unnamed.PendingFlag;
import unnamed.PressTracker;

/**
 * Accessibility service that hands the device keyboard's keys, system keys included, to the stream
 * (game) while it runs in front: Game sets game in onResume and clears it in onPause; capture needs
 * captureActive (Game in front), captureKeys (stream ready), and interception switched on and not
 * suspended. A long press of TOGGLE_KEY asks the external input helper app to switch its mouse
 * mode (KeyboardServiceTask 1); a short one is an ordinary key.
 */
public class KeyboardAccessibilityService extends AccessibilityService {
    public static final int TOGGLE_KEY = KeyEvent.KEYCODE_SYM;
    public static final long LONG_PRESS_MS = 500;

    public static volatile KeyboardAccessibilityService instance;
    public static final AtomicBoolean running = new AtomicBoolean();
    /** Game is in front (InputSourceFactory.setCaptureEnabled). */
    public static final AtomicBoolean captureActive = new AtomicBoolean();
    /** The stream takes keys (GameUpdateTask sets it, Game.releaseInput clears it). */
    public static volatile boolean captureKeys;
    /** Key capture is allowed at all. */
    public static volatile boolean captureEnabled = true;
    /** The service is connected. */
    public static volatile boolean serviceEnabled;
    public static volatile boolean interceptEnabled;
    public static volatile boolean interceptSuspended;
    /** The input helper app is not to be used. */
    public static volatile boolean helperDisabled;
    public static final AtomicBoolean toggleInProgress = new AtomicBoolean();

    public volatile Game game;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PressTracker pressTracker = new PressTracker(LONG_PRESS_MS);
    public final KeyPressState keyState = new KeyPressState();
    public final PendingFlag pendingToggle = new PendingFlag();
    public final HelperState helperState = new HelperState();
    public final Runnable timeoutRunnable = new KeyboardServiceTask(this, 0);

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        running.set(true);
        serviceEnabled = true;
        InputHelperClient.INSTANCE.attach(this);
    }

    @Override
    public void onDestroy() {
        instance = null;
        running.set(false);
        serviceEnabled = false;
        interceptEnabled = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only key events are of interest (onKeyEvent).
    }

    @Override
    public void onInterrupt() {
        interceptSuspended = true;
    }

    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == TOGGLE_KEY && !helperDisabled) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    keyState.pressed = true;
                    keyState.consumed = false;
                    pressTracker.press(SystemClock.elapsedRealtime());
                    handler.postDelayed(timeoutRunnable, LONG_PRESS_MS);
                }
                return true;
            }
            boolean shortPress = keyState.pressed && !keyState.consumed;
            new KeyboardServiceTask(this, 2).run();
            if (shortPress) {
                deliver(new KeyEvent(event.getDownTime(), event.getDownTime(), KeyEvent.ACTION_DOWN, TOGGLE_KEY, 0,
                        event.getMetaState(), event.getDeviceId(), event.getScanCode(), event.getFlags(), event.getSource()));
                deliver(event);
            }
            return true;
        }
        return deliver(event);
    }

    /** The key goes to the stream when it captures keys. */
    private boolean deliver(KeyEvent event) {
        Game stream = game;
        if (stream == null || !interceptEnabled || interceptSuspended || !captureActive.get() || !captureKeys) {
            return false;
        }
        return event.getAction() == KeyEvent.ACTION_UP
                ? stream.onKeyUp(event.getKeyCode(), event)
                : stream.onKeyDown(event.getKeyCode(), event);
    }

    /** TOGGLE_KEY was held for a long press: the helper's mouse mode switches, the press is used up. */
    public void handleTimeout() {
        if (!keyState.pressed) {
            return;
        }
        keyState.consumed = true;
        pendingToggle.pending = true;
        handler.post(new KeyboardServiceTask(this, 1));
    }
}
