package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.limelight.Game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * An on-screen keyboard drawn into a container. A key goes down on touch and up on release;
 * Ctrl, Alt and Shift latch until the next key. With a restriction only the allowed key codes are
 * sent and the listener hears the others; custom keys press their codes as one shortcut.
 */
public final class KeyboardPanel {
    public final ViewGroup container;
    public final KeyboardCallback callback;
    public final Game game;
    public final int flags;
    public final LinearLayout view;
    public KeyRows rows = KeyRows.standard();
    public final LinkedHashSet<Short> pressedKeys = new LinkedHashSet<>();
    public final LinkedHashSet<Short> latchedModifiers = new LinkedHashSet<>();
    public Object style;
    public boolean customKeysEnabled;
    public Collection customKeys;
    public CustomKeyListener customKeyListener;
    public boolean restricted;
    public Collection allowedKeys;
    public RestrictedKeyListener restrictionListener;
    public int keySize;
    public int keyColor = 0xff3c4043;
    public int textColor = Color.WHITE;
    /** Where the second screen's keyboard sends its keys (TaskDispatcher kind 2); null: callback. */
    public TaskDispatcher keySink;

    public KeyboardPanel(ViewGroup container, KeyboardCallback callback, Game game, int flags) {
        this.container = container;
        this.callback = callback;
        this.game = game;
        this.flags = flags;
        this.keySize = Math.round(40.0F * container.getResources().getDisplayMetrics().density);
        view = new LinearLayout(container.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        container.addView(view, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        rebuild();
    }

    public final void applyStyle(Object style) {
        this.style = style;
        rebuild();
    }

    public final void setLayout(KeyRows rows) {
        resetState();
        this.rows = rows;
        rebuild();
    }

    public final void setKeySize(int keySize) {
        this.keySize = Math.max(1, keySize);
        rebuild();
    }

    public final void setColors(int keyColor, int textColor) {
        this.keyColor = keyColor;
        this.textColor = textColor;
        rebuild();
    }

    public final void setCustomKeys(boolean enabled, Collection keys, CustomKeyListener listener) {
        customKeysEnabled = enabled;
        customKeys = enabled ? keys : null;
        customKeyListener = enabled ? listener : null;
        rebuild();
    }

    public final void setKeyRestriction(boolean enabled, Collection keys, RestrictedKeyListener listener) {
        restricted = enabled;
        allowedKeys = enabled ? keys : null;
        restrictionListener = enabled ? listener : null;
    }

    /** Releases every key still down, latched modifiers included. */
    public final void resetState() {
        ArrayList<Short> held = new ArrayList<>(pressedKeys);
        held.addAll(latchedModifiers);
        pressedKeys.clear();
        latchedModifiers.clear();
        for (int i = held.size() - 1; i >= 0; i--) {
            send(held.get(i), false);
        }
    }

    public final void rebuild() {
        view.removeAllViews();
        if (customKeysEnabled && customKeys != null && !customKeys.isEmpty()) {
            LinearLayout row = newRow();
            for (Object item : customKeys) {
                short[] codes = (short[]) item;
                StringBuilder label = new StringBuilder();
                for (short code : codes) {
                    if (label.length() > 0) {
                        label.append('+');
                    }
                    label.append(KeyEvent.keyCodeToString(code).replace("KEYCODE_", ""));
                }
                TextView key = newKey(label.toString());
                key.setOnClickListener(v -> {
                    CustomKeyListener listener = customKeyListener;
                    if (listener != null) {
                        listener.onCustomKey(codes);
                    }
                });
                row.addView(key, keyParams());
            }
            view.addView(row);
        }
        for (int r = 0; r < rows.labels.size(); r++) {
            String[] labels = rows.labels.get(r);
            short[][] codes = rows.codes.get(r);
            LinearLayout row = newRow();
            for (int k = 0; k < labels.length; k++) {
                TextView key = newKey(labels[k]);
                bindKey(key, codes[k]);
                row.addView(key, keyParams());
            }
            view.addView(row);
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(view.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private LinearLayout.LayoutParams keyParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, keySize, 1.0F);
        int margin = Math.max(1, keySize / 20);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private TextView newKey(String label) {
        TextView key = new TextView(view.getContext());
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(textColor);
        key.setSingleLine(true);
        GradientDrawable background = new GradientDrawable();
        background.setColor(keyColor);
        background.setCornerRadius(keySize / 8.0F);
        key.setBackground(background);
        return key;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindKey(TextView key, short[] codes) {
        key.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setPressed(true);
                press(codes);
                return true;
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setPressed(false);
                release(codes);
                return true;
            }
            return true;
        });
    }

    private void send(short code, boolean down) {
        if (keySink != null) {
            keySink.apply(code, down);
        } else {
            callback.onKey(code, down);
        }
    }

    private static boolean isModifier(short code) {
        return code == KeyEvent.KEYCODE_CTRL_LEFT || code == KeyEvent.KEYCODE_CTRL_RIGHT || code == KeyEvent.KEYCODE_ALT_LEFT
                || code == KeyEvent.KEYCODE_ALT_RIGHT || code == KeyEvent.KEYCODE_SHIFT_LEFT || code == KeyEvent.KEYCODE_SHIFT_RIGHT;
    }

    private boolean allowed(short code) {
        if (!restricted) {
            return true;
        }
        Collection keys = allowedKeys;
        if (keys != null && (keys.contains(code) || keys.contains((int) code))) {
            return true;
        }
        RestrictedKeyListener listener = restrictionListener;
        if (listener != null) {
            listener.onRestrictedKey(code);
        }
        return false;
    }

    private void press(short[] codes) {
        for (short code : codes) {
            if (!allowed(code)) {
                return;
            }
        }
        for (short code : codes) {
            if (isModifier(code)) {
                // A latched modifier is released by a second tap.
                if (latchedModifiers.remove(code)) {
                    send(code, false);
                } else {
                    latchedModifiers.add(code);
                    send(code, true);
                }
            } else if (pressedKeys.add(code)) {
                send(code, true);
            }
        }
    }

    private void release(short[] codes) {
        boolean released = false;
        for (int i = codes.length - 1; i >= 0; i--) {
            if (pressedKeys.remove(codes[i])) {
                send(codes[i], false);
                released = true;
            }
        }
        if (released && pressedKeys.isEmpty() && !latchedModifiers.isEmpty()) {
            List<Short> modifiers = new ArrayList<>(latchedModifiers);
            latchedModifiers.clear();
            for (int i = modifiers.size() - 1; i >= 0; i--) {
                send(modifiers.get(i), false);
            }
        }
    }
}
