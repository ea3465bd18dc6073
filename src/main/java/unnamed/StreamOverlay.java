package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.limelight.Game;
import com.limelight.binding.input.advance_setting.superpage.SuperPageLayout;
import com.limelight.cyberpalm.R;

import java.util.Collection;

/**
 * The control overlay over the stream: a layer in the stream's frame that holds the on-screen
 * control elements of the current profile, the editor pages, and optionally a panel renderer
 * attached to the same frame.
 */
public final class StreamOverlay {
    public final FrameLayout container;
    public final Game activity;
    public final FrameLayout layer;
    public PanelRenderer renderer;
    public Collection displays;
    public CursorState cursorState;
    public boolean cursorReady;
    public int touchSense = 100;
    public ElementStore database;
    public SensitivityHandler sensitivityHandler;
    public PanelController controller;
    public PanelHolder panelHolder;
    /** What the on-screen elements send input through; active while they show. */
    public final ConfigHolder configHolder = new ConfigHolder();

    public StreamOverlay(FrameLayout container, Game activity) {
        this.container = container;
        this.activity = activity;
        configHolder.input = activity;
        configHolder.handler = new android.os.Handler(android.os.Looper.getMainLooper());
        configHolder.vibrator = (android.os.Vibrator) activity.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        layer = new FrameLayout(container.getContext());
        layer.setVisibility(View.GONE);
        container.addView(layer, new FrameLayout.LayoutParams(-1, -1));
    }

    public final void update(boolean ready, Collection displays, CursorState cursorState) {
        this.cursorReady = ready;
        this.displays = displays;
        this.cursorState = cursorState;
        PanelRenderer current = renderer;
        if (current != null) {
            current.updateCursor(ready, displays, cursorState);
        }
    }

    public final ConfigHolder getConfigHolder() {
        return configHolder;
    }

    public final PanelRenderer getRenderer() {
        return renderer;
    }

    public final ElementStore getDatabase() {
        ElementStore store = database;
        if (store == null) {
            store = new ElementStore(activity);
            database = store;
        }
        return store;
    }

    public final SensitivityHandler getSensitivityHandler() {
        SensitivityHandler handler = sensitivityHandler;
        if (handler == null) {
            handler = new SensitivityHandler(this);
            sensitivityHandler = handler;
        }
        return handler;
    }

    public final PanelHolder getPanelHolder() {
        PanelHolder holder = panelHolder;
        if (holder == null) {
            SuperPageLayout root = new SuperPageLayout(activity);
            SuperPageLayout info = new SuperPageLayout(activity);
            info.setVisibility(View.GONE);
            layer.addView(root, new FrameLayout.LayoutParams(-1, -1));
            layer.addView(info, new FrameLayout.LayoutParams(-1, -1));
            holder = new PanelHolder(root, info);
            panelHolder = holder;
            new PageController(this, holder);
        }
        return holder;
    }

    public final PanelController getController() {
        PanelController current = controller;
        if (current == null) {
            current = new PanelController(this, getDatabase().defaultConfig(activity.getString(R.string.overlay_default_profile)));
            controller = current;
        }
        return current;
    }

    public final void dismiss() {
        configHolder.active = false;
        PanelRenderer current = renderer;
        renderer = null;
        if (current != null) {
            current.dispose();
        }
        container.removeView(layer);
        ElementStore store = database;
        if (store != null) {
            store.close();
        }
    }
}
