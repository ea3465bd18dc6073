/*
 * Implements many listener interfaces in one class, and each callback casts the shared target
 * field to the type it needs, so the target decides which callbacks are usable. With a
 * MenuController target it drives the dual-proxy float menu: it builds the menu view, labels,
 * checks and dispatches Trigger commands, and returns input focus to the game on start, stop,
 * listener set and cancel. With a CountDownLatch target, success, failure and cancel each count
 * the latch down. Other targets serve as an event logger, animation-vector delegate, float spec,
 * toolbar, content key-value source or Service for the measurement logger.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import com.limelight.Game;
import com.limelight.cyberpalm.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class GameMenuHandler implements GestureListener, MenuCallback, IndexedFloatSpecs, VectorSpec, CancelListener, SuccessListener, FailureListener, MeasurementListener {
    public Object target;

    /**
     * The latch starts at count 1, so the first onResult, onError or onCancel releases any waiter.
     */
    public GameMenuHandler() {
        target = new CountDownLatch(1);
    }

    /**
     * target is stored untyped; a callback whose cast does not match it throws ClassCastException.
     */
    public GameMenuHandler(Object target) {
        this.target = target;
    }

    /**
     * Leaves target null, so only callbacks that never touch target, such as onAction and
     * onMenuItemSelected, can be used.
     */
    public GameMenuHandler(int unused) {}

    @Override
    public boolean onSelect(Trigger command) {
        command.getClass();
        int ordinal = command.ordinal();
        // Ordinals 6, 8 and 10 map to SESSION_CONTROLS, QUALITY and EXIT_STREAM, and any other
        // ordinal maps to null, so the result is true only for those three.
        return (ordinal != 6 ? ordinal != 8 ? ordinal != 10 ? null : DualProxyAction.EXIT_STREAM : DualProxyAction.QUALITY
                : DualProxyAction.SESSION_CONTROLS) != null;
    }

    @Override
    public boolean onAction(Trigger command) {
        command.getClass();
        // No command is ever handled here; the return value is always false.
        return false;
    }

    @Override
    public void onEvent(String source, String name, Bundle bundle) {
        // An empty or null source logs an _err event with origin auto at the current wall-clock
        // time. A non-empty source is rejected through Checks.fail.
        boolean empty = TextUtils.isEmpty(source);
        EventLogger logger = (EventLogger) target;
        MeasurementService service = (MeasurementService) logger.service;
        if (empty) {
            service.clock.getClass();
            logger.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis());
            return;
        }
        service.getClass();
        Checks.fail("Unexpected call on client side");
    }

    @Override
    public void onStart() {
        com.limelight.Game.restoreInputFocus((Game) ((MenuController) target).game);
    }

    /**
     * Only casts target to VectorSpecDelegate, which throws ClassCastException on a mismatch;
     * otherwise nothing happens.
     */
    @Override
    public void onPause() {
        ((VectorSpecDelegate) target).getClass();
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return false;
    }

    @Override
    public void onCancel() {
        // Both interfaces declare onCancel: the float-ball menu (MenuController target) gives focus back to
        // the game like its other callbacks; the task latch counts down.
        if (target instanceof MenuController) {
            com.limelight.Game.restoreInputFocus((Game) ((MenuController) target).game);
            return;
        }
        ((CountDownLatch) target).countDown();
    }

    /**
     * Success, failure and cancel all count down the same latch, so a waiter cannot tell which
     * outcome released it.
     */
    @Override
    public void onResult(Object result) {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public FloatSpec get(int i) {
        // Returns the same SingleFloatSpec for every index.
        return ((SingleFloatSpec) target);
    }

    @Override
    public AnimVector onStartAt(long time, AnimVector first, AnimVector second, AnimVector third) {
        return ((VectorSpecDelegate) target).onStartAt(time, first, second, third);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        Toolbar toolbar = (Toolbar) target;
        // While the overflow menu is showing, the change is not passed on. This appcompat's
        // toolbar keeps no menu providers, so there is nobody else to tell.
        if (toolbar.isOverflowMenuShowing()) {
            return;
        }
    }

    @Override
    public void onStop() {
        com.limelight.Game.restoreInputFocus((Game) ((MenuController) target).game);
    }

    @Override
    public AnimVector onRestart(long time, AnimVector first, AnimVector second, AnimVector third) {
        return ((VectorSpecDelegate) target).onRestart(time, first, second, third);
    }

    @Override
    public View createView(Context context, Screen cancelTarget, Screen actionTarget) {
        // Builds a vertical list of four items with 8 dp padding on each side. The three action
        // items share actionTarget and are told apart by MenuItemAction indices 0, 1 and 2; the
        // cancel item uses cancelTarget.
        MenuController mb = (MenuController) target;
        ThemeColors th = UiSupport.themeColors(context);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(mb.dp(8), mb.dp(8), mb.dp(8), mb.dp(8));
        ll.addView(mb.createItem(context, th, R.string.thor_dual_proxy_adjust_displays, new MenuItemAction(mb, actionTarget, 0)));
        ll.addView(mb.createItem(context, th, R.string.thor_dual_proxy_quality, new MenuItemAction(mb, actionTarget, 1)));
        ll.addView(mb.createItem(context, th, R.string.thor_dual_proxy_exit, new MenuItemAction(mb, actionTarget, 2)));
        ll.addView(mb.createItem(context, th, android.R.string.cancel, new Callback5(15, cancelTarget)));
        return ll;
    }

    @Override
    public AnimVector onCreate(AnimVector first, AnimVector second, AnimVector third) {
        return ((VectorSpecDelegate) target).onCreate(first, second, third);
    }

    @Override
    public long getDuration(AnimVector first, AnimVector second, AnimVector third) {
        return ((VectorSpecDelegate) target).getDuration(first, second, third);
    }

    @Override
    public void onError(Exception error) {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public void setListener(GestureController event) {
        com.limelight.Game.restoreInputFocus((Game) ((MenuController) target).game);
    }

    public Object queryPreferences() {
        // Reads rows with column 0 as the key and column 1 as the value; when keys repeat, the
        // later row's value wins.
        ContentKeyValueSource source = (ContentKeyValueSource) target;
        Cursor cursor = source.resolver.query(source.uri, ContentKeyValueSource.PROJECTION, null, null, null);
        if (cursor == null) {
            // A null cursor or zero rows both return the shared immutable empty map, so callers
            // must not modify the result.
            return Collections.EMPTY_MAP;
        }
        Map map;
        try {
            int count = cursor.getCount();
            if (count == 0) {
                return Collections.EMPTY_MAP;
            }
            // Small result sets use the compact map, larger ones a fully loaded HashMap
            if (count <= 256) {
                map = new SmallMap(count);
            } else {
                // With capacity count and load factor 1.0, all rows fit without a resize; for
                // example, 300 rows round up to capacity 512 with a threshold of 512.
                map = new HashMap<>(count, 1.0F);
            }
            while (cursor.moveToNext()) {
                map.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            // The finally block also closes the cursor on the early empty return.
            cursor.close();
        }
        return map;
    }

    @Override
    public String getLabel(Trigger command) {
        command.getClass();
        // Only the command that the switch table maps to 1 gets a label; every other command gets
        // null.
        switch (MenuCommandSwitch.$SwitchMap$unnamed$Trigger[command.ordinal()]) {
            case 1:
                return ((Game) ((MenuController) target).game).getString(R.string.thor_dual_proxy_adjust_displays);
            default:
                return null;
        }
    }

    @Override
    public void onRemove(Trigger command) {
        command.getClass();
        int ordinal = command.ordinal();
        DualProxyAction action;
        if (ordinal != 6) {
            if (ordinal != 8) {
                if (ordinal != 10) {
                    action = null;
                } else {
                    action = DualProxyAction.EXIT_STREAM;
                }
            } else {
                action = DualProxyAction.QUALITY;
            }
        } else {
            action = DualProxyAction.SESSION_CONTROLS;
        }
        // Unrecognised ordinals are ignored; the three known ones are broadcast through the game.
        if (action != null) {
            ((Game) ((MenuController) target).game).broadcastDualCommand(action);
        }
    }

    /**
     * Fetches the logger of the MeasurementService instance for the Service target and ensures it
     * is initialized before returning it.
     */
    public ServiceLogger createInstance() {
        ServiceLogger d = MeasurementService.getInstance((Service) target, null, null).logger;
        MeasurementService.ensureInitialized(d);
        return d;
    }

    @Override
    public boolean onCheck(Trigger command) {
        command.getClass();
        // Gives the same answer as onSelect, so the three dispatchable commands are the only ones
        // reported as checked.
        return onSelect(command);
    }
}
