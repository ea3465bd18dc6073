package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.limelight.Game;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The menu a float ball opens: a window beside the ball listing the items its listener offers,
 * and further panels (the session-controls submenu) in windows of their own. bounds is the area
 * the menu and its panels may use.
 */
public final class DialogHolder {
    public final Game activity;
    public final FloatBall ball;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Rect bounds = new Rect();
    public final LinkedHashMap<String, View> panels = new LinkedHashMap<>();
    public GestureListener gestureListener;
    public View menuView;
    public WindowManager.LayoutParams menuParams;
    public boolean attached;

    public DialogHolder(Game activity, FloatBall ball, GestureListener gestureListener) {
        this.activity = activity;
        this.ball = ball;
        this.gestureListener = gestureListener;
    }

    /** A window of the given size, centred, that lets touches outside it reach the stream. */
    public static WindowManager.LayoutParams createLayoutParams(int width, int height) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    public final Context getHostContext() {
        return activity.isFinishing() || activity.isDestroyed() ? null : activity;
    }

    public final boolean canShowIn(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing() && ((Activity) context).getWindow() != null;
    }

    public final boolean isAttached() {
        return attached;
    }

    public final boolean isAllowedFor(Trigger trigger) {
        GestureListener listener = gestureListener;
        return listener != null && listener.onSelect(trigger);
    }

    /** Opens the menu with every item the listener offers, a check mark on those it reports on. */
    public final void show() {
        Context context = getHostContext();
        GestureListener listener = gestureListener;
        if (context == null || listener == null || attached) {
            return;
        }
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(bounds);
        if (bounds.isEmpty()) {
            bounds.set(0, 0, activity.getResources().getDisplayMetrics().widthPixels,
                    activity.getResources().getDisplayMetrics().heightPixels);
        }
        ThemeColors colors = UiSupport.themeColors(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(8.0F * density);
        list.setPadding(padding, padding, padding, padding);
        for (Trigger trigger : Trigger.values()) {
            if (!listener.onSelect(trigger)) {
                continue;
            }
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(Math.round(44.0F * density));
            TextView label = new TextView(context);
            String text = listener.getLabel(trigger);
            label.setText(text != null ? text : trigger.name());
            label.setTextColor(colors.textPrimary);
            row.addView(label, new LinearLayout.LayoutParams(0, -2, 1.0F));
            if (listener.onCheck(trigger)) {
                TextView check = new TextView(context);
                check.setText("\u2713");
                check.setTextColor(colors.accent);
                row.addView(check);
            }
            row.setClickable(true);
            row.setOnClickListener(new SwitchClickListener(row, trigger, this, 2));
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        GradientDrawable background = new GradientDrawable();
        background.setColor(colors.surface);
        background.setCornerRadius(12.0F * density);
        scroll.setBackground(background);
        scroll.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == android.view.MotionEvent.ACTION_OUTSIDE) {
                dismissMenu();
                GestureListener current = gestureListener;
                if (current != null) {
                    current.onCancel();
                }
                return true;
            }
            return false;
        });
        int width = Math.min(Math.round(240.0F * density), Math.max(1, bounds.width()));
        int height = Math.min(Math.round(360.0F * density), Math.max(1, bounds.height()));
        menuParams = createLayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT);
        menuParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        menuParams.gravity = Gravity.TOP | Gravity.START;
        Rect ballRect = ball.frame();
        menuParams.x = ClampKt.clampInt(ballRect.right, bounds.left, Math.max(bounds.left, bounds.right - width));
        menuParams.y = ClampKt.clampInt(ballRect.top, bounds.top, Math.max(bounds.top, bounds.bottom - height));
        activity.getWindowManager().addView(scroll, menuParams);
        menuView = scroll;
        attached = true;
        // While the menu shows, Back closes it (Game.dispatchNavigationAction).
        activity.controlModeState.mode = ControllerMode.FLOAT_BALL;
        listener.onStart();
    }

    public final void addPanel(View view, WindowManager.LayoutParams params, String tag) {
        removePanel(tag);
        activity.getWindowManager().addView(view, params);
        panels.put(tag, view);
    }

    public final void removePanel(String tag) {
        View view = panels.remove(tag);
        if (view != null) {
            try {
                activity.getWindowManager().removeViewImmediate(view);
            } catch (RuntimeException e) {
                // its window is already gone
            }
        }
    }

    /** With focus off, keys go to the stream while the menu stays open. */
    public final void setFocusable(boolean focusable) {
        View view = menuView;
        WindowManager.LayoutParams params = menuParams;
        if (view == null || params == null) {
            return;
        }
        if (focusable) {
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        if (attached) {
            activity.getWindowManager().updateViewLayout(view, params);
        }
    }

    /** Closes the submenus, keeping the menu. */
    public final void collapse() {
        for (String tag : new java.util.ArrayList<>(panels.keySet())) {
            removePanel(tag);
        }
        setFocusable(true);
    }

    /** Hides the menu and its panels without closing them. */
    public final void hide() {
        View view = menuView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        for (Map.Entry<String, View> entry : panels.entrySet()) {
            entry.getValue().setVisibility(View.GONE);
        }
    }

    /** Shows again what hide hid. */
    public final void reveal() {
        View view = menuView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        for (Map.Entry<String, View> entry : panels.entrySet()) {
            entry.getValue().setVisibility(View.VISIBLE);
        }
    }

    public final void dismissMenu() {
        collapse();
        View view = menuView;
        menuView = null;
        if (view != null) {
            try {
                activity.getWindowManager().removeViewImmediate(view);
            } catch (RuntimeException e) {
                // its window is already gone
            }
        }
        boolean wasAttached = attached;
        attached = false;
        if (wasAttached) {
            activity.controlModeState.mode = ControllerMode.NONE;
        }
        GestureListener listener = gestureListener;
        if (wasAttached && listener != null) {
            listener.onStop();
        }
    }

    public final void dismiss() {
        handler.removeCallbacksAndMessages(null);
        dismissMenu();
    }

    public final void dispatch(DialogAction action) {
        handler.post(action);
    }
}
