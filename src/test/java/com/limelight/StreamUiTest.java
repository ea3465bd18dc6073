package com.limelight;

import static com.limelight.StandInHost.await;
import static com.limelight.StandInHost.idle;
import static com.limelight.StandInHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.hardware.display.DisplayManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.limelight.cyberpalm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.Set;

import standin.HostStandIn;
import standin.ShadowMoonBridge;
import unnamed.DialogHolder;
import unnamed.FloatPair;
import unnamed.MediaItem;
import unnamed.ThumbnailGridView;

/** The in-stream UI over a running stream: perf overlay, float-ball menu, display selector, zoom, second screen. */
@RunWith(RobolectricTestRunner.class)
public class StreamUiTest {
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
    public void perfOverlayShowsTheChosenItemsAndUpdatesFromTheDecoder() throws Exception {
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                .putBoolean("checkbox_enable_perf_overlay", true)
                .putStringSet("perf_overlay_display_items", Set.of("fps", "decoder")).commit();
        Game game = startStream();
        TextView fps = game.findViewById(R.id.perf_fps);
        await(() -> fps.getText().toString().matches(".*Rd [1-9].*"));
        assertEquals(View.VISIBLE, game.findViewById(R.id.performanceOverlay).getVisibility());
        assertTrue(((TextView) game.findViewById(R.id.perf_decoder)).getText().toString().contains("c2.standin.avc.decoder"));
        assertEquals(View.GONE, game.findViewById(R.id.perf_resolution).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.perf_bandwidth).getVisibility());
    }

    @Test
    public void floatBallMenuClosesOnBackAndItsExitLeavesTheStream() throws Exception {
        Game game = startStream();
        View menu = openMenu(game);
        game.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertTrue(ShadowMoonBridge.isRunning());
        tap(game.getFloatBallHandler().floatBall.view);
        assertEquals(View.VISIBLE, menu.getVisibility());
        clickItem(menu, game.getString(R.string.float_ball_exit));
        assertTrue(game.isFinishing());
        controller.pause().stop().destroy();
        controller = null;
        idle();
        assertEquals(1, ShadowMoonBridge.calls("stopConnection").size());
    }

    @Test
    public void displaySelectorListsTheHostsDisplaysAndAChoiceReachesTheHost() throws Exception {
        host.cyberBase = true;
        Game game = startStream();
        List<FloatPair> tiles = openSelector(game);
        assertEquals(2, tiles.size());
        assertEquals("Stand-in Monitor", ((MediaItem) tiles.get(0).second).label);
        tapTile(tiles, "\\\\.\\DISPLAY2");
        String switched = game.getString(R.string.float_ball_screen_switched, "\\\\.\\DISPLAY2");
        await(() -> switched.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", host.displayControl.activeDisplay);

        // A host that stops answering: the choice fails and says so, the host keeps its display.
        tiles = openSelector(game);
        host.stop();
        tapTile(tiles, "Stand-in Monitor");
        await(() -> ShadowToast.getTextOfLatestToast().startsWith(game.getString(R.string.float_ball_screen_switch_failed, "")));
        assertEquals("2", host.displayControl.activeDisplay);
    }

    /** Opens the float ball's display selector; the tiles its grid draws, with their displays. */
    private List<FloatPair> openSelector(Game game) throws Exception {
        ShadowAlertDialog.reset();
        clickItem(openMenu(game), game.getString(R.string.float_ball_displays));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ThumbnailGridView grid = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ThumbnailGridView.class);
        grid.draw(new Canvas(Bitmap.createBitmap(Math.max(1, grid.getWidth()), Math.max(1, grid.getHeight()), Bitmap.Config.ARGB_8888)));
        return grid.hitRegions;
    }

    private static void tapTile(List<FloatPair> tiles, String label) {
        for (FloatPair tile : tiles) {
            if (((MediaItem) tile.second).label.equals(label)) {
                RectF area = (RectF) tile.first;
                View grid = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
                ThumbnailGridView view = find(grid, ThumbnailGridView.class);
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, area.centerX(), area.centerY(), 0));
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, area.centerX(), area.centerY(), 0));
                idle();
                return;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    @Test
    public void windowsScaleChoiceReachesTheHost() throws Exception {
        Game game = startStream();
        clickItem(openMenu(game), game.getString(R.string.ssk_windows_scale_title));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, shadowOf(prompt).getItems().length);
        shadowOf(prompt).clickOnItem(2);
        await(() -> host.displayControl.currentScale == 150 && !prompt.isShowing());
    }

    @Test
    public void directTouchTurnsOnAndOffAndIsStored() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
        prefs.edit().putBoolean("checkbox_touch_passthrough", true).commit();
        Game game = startStream();
        // A finger passed through and lifted leaves no contact for the switch to cancel on the host.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View touch = game.findViewById(R.id.backgroundTouchView);
        long now = SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300f, 200f, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300f, 200f, 0));
        clickItem(openMenu(game), game.getString(R.string.float_ball_touch_mode));
        assertEquals(game.getString(R.string.float_ball_direct_touch_enabled), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("checkbox_enable_enhanced_touch", false));
        clickItem(openMenu(game), game.getString(R.string.float_ball_touch_mode));
        assertEquals(game.getString(R.string.float_ball_mouse_enabled), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("checkbox_enable_enhanced_touch", true));
        List<ShadowMoonBridge.Call> touches = ShadowMoonBridge.calls("sendTouchEvent");
        assertEquals(2, touches.size());
        assertTrue(touches.stream().noneMatch(call -> call.args.get(0).equals((byte) 7)));
    }

    @Test
    public void controlPanelShowsAndHides() throws Exception {
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putBoolean("checkbox_panel_overlay", true).commit();
        Game game = startStream();
        clickItem(openMenu(game), game.getString(R.string.float_ball_panel));
        assertEquals(View.VISIBLE, game.connectionWait.getRenderer().root.getVisibility());
        clickItem(openMenu(game), game.getString(R.string.float_ball_panel));
        assertEquals(View.GONE, game.connectionWait.getRenderer().root.getVisibility());
    }

    @Test
    public void zoomLevelIsKeptWithinItsBounds() throws Exception {
        String key = "_" + host.uuid;
        app.getSharedPreferences("second_screen_panel", 0).edit().putBoolean("enabled" + key, true)
                .putFloat("scale" + key, 12f).putInt("migration_version" + key, 1).commit();
        Game game = startStream();
        View stream = game.getStreamView();
        assertEquals(10f, game.getZoomScale(), 0f);
        assertEquals(10f, stream.getScaleX(), 0f);
    }

    @Test
    public void secondScreenPanelOpensOnAnAddedDisplayAndItsKeyboardSendsKeys() throws Exception {
        int id = ShadowDisplayManager.addDisplay("w1280dp-h720dp", 2 /* Display.TYPE_EXTERNAL */);
        DisplayManager displays = (DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE);
        shadowOf(displays.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION);
        Game game = startStream();
        assertTrue(game.secondScreenPanel.presentation.isShowing());
        assertEquals(id, game.secondScreenPanel.presentation.getDisplay().getDisplayId());
        View q = findText(game.secondScreenPanel.panel.root, "Q");
        tap(q);
        List<ShadowMoonBridge.Call> keys = ShadowMoonBridge.calls("sendKeyboardInput");
        assertEquals(2, keys.size());
        assertEquals((short) 0x8051, keys.get(0).args.get(0));
        assertEquals((byte) 3, keys.get(0).args.get(1));
        assertEquals((byte) 4, keys.get(1).args.get(1));
    }

    /** Taps the float ball; the menu window it opens. */
    private View openMenu(Game game) {
        tap(game.getFloatBallHandler().floatBall.view);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
        View menu = windows.get(windows.size() - 1);
        DialogHolder holder = game.getFloatBallHandler().dialogHolder;
        assertEquals(holder.menuView, menu);
        return menu;
    }

    private static void clickItem(View menu, String label) {
        ((View) findText(menu, label).getParent()).performClick();
        idle();
    }

    private static View findText(View root, String text) {
        return find(root, TextView.class, text);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, null);
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
