package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.limelight.Game;

import java.util.Collection;

/**
 * A keyboard panel drawn into a container inside the stream activity. The keyboard follows the
 * host system (Command instead of Ctrl on macOS), the theme and the chosen palette; it is hidden
 * until shown and releases its keys when reset, hidden or disposed.
 */
public final class PanelRenderer {
    public final Game game;
    public ViewGroup container;
    public FrameLayout root;
    public KeyboardPanel keyboard;
    public PlatformType platform = PlatformType.WINDOWS;
    public ThemeColors colors;
    public KeyboardControllerBase palette;
    public boolean visible;
    public ShowReason lastReason;
    public boolean cursorReady;
    public Collection displays;
    public CursorState cursorState;

    public PanelRenderer(Game game) {
        this.game = game;
    }

    public final void attach(ViewGroup container, Collection displays, CursorState cursorState) {
        detach();
        this.container = container;
        this.displays = displays;
        this.cursorState = cursorState;
        FrameLayout created = new FrameLayout(container.getContext());
        created.setVisibility(visible ? View.VISIBLE : View.GONE);
        container.addView(created, new FrameLayout.LayoutParams(-1, -2, android.view.Gravity.BOTTOM));
        root = created;
        keyboard = new KeyboardPanel(created, new KeyboardCallback(game), game, 24);
        applyLayout();
    }

    public final void detach() {
        KeyboardPanel current = keyboard;
        if (current != null) {
            current.resetState();
        }
        keyboard = null;
        FrameLayout view = root;
        root = null;
        if (view != null && container != null) {
            container.removeView(view);
        }
        container = null;
    }

    private void applyLayout() {
        KeyboardPanel current = keyboard;
        if (current == null) {
            return;
        }
        KeyRows rows = KeyRows.standard();
        current.setLayout(platform == PlatformType.MACOS ? rows.withCommandKey() : rows);
        KeyboardControllerBase keys = palette;
        if (keys != null) {
            current.setColors(keys.keyColor, keys.keyTextColor);
            root.setBackgroundColor(keys.backgroundColor);
        } else if (colors != null) {
            current.setColors(colors.surface, colors.textPrimary);
            root.setBackgroundColor(colors.background);
        }
    }

    public final void setPlatform(PlatformType platform) {
        this.platform = platform != null ? platform : PlatformType.WINDOWS;
        applyLayout();
    }

    public final void applyTheme(ThemeColors colors) {
        this.colors = colors;
        applyLayout();
    }

    public final void applyKeyboard(KeyboardControllerBase palette) {
        this.palette = palette;
        applyLayout();
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void show(ShowReason reason) {
        lastReason = reason;
        visible = true;
        if (root != null) {
            root.setVisibility(View.VISIBLE);
        }
    }

    public final void hide() {
        visible = false;
        reset();
        if (root != null) {
            root.setVisibility(View.GONE);
        }
    }

    public final void reset() {
        KeyboardPanel current = keyboard;
        if (current != null) {
            current.resetState();
        }
    }

    public final void updateCursor(boolean ready, Collection displays, CursorState state) {
        cursorReady = ready;
        this.displays = displays;
        cursorState = state;
    }

    public final void dispose() {
        visible = false;
        detach();
    }
}
