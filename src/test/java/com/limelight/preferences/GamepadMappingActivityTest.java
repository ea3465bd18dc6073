package com.limelight.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.limelight.cyberpalm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.GamepadButton;
import unnamed.GamepadOverlayView;

@RunWith(RobolectricTestRunner.class)
public class GamepadMappingActivityTest {
    GamepadMappingActivity activity;
    SharedPreferences saved;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the mapping screen through its entry on the settings screen. */
    @Before
    public void openFromSettings() {
        StreamSettings settings = Robolectric.buildActivity(StreamSettings.class).setup().get();
        idle();
        StreamSettings.SettingsFragment fragment = (StreamSettings.SettingsFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.preference_container);
        RecyclerView list = fragment.getListView();
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter())
                .getPreferenceAdapterPosition("pref_keyboard_gamepad_mapping");
        list.scrollToPosition(position);
        list.layout(0, 0, 800, 1600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(GamepadMappingActivity.class.getName(), started.getComponent().getClassName());
        activity = Robolectric.buildActivity(GamepadMappingActivity.class, started).setup().get();
        activity.controller.layout(0, 0, 1000, 720);
        saved = activity.getSharedPreferences("keyboard_gamepad_mapping", 0);
    }

    /** A tap on the pad at canvas point (x, y) of its 100 x 72 drawing (10 px a unit here). */
    void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.controller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * 10, y * 10, 0));
        activity.controller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x * 10, y * 10, 0));
        idle();
    }

    void press(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /** The texts the pad draws. */
    List<String> drawnTexts() {
        List<String> texts = new ArrayList<>();
        activity.controller.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void tappedTargetTakesTheNextKeyAndAKeyMovesToTheLastButtonItWasGiven() {
        tap(75f, 39.2f);
        assertEquals(GamepadButton.A, activity.pendingTarget);
        press(KeyEvent.KEYCODE_SPACE);
        assertEquals("A", saved.getString("key_62", null));
        // SPACE on a device; Robolectric has no key names and gives the code.
        String name = KeyEvent.keyCodeToString(KeyEvent.KEYCODE_SPACE).replace("KEYCODE_", "");
        assertEquals(activity.getString(R.string.gamepad_mapping_ready, name, "A"), activity.hintView.getText().toString());
        assertTrue(drawnTexts().contains(name));

        tap(80.2f, 34f);
        press(KeyEvent.KEYCODE_SPACE);
        assertEquals("B", saved.getString("key_62", null));
        assertFalse(saved.getAll().containsValue("A"));
        assertFalse(activity.controller.state.keyBindings.containsValue(GamepadButton.A));
    }

    @Test
    public void testModeLightsTheMappedButtonWhileItsKeyIsHeldAndIgnoresOthers() {
        tap(75f, 39.2f);
        press(KeyEvent.KEYCODE_SPACE);
        activity.testModeButton.performClick();
        GamepadOverlayView pad = activity.controller;

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
        idle();
        assertTrue(pad.hasMapping(GamepadButton.A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
        idle();
        assertFalse(pad.hasMapping(GamepadButton.A));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Q));
        idle();
        assertEquals(0, pad.state.input.buttons);
        assertEquals(1, saved.getAll().size());
    }

    @Test
    public void backDropsAnArmedTargetFirstThenLeaves() {
        tap(75f, 39.2f);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(null, activity.pendingTarget);
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
