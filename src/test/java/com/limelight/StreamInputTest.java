package com.limelight;

import static com.limelight.StandInHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.limelight.cyberpalm.R;
import com.limelight.nvstream.jni.MoonBridge;
import com.limelight.services.KeyboardAccessibilityService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.HostStandIn;
import standin.ShadowMoonBridge;
import standin.SwitchProPadStandIn;
import unnamed.Case;
import unnamed.GamepadButton;

@RunWith(RobolectricTestRunner.class)
public class StreamInputTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInHost standIn;
    private HostStandIn host;
    private ActivityController<Game> controller;

    @Before
    public void setUp() throws Exception {
        standIn = new StandInHost("Stand-in PC");
        host = standIn.host;
        StandInHost.addDecoder();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.get().exitStream();
            controller.pause().stop().destroy();
            idle();
        }
        ShadowMoonBridge.reset();
        standIn.close();
    }

    private Game startStream() throws Exception {
        controller = standIn.stream(0);
        return controller.get();
    }

    @Test
    public void keyPressAndRelease() throws Exception {
        Game game = startStream();
        key(game, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        key(game, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
        assertEquals(List.of(keyCall(0x41, 3), keyCall(0x41, 4)), sent("sendKeyboardInput"));
    }

    @Test
    public void mouseMoveAndClick() throws Exception {
        Game game = startStream();
        View view = game.getStreamView();
        view.dispatchGenericMotionEvent(mouse(MotionEvent.ACTION_HOVER_MOVE, 0, 12f, -5f));
        view.dispatchGenericMotionEvent(mouse(MotionEvent.ACTION_BUTTON_PRESS, MotionEvent.BUTTON_PRIMARY, 0, 0));
        view.dispatchGenericMotionEvent(mouse(MotionEvent.ACTION_BUTTON_RELEASE, 0, 0, 0));
        idle();
        assertEquals(List.of(List.of((short) 12, (short) -5)), sent("sendMouseMove"));
        assertEquals(List.of(List.of(MoonBridge.BUTTON_ACTION_PRESS, (byte) 1),
                List.of(MoonBridge.BUTTON_ACTION_RELEASE, (byte) 1)), sent("sendMouseButton"));
    }

    /** The touch view routes through the full touch router, so trackpad mode turns a tap into a click. */
    @Test
    public void oneFingerTapInTrackpadModeClicks() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("checkbox_touchscreen_trackpad", true).commit();
        Game game = startStream();
        View touch = game.findViewById(R.id.backgroundTouchView);
        // The router reads a lift within 300 ms of time 0 as a three-finger tap: start later, as a device does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long down = SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(finger(down, down, MotionEvent.ACTION_DOWN));
        touch.dispatchTouchEvent(finger(down, down + 50, MotionEvent.ACTION_UP));
        idle();
        assertEquals(List.of(List.of(MoonBridge.BUTTON_ACTION_PRESS, (byte) 1),
                List.of(MoonBridge.BUTTON_ACTION_RELEASE, (byte) 1)), sent("sendMouseButton"));
        assertEquals(List.of(), sent("sendTouchEvent"));
    }

    @Test
    public void imeTextAndBackspace() throws Exception {
        Game game = startStream();
        InputConnection ic = game.getStreamView().onCreateInputConnection(new EditorInfo());
        ic.commitText("hi", 1);
        idle();
        ic.deleteSurroundingText(1, 0);
        idle();
        assertEquals(List.of(List.of("hi")), sent("sendUtf8Text"));
        assertEquals(List.of(keyCall(0x08, 3), keyCall(0x08, 4)), sent("sendKeyboardInput"));
    }

    /** A key saved on the mapping screen presses its pad button; an unmapped key stays a key. */
    @Test
    public void mappedKeyGoesOutAsPadInput() throws Exception {
        app.getSharedPreferences("keyboard_gamepad_mapping", 0).edit().putString("key_38", "X").commit();
        Game game = startStream();
        key(game, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_J);
        key(game, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_K);
        key(game, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_K);
        key(game, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_J);
        assertEquals(List.of(keyCall(0x4B, 3), keyCall(0x4B, 4)), sent("sendKeyboardInput"));
        List<List<Object>> pad = sent("sendMultiControllerInput");
        assertEquals(2, pad.size());
        assertEquals(GamepadButton.X.mask, pad.get(0).get(2));
        assertEquals(0, pad.get(1).get(2));
    }

    /** The key capture service is on before the app is tapped: the keys it sees reach the host, also after leaving and returning. */
    @Test
    public void accessibilityServiceKeysReachStream() throws Exception {
        ServiceController<KeyboardAccessibilityService> service = Robolectric.buildService(KeyboardAccessibilityService.class).create();
        ReflectionHelpers.callInstanceMethod(service.get(), "onServiceConnected");
        try {
            startStream();
            for (int pass = 0; pass < 2; pass++) {
                int before = sent("sendKeyboardInput").size();
                for (int keyCode : new int[] {KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_TAB}) {
                    for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                        long now = SystemClock.uptimeMillis();
                        KeyEvent event = new KeyEvent(now, now, action, keyCode, 0, 0, 1, 0, 0, InputDevice.SOURCE_KEYBOARD);
                        assertTrue(ReflectionHelpers.<Boolean>callInstanceMethod(service.get(), "onKeyEvent", ClassParameter.from(KeyEvent.class, event)));
                        idle();
                    }
                }
                assertEquals(List.of(keyCall(0x57, 3), keyCall(0x57, 4), keyCall(0x09, 3), keyCall(0x09, 4)),
                        sent("sendKeyboardInput").subList(before, before + 4));
                controller.pause().resume(); // the user leaves the stream and returns
                idle();
            }
        } finally {
            service.destroy();
        }
    }

    /** A pad plugged in during the stream sends its buttons and sticks through the app's USB driver. */
    @Test
    public void usbPadAttachedDuringStream() throws Exception {
        startStream();
        SwitchProPadStandIn pad = new SwitchProPadStandIn();
        pad.buttonsRight = 0x08; // the east face button
        pad.leftX = 4095; // the left stick right, past its calibrated range
        pad.attach(app);
        StandInHost.await(() -> sent("sendMultiControllerInput").stream().anyMatch(call -> call.get(0).equals((short) 4)
                && call.get(2).equals(0x2000) && call.get(5).equals((short) 32767)));
    }

    /**
     * Keys follow the side the anchor is on at the press: on the LOWER screen side (held only while local
     * input is active) nothing is sent and the anchor returns to the stream; without local input LOWER
     * falls back to UPPER. Nothing in the app writes these two states, so the test sets them.
     */
    @Test
    public void keyOnLowerSideIsNotSent() throws Exception {
        Game game = startStream();
        game.hasLocalInput = true;
        game.cursorState2.letterCase = Case.LOWER;
        key(game, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        assertEquals(List.of(), sent("sendKeyboardInput"));
        assertEquals(Case.UPPER, game.cursorState2.letterCase);
        key(game, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);

        game.cursorState2.letterCase = Case.LOWER;
        game.hasLocalInput = false;
        key(game, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B);
        assertEquals(List.of(keyCall(0x42, 3)), sent("sendKeyboardInput"));
    }

    private static List<Object> keyCall(int virtualKey, int action) {
        return List.of((short) (0x8000 | virtualKey), (byte) action, (byte) 0, (byte) 0);
    }

    private static List<List<Object>> sent(String name) {
        List<List<Object>> args = new ArrayList<>();
        for (ShadowMoonBridge.Call call : ShadowMoonBridge.calls(name)) {
            args.add(call.args);
        }
        return args;
    }

    private static void key(Game game, int action, int keyCode) {
        long now = SystemClock.uptimeMillis();
        game.dispatchKeyEvent(new KeyEvent(now, now, action, keyCode, 0, 0, 1, 0, 0, InputDevice.SOURCE_KEYBOARD));
        idle();
    }

    private static MotionEvent finger(long downTime, long time, int action) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, 300f, 200f, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        return event;
    }

    private static MotionEvent mouse(int action, int buttons, float dx, float dy) {
        MotionEvent.PointerProperties props = new MotionEvent.PointerProperties();
        props.toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = 400f;
        coords.y = 300f;
        coords.setAxisValue(MotionEvent.AXIS_RELATIVE_X, dx);
        coords.setAxisValue(MotionEvent.AXIS_RELATIVE_Y, dy);
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 1, new MotionEvent.PointerProperties[] {props},
                new MotionEvent.PointerCoords[] {coords}, 0, buttons, 1f, 1f, 2, 0, InputDevice.SOURCE_MOUSE, 0);
    }
}
