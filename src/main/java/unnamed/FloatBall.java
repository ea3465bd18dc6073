package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.limelight.Game;

/**
 * The floating ball over the stream. It can be dragged anywhere inside its bounds (the crop
 * region when there is one, else the window) and remembers where it was left under prefsName. A
 * tap opens the menu of its listener; after fadeDelayMs without touch it fades to 40 %.
 */
public final class FloatBall {
    public static final float IDLE_ALPHA = 0.4F;

    public final Game activity;
    public final long fadeDelayMs;
    public final String prefsName;
    public final SharedPreferences prefs;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TextView view;
    public final int size;
    public final Runnable fadeTask;
    public GestureListener listener;
    public DialogHolder holder;
    public Rect bounds;

    public FloatBall(Game activity, long fadeDelayMs, String prefsName) {
        this.activity = activity;
        this.fadeDelayMs = fadeDelayMs;
        this.prefsName = prefsName;
        this.prefs = activity.getSharedPreferences(prefsName, 0);
        this.size = Math.round(48.0F * activity.getResources().getDisplayMetrics().density);
        view = new TextView(activity);
        this.fadeTask = () -> view.animate().alpha(IDLE_ALPHA).setDuration(300L).start();
        view.setText("\u2630");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xffffffff);
        view.setContentDescription(activity.getString(com.limelight.cyberpalm.R.string.float_ball_description));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xcc1a73e8);
        circle.setStroke(Math.max(1, size / 24), 0xffffffff);
        view.setBackground(circle);
        view.setElevation(size / 4.0F);
        view.setOnTouchListener(new DragListener());
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(view, new FrameLayout.LayoutParams(size, size));
            view.post(() -> moveTo(prefs.getFloat("x", 1.0F), prefs.getFloat("y", 0.3F)));
        }
        scheduleFade();
    }

    /** The ball in window coordinates. */
    public final Rect frame() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + size, location[1] + size);
    }

    private Rect area() {
        if (bounds != null && !bounds.isEmpty()) {
            return bounds;
        }
        View parent = (View) view.getParent();
        return parent == null ? new Rect(0, 0, size, size) : new Rect(0, 0, parent.getWidth(), parent.getHeight());
    }

    /** Places the ball at fractions of its area, kept fully inside. */
    public final void moveTo(float fractionX, float fractionY) {
        Rect area = area();
        float x = area.left + ClampKt.clamp(fractionX, 0.0F, 1.0F) * Math.max(0, area.width() - size);
        float y = area.top + ClampKt.clamp(fractionY, 0.0F, 1.0F) * Math.max(0, area.height() - size);
        view.setX(x);
        view.setY(y);
    }

    private void savePosition() {
        Rect area = area();
        float x = area.width() > size ? (view.getX() - area.left) / (area.width() - size) : 0.0F;
        float y = area.height() > size ? (view.getY() - area.top) / (area.height() - size) : 0.0F;
        prefs.edit().putFloat("x", ClampKt.clamp(x, 0.0F, 1.0F)).putFloat("y", ClampKt.clamp(y, 0.0F, 1.0F)).apply();
    }

    /** A new area for the ball (null: the whole window); it moves inside it. */
    public final void setBounds(Rect area) {
        bounds = area == null ? null : new Rect(area);
        moveTo(prefs.getFloat("x", 1.0F), prefs.getFloat("y", 0.3F));
    }

    public final void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible && holder != null) {
            holder.hide();
        }
    }

    public final void scheduleFade() {
        handler.removeCallbacks(fadeTask);
        view.animate().cancel();
        view.setAlpha(1.0F);
        if (fadeDelayMs > 0L) {
            handler.postDelayed(fadeTask, fadeDelayMs);
        }
    }

    public final void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

    public final void toggleMenu() {
        DialogHolder current = holder;
        if (current != null && current.isAttached()) {
            // A menu that Back hid comes back; a shown one closes.
            if (current.menuView.getVisibility() != View.VISIBLE) {
                current.reveal();
            } else {
                current.dismissMenu();
            }
            return;
        }
        GestureListener gestureListener = listener;
        if (gestureListener == null) {
            return;
        }
        DialogHolder created = new DialogHolder(activity, this, gestureListener);
        holder = created;
        gestureListener.setListener(new GestureController(this, created));
        created.show();
    }

    public final void remove() {
        cancelPending();
        DialogHolder current = holder;
        if (current != null) {
            current.dismiss();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    private final class DragListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private float startX;
        private float startY;
        private boolean dragging;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    scheduleFade();
                    handler.removeCallbacks(fadeTask);
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = v.getX();
                    startY = v.getY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (!dragging && Math.hypot(dx, dy) > slop) {
                        dragging = true;
                    }
                    if (dragging) {
                        Rect area = area();
                        v.setX(ClampKt.clamp(startX + dx, area.left, Math.max(area.left, area.right - size)));
                        v.setY(ClampKt.clamp(startY + dy, area.top, Math.max(area.top, area.bottom - size)));
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        savePosition();
                        GestureListener gestureListener = listener;
                        if (gestureListener != null) {
                            gestureListener.onStop();
                        }
                    } else {
                        v.performClick();
                        toggleMenu();
                    }
                    scheduleFade();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    scheduleFade();
                    return true;
                default:
                    return true;
            }
        }
    }
}
