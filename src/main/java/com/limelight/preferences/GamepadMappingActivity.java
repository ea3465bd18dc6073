/*
 * Builds, entirely in code, a full-screen screen for assigning keyboard keys to gamepad buttons
 * and for trying the result. A KeyboardGamepadMapper holds the mappings, and a GamepadOverlayView
 * draws its snapshots and reports taps and stick moves through handler objects. Key events go
 * through dispatchKeyEvent: while pendingTarget holds a button, the next fresh key-down becomes
 * its mapping; otherwise presses and releases are fed to the mapper. onResume registers a listener
 * and enables the mapper, and onPause undoes both, so the mapper reacts only while the screen is
 * in front.
 */
package com.limelight.preferences;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.limelight.cyberpalm.R;

import unnamed.ControllerState3;
import unnamed.CyberActivity;
import unnamed.GamepadButton;
import unnamed.GamepadOverlayView;
import unnamed.IndexedRunnable;
import unnamed.KeyboardGamepadMapper;
import unnamed.MapperStateListener;
import unnamed.MappingBackCallback;
import unnamed.SelectorFunction;
import unnamed.StickMoveHandler;
import unnamed.TargetTouchHandler;
import unnamed.StringUtil2;
import unnamed.NoWhenBranchThrower;

public final class GamepadMappingActivity extends CyberActivity {
    public KeyboardGamepadMapper mapper;
    public GamepadOverlayView controller;
    public TextView hintView;
    public TextView mappingModeButton;
    public TextView testModeButton;
    /**
     * Main-looper handler from which cancelPendingCapture removes the capture timeout callback.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Button waiting for a key. Non-null switches dispatchKeyEvent into capture mode. It is
     * cleared once a mapping is stored, on a mode change and in onPause.
     */
    public GamepadButton pendingTarget;
    /** 是否处于测试输入模式 */
    public boolean testInputMode = false;
    /** 捕获超时回调被取消的次数 */
    public int cancelCount = 0;

    /**
     * Guards against adding mapperListener twice across repeated onResume calls, and against
     * removing it when it was never added.
     */
    public boolean mapperListening = false;

    public final MapperStateListener mapperListener;

    public GamepadMappingActivity() {
        new Handler(Looper.getMainLooper());
        mapperListener = new MapperStateListener(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen reads hardware keys, so the on-screen keyboard is kept hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mapper = new KeyboardGamepadMapper(this, new SelectorFunction(27));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF0D0C0B);
        root.setFocusableInTouchMode(true);
        // The root requests focus while focusable in touch mode, so the window has a focused view
        // from the start.
        root.requestFocus();

        controller = new GamepadOverlayView(this);
        controller.setTargetTouchListener(new TargetTouchHandler(this));
        controller.setStickListener(new StickMoveHandler(this));
        // The overlay starts from the mapper's current snapshot with no button highlighted;
        // updateControllerMapping repeats this pattern later.
        controller.state = mapper.snapshot();
        controller.pressedButton = null;
        controller.invalidate();
        FrameLayout.LayoutParams controllerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The margins keep the overlay clear of the UI above and below it. Above, the title ends
        // at 12 + 48 = 60 dp and the mode switch at 64 + 40 = 104 dp, so the overlay starts at 110
        // dp. Below, the hint strip reaches 10 + 58 = 68 dp, so the overlay ends 76 dp from the
        // bottom.
        controllerParams.setMargins(dp(14), dp(110), dp(14), dp(76));
        root.addView(controller, controllerParams);

        TextView titleText = new TextView(this);
        titleText.setText(getString(R.string.gamepad_mapping_title));
        titleText.setTextColor(0xFFF4F2EE);
        titleText.setTextSize(21);
        titleText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(48));
        titleParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        titleParams.topMargin = dp(12);
        root.addView(titleText, titleParams);

        TextView backButton = new TextView(this);
        backButton.setText("←");
        backButton.setContentDescription(getString(R.string.gamepad_mapping_back));
        backButton.setGravity(Gravity.CENTER);
        backButton.setTextColor(0xFFF4F2EE);
        backButton.setTextSize(25);
        backButton.setClickable(true);
        backButton.setFocusable(true);
        backButton.setOnClickListener(v -> finish());
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(dp(48), dp(48));
        backParams.gravity = Gravity.TOP | Gravity.START;
        backParams.topMargin = dp(6);
        backParams.setMarginStart(dp(4));
        root.addView(backButton, backParams);

        LinearLayout modeSwitch = new LinearLayout(this);
        modeSwitch.setOrientation(LinearLayout.HORIZONTAL);
        modeSwitch.setGravity(Gravity.CENTER);
        mappingModeButton = createModeButton(getString(R.string.gamepad_mapping_mode_map), false);
        testModeButton = createModeButton(getString(R.string.gamepad_mapping_mode_test), true);
        modeSwitch.addView(mappingModeButton, new LinearLayout.LayoutParams(dp(116), dp(36)));
        LinearLayout.LayoutParams testParams = new LinearLayout.LayoutParams(dp(116), dp(36));
        testParams.setMarginStart(dp(8));
        modeSwitch.addView(testModeButton, testParams);
        FrameLayout.LayoutParams modeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(40));
        modeParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        modeParams.topMargin = dp(64);
        root.addView(modeSwitch, modeParams);
        // Must run after both mode buttons exist, because updateModeButtonStyles returns early if
        // either is still null.
        updateModeButtonStyles();

        hintView = new TextView(this);
        hintView.setText(getString(R.string.gamepad_mapping_hint));
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(0xFFA9A29A);
        hintView.setTextSize(13);
        hintView.setPadding(dp(14), 0, dp(14), 0);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(58));
        hintParams.gravity = Gravity.BOTTOM;
        hintParams.bottomMargin = dp(10);
        root.addView(hintView, hintParams);

        setContentView(root);

        getOnBackPressedDispatcher().addCallback(this, new MappingBackCallback(this));
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // A back key from a virtual hard key keeps the normal dispatch path, so it is never
        // captured as a mapping or fed to the mapper.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && (event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) != 0) {
            return super.dispatchKeyEvent(event);
        }
        InputDevice device = event.getDevice();
        if (device != null) {
            device.getName();
        }
        if (device != null) {
            device.getVendorId();
        }
        if (device != null) {
            device.getProductId();
        }
        event.getScanCode();
        int keyCode = event.getKeyCode();
        // 按键码未变化时直接沿用原事件
        KeyEvent mappedEvent;
        if (keyCode == event.getKeyCode()) {
            mappedEvent = event;
        } else {
            mappedEvent = new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), keyCode,
                    event.getRepeatCount(), event.getMetaState(), event.getDeviceId(), event.getScanCode(),
                    event.getFlags(), event.getSource());
        }

        // Capture branch: while a target is pending, every key event is consumed, and key-downs
        // never reach handleKeyEvent.
        GamepadButton key = pendingTarget;
        if (key != null) {
            if (mappedEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // While captureEnabled is false, key-downs are swallowed without changing any
                // mapping.
                if (!captureEnabled) return true;
                // Only the first down of a press counts. Auto-repeats (repeat count 1, 2, ...) are
                // consumed, so holding a key cannot remap repeatedly.
                if (mappedEvent.getRepeatCount() == 0) {
                    boolean changed;
                    synchronized (mapper) {
                        changed = mapper.setMapping(key, mappedEvent.getKeyCode());
                    }
                    // When setMapping reports no change, pendingTarget stays set and the hint is
                    // unchanged, so the next key press can still be captured.
                    if (changed) {
                        pendingTarget = null;
                        // Example: KEYCODE_PAGE_UP becomes "PAGE UP" in the hint text.
                        String keyName = StringUtil2.removePrefix(KeyEvent.keyCodeToString(mappedEvent.getKeyCode()), "KEYCODE_").replace('_', ' ');
                        hintView.setText(getString(R.string.gamepad_mapping_ready, keyName, getTargetLabel(key)));
                        // pendingTarget is already null here, so the redraw also clears the
                        // overlay's highlight.
                        updateControllerMapping(mapper.snapshot());
                    }
                }
                return true;
            }
            if (mappedEvent.getAction() == KeyEvent.ACTION_UP) {
                // Key-ups still reach the mapper during capture; any other action, such as
                // ACTION_MULTIPLE, is consumed without effect.
                mapper.handleKeyUpEvent(mappedEvent);
                return true;
            }
            return true;
        }

        // Outside capture, key-down and key-up are handed to the mapper and always consumed; only
        // other actions fall back to the default dispatch.
        if (mappedEvent.getAction() == KeyEvent.ACTION_DOWN) {
            mapper.handleKeyEvent(mappedEvent);
            return true;
        }
        if (mappedEvent.getAction() == KeyEvent.ACTION_UP) {
            mapper.handleKeyUpEvent(mappedEvent);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent event) {
        // 测试模式下拦截摇杆的 MOVE 事件
        if (testInputMode && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && (event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
            // The source mask check requires every SOURCE_JOYSTICK bit. Moves from other sources,
            // and all other generic actions, pass through.
            return true;
        }
        return super.dispatchGenericMotionEvent(event);
    }

    /** 为 false 时不接受按键捕获 */
    public boolean captureEnabled = true;

    /** 捕获超时回调是否已排队 */
    public boolean captureTimeoutPending;

    /**
     * A single instance is kept so that removeCallbacks in cancelPendingCapture matches the same
     * object that was posted.
     */
    public final IndexedRunnable captureTimeout = new IndexedRunnable(24, this);

    public final void cancelPendingCapture() {
        // Does nothing unless a timeout is flagged as queued, so cancelCount counts only real
        // cancellations. Otherwise it reopens capture and drops the callback.
        if (!captureTimeoutPending) return;
        captureTimeoutPending = false;
        captureEnabled = true;
        cancelCount++;
        handler.removeCallbacks(captureTimeout);
    }

    /**
     * Returns without drawing while controller is still null. The highlight comes from
     * pendingTarget, so callers that change pendingTarget should call this afterwards to keep the
     * overlay in step.
     */
    public final void updateControllerMapping(ControllerState3 state) {
        if (controller != null) {
            GamepadButton target = pendingTarget;
            controller.state = state;
            controller.pressedButton = target;
            controller.invalidate();
        }
    }

    /** 切换测试输入模式 */
    public final void setTestInputMode(boolean testMode) {
        // Choosing the current mode again is a no-op, leaving touches, mapper state and any
        // pending capture untouched.
        if (testInputMode == testMode) {
            return;
        }
        // 释放当前触摸
        controller.releaseAllTouches();
        mapper.resetState();
        testInputMode = testMode;
        controller.setTestInputMode(testMode);
        pendingTarget = null;
        // Leaving test mode cancels any queued capture timeout; entering it does not.
        if (!testInputMode) {
            cancelPendingCapture();
        }

        hintView.setText(getString(testInputMode ? R.string.gamepad_mapping_test_hint : R.string.gamepad_mapping_hint));
        updateModeButtonStyles();
        updateControllerMapping(mapper.snapshot());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The listener is added once and sent the current snapshot inside the same lock, so it
        // starts in sync before any later change is reported.
        if (!mapperListening) {
            synchronized (mapper) {
                mapper.listeners.add(mapperListener);
                mapperListener.onStateChanged(mapper.snapshot());
            }
            mapperListening = true;
        }
        // Enabling happens on every resume, after registration, and the overlay is then redrawn
        // from a fresh snapshot.
        mapper.setEnabled(true);
        updateControllerMapping(mapper.snapshot());
    }

    @Override
    public final void onPause() {
        // Teardown reverses onResume: release touches, reset and disable the mapper, drop any
        // capture, then unregister the listener before super.onPause().
        controller.releaseAllTouches();
        mapper.resetState();
        mapper.setEnabled(false);
        pendingTarget = null;
        cancelPendingCapture();
        if (mapperListening) {
            KeyboardGamepadMapper mp = mapper;
            synchronized (mp) {
                mp.listeners.remove(mapperListener);
            }
            mapperListening = false;
        }
        super.onPause();
    }

    public final TextView createModeButton(String label, boolean testMode) {
        TextView button = new TextView(this);
        button.setText(label);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(13);
        button.setClickable(true);
        button.setFocusable(true);
        // Each button switches to its fixed mode; clicking the mode already selected returns early
        // in setTestInputMode.
        button.setOnClickListener(v -> setTestInputMode(testMode));
        return button;
    }

    public final void updateModeButtonStyles() {
        if (mappingModeButton == null || testModeButton == null) {
            return;
        }
        styleModeButton(mappingModeButton, !testInputMode);
        // Exactly one button shows as selected: mapping when testInputMode is false, test when it
        // is true.
        styleModeButton(testModeButton, testInputMode);
    }

    public final void styleModeButton(TextView button, boolean selected) {
        button.setTextColor(selected ? 0xFF0D0C0B : 0xFFF4F2EE);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        // A corner radius of 18 dp is half the 36 dp button height, which gives the buttons round
        // ends.
        background.setCornerRadius(dp(18));
        background.setColor(selected ? 0xFF25B8E6 : 0xFF24211E);
        background.setStroke(dp(1), selected ? 0xFF25B8E6 : 0xFF514B45);
        button.setBackground(background);
    }

    /**
     * Gives the localized button name used in the hint after a successful capture.
     */
    public final String getTargetLabel(GamepadButton target) {
        int id;
        // This switch depends on the declaration order of GamepadButton constants. Adding or
        // reordering a constant needs a matching case here. Unlisted ordinals return null after
        // NoWhenBranchThrower.d().
        switch (target.ordinal()) {
            case 0: id = R.string.keyboard_gamepad_mapping_target_a; break;
            case 1: id = R.string.keyboard_gamepad_mapping_target_b; break;
            case 2: id = R.string.keyboard_gamepad_mapping_target_x; break;
            case 3: id = R.string.keyboard_gamepad_mapping_target_y; break;
            case 4: id = R.string.keyboard_gamepad_mapping_target_dpad_up; break;
            case 5: id = R.string.keyboard_gamepad_mapping_target_dpad_down; break;
            case 6: id = R.string.keyboard_gamepad_mapping_target_dpad_left; break;
            case 7: id = R.string.keyboard_gamepad_mapping_target_dpad_right; break;
            case 8: id = R.string.keyboard_gamepad_mapping_target_lb; break;
            case 9: id = R.string.keyboard_gamepad_mapping_target_rb; break;
            case 10: id = R.string.keyboard_gamepad_mapping_target_start; break;
            case 11: id = R.string.keyboard_gamepad_mapping_target_back; break;
            case 12: id = R.string.keyboard_gamepad_mapping_target_l3; break;
            case 13: id = R.string.keyboard_gamepad_mapping_target_r3; break;
            case 14: id = R.string.keyboard_gamepad_mapping_target_guide; break;
            case 15: id = R.string.keyboard_gamepad_mapping_target_lt; break;
            case 16: id = R.string.keyboard_gamepad_mapping_target_rt; break;
            default:
                NoWhenBranchThrower.d();
                return null;
        }
        String label = getString(id);
        return label;
    }

    public final int dp(int value) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. At density 2.75, dp(14) = 38.5 + 0.5 = 39 px; at density
        // 1.5, dp(1) = 1.5 + 0.5 = 2 px.
        return (int) (value * density + 0.5f);
    }
}
