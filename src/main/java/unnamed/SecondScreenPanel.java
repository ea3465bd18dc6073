package unnamed;

import android.annotation.SuppressLint;
import android.app.Presentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.limelight.cyberpalm.R;

import java.util.Collection;
import java.util.List;

/**
 * The control panel view that SecondScreenPanel2 places on a second display, below or over the
 * stream, or in picture-in-picture: a tab bar with the keyboard, a trackpad and the stream
 * settings (frame rate, resolution, gyro orientation, keyboard palette and key scheme), and the
 * statistics line. Flags: 16 alone makes a trackpad-only panel; other flags give every tab.
 */
public final class SecondScreenPanel {
    /** Only the drawable of a selected row; the rest of the look comes from the palette. */
    public static final class Theme {
        public final int selectedBackground;

        public Theme(int selectedBackground) {
            this.selectedBackground = selectedBackground;
        }
    }

    public final SecondScreenPanel2 host;
    public final Context context;
    public final View root;
    public final Presentation presentation;
    public final PanelContent content;
    public final boolean keyboardOnly;
    public final SharedPreferences panelPrefs;
    public final Theme theme = new Theme(R.drawable.ssk_tab_selected);
    /** The frame rates offered. */
    public final List keyItems = CollectionUtil.listOf(new String[]{"30", "60", "90", "120", "144"});
    /** The standard resolutions offered, as (value, label) pairs. */
    public final List detachedViews = CollectionUtil.listOf(new FloatPair[]{new FloatPair("1280x720", "1280 \u00d7 720"),
            new FloatPair("1920x1080", "1920 \u00d7 1080"), new FloatPair("2560x1440", "2560 \u00d7 1440"),
            new FloatPair("3840x2160", "3840 \u00d7 2160")});
    public final List schemes;
    public KeyboardPanel keyboard;
    public PanelRenderer renderer;
    public KeyboardControllerBase palette;
    public boolean gyroPortrait;
    public String schemeId;
    public LinearLayout tabBar;
    public FrameLayout contentArea;
    public TextView perfView;
    public View trackpad;
    public int selectedTab = -1;
    public boolean attached;
    public boolean switching;
    public boolean cursorEnabled;
    public Collection cursorDisplays;
    public CursorState cursorState;

    public SecondScreenPanel(SecondScreenPanel2 host, Context context, View root, Presentation presentation, int flags) {
        this(host, context, root, presentation, flags == 16 ? PanelContent.TRACKPAD : PanelContent.COMBINED, false);
    }

    public SecondScreenPanel(SecondScreenPanel2 host, Context context, View root, Presentation presentation, PanelContent content,
            boolean keyboardOnly) {
        this.host = host;
        this.context = context;
        this.root = root;
        this.presentation = presentation;
        this.content = content;
        this.keyboardOnly = keyboardOnly;
        this.panelPrefs = context.getSharedPreferences("second_screen_panel", 0);
        this.gyroPortrait = panelPrefs.getBoolean("gyro_portrait", false);
        this.palette = KeyboardLayouts.current(context);
        this.schemes = CollectionUtil.listOf(new CustomKeyScheme[]{
                new CustomKeyScheme("standard", context.getString(R.string.ssk_scheme_standard), KeyRows.standard())});
        this.schemeId = panelPrefs.getString("key_scheme", "standard");
    }

    public final float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    public final SharedPreferences streamPrefs() {
        return host.context.getSharedPreferences(PreferenceKeys.getPreferencesName(host.context), 0);
    }

    public final void attach() {
        tabBar = root.findViewById(R.id.ssk_tabs);
        contentArea = root.findViewById(R.id.ssk_content);
        perfView = root.findViewById(R.id.ssk_perf_text);
        host.perfText = perfView;
        attached = true;
        tabBar.removeAllViews();
        if (content == PanelContent.TRACKPAD) {
            tabBar.setVisibility(View.GONE);
            showTrackpad();
        } else {
            addTabButton(R.string.ssk_tab_keyboard, 0);
            if (!keyboardOnly && content != PanelContent.MAIN_KEYBOARD) {
                addTabButton(R.string.ssk_tab_trackpad, 1);
                addTabButton(R.string.ssk_tab_settings, 2);
            }
            selectTab(0);
        }
        applyTheme();
    }

    private void addTabButton(int label, int index) {
        TextView tab = (TextView) createTab(context.getString(label), v -> selectTab(index));
        tabBar.addView(tab, new LinearLayout.LayoutParams(0, -1, 1.0F));
    }

    public final void selectTab(int index) {
        selectedTab = index;
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View tab = tabBar.getChildAt(i);
            if (i == index) {
                tab.setBackgroundResource(theme.selectedBackground);
            } else {
                tab.setBackground(null);
            }
        }
        if (index == 0) {
            showKeyboard();
        } else if (index == 1) {
            showTrackpad();
        } else {
            showSettings();
        }
    }

    public final void showKeyboard() {
        KeyboardPanel current = keyboard;
        if (current != null) {
            current.resetState();
        }
        contentArea.removeAllViews();
        KeyboardPanel created = new KeyboardPanel(contentArea, new KeyboardCallback(host.game), host.game, 8);
        created.keySink = new TaskDispatcher(2, host);
        for (Object item : schemes) {
            CustomKeyScheme scheme = (CustomKeyScheme) item;
            if (scheme.getId().equals(schemeId)) {
                created.setLayout(scheme.getLayout());
            }
        }
        created.setKeyRestriction(host.keyRestrictionEnabled, host.allowedKeys, host.keyRestrictionListener);
        keyboard = created;
        applyTheme();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void showTrackpad() {
        KeyboardPanel current = keyboard;
        if (current != null) {
            current.resetState();
            keyboard = null;
        }
        contentArea.removeAllViews();
        View pad = new View(context);
        pad.setOnTouchListener(new TrackpadTouch());
        contentArea.addView(pad, new FrameLayout.LayoutParams(-1, -1));
        trackpad = pad;
        applyTheme();
    }

    /** Relative moves, a tap for the left button, two fingers for scrolling. */
    private final class TrackpadTouch implements View.OnTouchListener {
        private float lastX;
        private float lastY;
        private long downTime;
        private boolean moved;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            ConfigHolder2 connection = host.connection;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    downTime = event.getEventTime();
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    if (Math.abs(dx) < 1.0F && Math.abs(dy) < 1.0F) {
                        return true;
                    }
                    moved = true;
                    lastX = event.getX();
                    lastY = event.getY();
                    if (connection != null && host.game.isActiveInput(connection)) {
                        if (event.getPointerCount() >= 2) {
                            host.game.mouseVScroll((byte) Math.max(-127, Math.min(127, Math.round(-dy))));
                        } else {
                            connection.sendMouseMove((short) Math.round(dx), (short) Math.round(dy));
                        }
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    if (!moved && event.getEventTime() - downTime < 250L && connection != null && host.game.isActiveInput(connection)) {
                        host.game.mouseButtonEvent(1, true);
                        host.game.mouseButtonEvent(1, false);
                    }
                    return true;
                default:
                    return true;
            }
        }
    }

    public final void showSettings() {
        KeyboardPanel current = keyboard;
        if (current != null) {
            current.resetState();
            keyboard = null;
        }
        contentArea.removeAllViews();
        ScrollView scroll = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        contentArea.addView(scroll, new FrameLayout.LayoutParams(-1, -1));
        SharedPreferences prefs = streamPrefs();

        Button fps = new Button(context);
        new SwitchTask(fps, this, prefs, 9).invoke();
        fps.setOnClickListener(new SwitchClickListener(this, fps, prefs, 5));
        list.addView(fps);

        Button resolution = new Button(context);
        resolution.setText(context.getString(R.string.ssk_resolution_value, prefs.getString("list_resolution", "1920x1080")));
        resolution.setOnClickListener(new ActionClickListener(this, resolution, prefs, CollectionUtil.listOf(new Object[]{resolution}), 3));
        list.addView(resolution);

        Button gyro = new Button(context);
        updateGyroButton(this, host, gyro);
        gyro.setOnClickListener(new ActionClickListener(this, panelPrefs, gyro, host, 2));
        list.addView(gyro);

        addHeader(this, list, context.getString(R.string.ssk_keyboard_palette));
        LinearLayout palettes = new LinearLayout(context);
        palettes.setOrientation(LinearLayout.VERTICAL);
        rebuildLayout(palettes, this, host);
        list.addView(palettes);

        addHeader(this, list, context.getString(R.string.ssk_key_scheme));
        for (Object item : schemes) {
            CustomKeyScheme scheme = (CustomKeyScheme) item;
            View row = createTab(scheme.getName(), v -> new SwitchTask(scheme, "key_scheme", this, 8).invoke());
            if (scheme.getId().equals(schemeId)) {
                row.setBackgroundResource(theme.selectedBackground);
            }
            list.addView(row);
        }
        applyTheme();
    }

    /** A row that acts as a tab or a choice. */
    public final View createTab(String text, View.OnClickListener listener) {
        TextView tab = new TextView(context);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        int padding = Math.round(10.0F * getDensity());
        tab.setPadding(padding, padding, padding, padding);
        tab.setMinHeight(Math.round(44.0F * getDensity()));
        tab.setTextColor(palette.keyTextColor);
        tab.setClickable(true);
        tab.setOnClickListener(listener);
        return tab;
    }

    /** Replaces the content with a titled page and returns the container for its rows. */
    public static ViewGroup createSection(SecondScreenPanel panel, String title) {
        KeyboardPanel current = panel.keyboard;
        if (current != null) {
            current.resetState();
            panel.keyboard = null;
        }
        panel.contentArea.removeAllViews();
        LinearLayout section = new LinearLayout(panel.context);
        section.setOrientation(LinearLayout.VERTICAL);
        View back = panel.createTab("\u2039  " + title, v -> panel.showSettings());
        section.addView(back);
        panel.contentArea.addView(section, new FrameLayout.LayoutParams(-1, -1));
        return section;
    }

    public static void addHeader(SecondScreenPanel panel, LinearLayout layout, String text) {
        TextView header = new TextView(panel.context);
        header.setText(text);
        header.setTextColor(panel.palette.accentColor);
        int padding = Math.round(8.0F * panel.getDensity());
        header.setPadding(padding, padding, padding, padding / 2);
        layout.addView(header);
    }

    /** One row per (value, label) option; choosing one stores it as the stream resolution. */
    public static void addResolutionOptions(SecondScreenPanel panel, String current, LinearLayout layout, SharedPreferences prefs,
            DeferredTask onSelect, List options) {
        for (Object item : options) {
            FloatPair option = (FloatPair) item;
            String value = (String) option.first;
            View row = panel.createTab((String) option.second, v -> {
                prefs.edit().putString("list_resolution", value).apply();
                onSelect.execute();
            });
            if (value.equals(current)) {
                row.setBackgroundResource(panel.theme.selectedBackground);
            }
            layout.addView(row);
        }
    }

    /** After a resolution was chosen: the buttons show it and the settings page comes back. */
    public static void applySelection(SecondScreenPanel panel, Button button, SharedPreferences prefs, List views) {
        String text = panel.context.getString(R.string.ssk_resolution_value, prefs.getString("list_resolution", "1920x1080"));
        button.setText(text);
        for (Object view : views) {
            ((TextView) view).setText(text);
        }
        panel.vibrate();
        panel.showSettings();
    }

    public static void updateGyroButton(SecondScreenPanel panel, SecondScreenPanel2 host, Button button) {
        button.setText(panel.gyroPortrait ? R.string.ssk_gyro_portrait_on : R.string.ssk_gyro_portrait_off);
    }

    /** The palette rows, the current one marked. */
    public static void rebuildLayout(LinearLayout layout, SecondScreenPanel panel, SecondScreenPanel2 host) {
        layout.removeAllViews();
        for (Object item : PaletteRegistry.palettes) {
            KeyboardControllerBase palette = (KeyboardControllerBase) item;
            View row = panel.createTab(palette.name, new ActionClickListener(panel, palette, host, layout, 4));
            if (palette.id.equals(panel.palette.id)) {
                row.setBackgroundResource(panel.theme.selectedBackground);
            }
            layout.addView(row);
        }
    }

    /** Stores the chosen key scheme under prefKey and puts its layout on the keyboard. */
    public static void applyScheme(String prefKey, SecondScreenPanel panel, String schemeId) {
        panel.panelPrefs.edit().putString(prefKey, schemeId).apply();
        panel.schemeId = schemeId;
        panel.vibrate();
        if (panel.selectedTab == 2) {
            panel.showSettings();
        } else if (panel.keyboard != null) {
            panel.showKeyboard();
        }
    }

    public final void applyTheme() {
        KeyboardControllerBase colors = palette;
        root.setBackgroundColor(colors.backgroundColor);
        KeyboardPanel current = keyboard;
        if (current != null) {
            current.setColors(colors.keyColor, colors.keyTextColor);
        }
        if (perfView != null) {
            perfView.setTextColor(colors.keyTextColor);
        }
        if (trackpad != null) {
            trackpad.setBackgroundColor(colors.keyColor);
        }
    }

    public final void vibrate() {
        root.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    }

    public final void configureCompactBar(int keySize, boolean keyboardBar, boolean compactBar) {
        KeyboardPanel current = keyboard;
        if (current != null && (keyboardBar || compactBar)) {
            current.setKeySize(keySize);
        }
    }

    public final void onCollapsed() {
        if (content != PanelContent.TRACKPAD) {
            selectTab(0);
        }
    }

    /** The host started switching displays; the settings page shows that until it is rebuilt. */
    public final void onSwitch() {
        switching = true;
        if (perfView != null) {
            perfView.setText(R.string.ssk_switching_display);
        }
    }

    public final void updateCursor(boolean enabled, Collection displays, CursorState state) {
        cursorEnabled = enabled;
        cursorDisplays = displays;
        cursorState = state;
        View pad = trackpad;
        if (pad != null) {
            pad.setAlpha(enabled ? 1.0F : 0.5F);
        }
    }

    public final void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public final void refresh() {
        if (!attached) {
            return;
        }
        palette = KeyboardLayouts.current(context);
        if (selectedTab == 2) {
            showSettings();
        }
        applyTheme();
    }

    public final void dismiss() {
        KeyboardPanel current = keyboard;
        if (current != null) {
            current.resetState();
        }
        keyboard = null;
        attached = false;
        if (host.perfText == perfView) {
            host.perfText = null;
        }
        if (presentation != null) {
            try {
                presentation.dismiss();
            } catch (RuntimeException e) {
                // the display may already be gone
            }
        }
    }
}
