package unnamed;

import android.app.Activity;
import android.app.Presentation;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.limelight.Game;
import com.limelight.theme.CyberBootView;
import com.limelight.ui.StreamView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hosts the second-screen control panel: on a secondary display as a presentation,
 * inside the stream activity as a split or overlay panel, or in PIP mode.
 */
public final class SecondScreenPanel2 implements PerfStatsListener {
    /**
     * Target of showStats; while it is null, stats are ignored. release and restartPip clear it.
     */
    public TextView perfText;
    /**
     * True while this object is in game.perfStatsListeners; every add and remove checks it, so the
     * listener is never added twice or removed when absent.
     */
    public boolean registered;
    /**
     * Key-restriction state kept here so it can be handed to panels; setKeyRestriction keeps
     * allowedKeys empty and the listener null whenever this is false.
     */
    public boolean keyRestrictionEnabled;
    public RestrictedKeyListener keyRestrictionListener;
    /**
     * Disposed and dropped by release, which cancels its pending work and clears its handler.
     */
    public HintController hintController;
    /**
     * splitMode and overlayMode are set as a pair by showSplit and showOverlay, so at most one is
     * true; onDisplaysChanged checks pipMode, then overlayMode, then splitMode, and treats the
     * case where none is set as the presentation form.
     */
    public boolean splitMode;
    public boolean overlayMode;
    /**
     * Vertical LinearLayout added to the content root with BOTTOM gravity; its first child is the
     * toggle button and its second is collapsibleView. Every teardown path detaches it from its
     * parent and sets it to null.
     */
    public LinearLayout panelLayout;
    /**
     * View that the split form is rebuilt around; restoreStreamView falls back to it when
     * streamView is null.
     */
    public View anchorView;
    /**
     * Inflated panel content, hidden with GONE while collapsed and given weight 1 so that it fills
     * the layout's remaining height when shown.
     */
    public View collapsibleView;
    public TextView toggleButton;
    public boolean collapsed;
    /**
     * SPLIT or OVERLAY while an embedded panel exists, otherwise null; isEmbedded,
     * refreshPanelViews and release decide from it whether a layout pass or a stream-view restore
     * is needed.
     */
    public AdaptivePanelMode panelMode;
    public View streamView;
    /**
     * The content root that holds the single rootLayoutListener; attachLayoutListeners moves the
     * listener only when the root changes.
     */
    public ViewGroup layoutRoot;
    public PanelLayoutListener rootLayoutListener;
    /**
     * Bumped by every refreshPanelViews call and by release; each LayoutPassTask receives the
     * value current when it was queued.
     */
    public long layoutGeneration;
    /**
     * Both are cleared whenever an embedded panel is torn down.
     */
    public PanelLayoutParams lastLayoutParams;
    public String lastLayoutKey;
    /**
     * Reserved size in pixels, never negative because setReservedSize clamps it; changing it
     * triggers an immediate layout pass.
     */
    public int reservedWidth;
    public int reservedHeight;
    /**
     * Set only by prepare; until then findSecondaryDisplay returns null, so no presentation can be
     * shown.
     */
    public DisplayManager displayManager;
    public Display display;
    /**
     * Set together by showPresentation from the chosen display's real size.
     */
    public boolean portrait;
    public Boolean lastPortrait;
    public boolean ready;
    public boolean secondScreenActive;
    public boolean inputChannelActive;
    public RefreshJob pendingRefresh;
    public String lastDisplayKey;
    /**
     * Incremented by release.
     */
    public long displayGen;
    /**
     * Main panel in every form: the presentation panel, the embedded split or overlay panel, or
     * the panel inside pipHost.
     */
    public SecondScreenPanel panel;
    /**
     * Extra panel shown only in PIP mode, on a dedicated secondary display through its own
     * Presentation.
     */
    public SecondScreenPanel trackpadPanel;
    /**
     * Full-size FrameLayout over the content root that holds the PIP panel; showPipPanel builds it
     * only while it and panel are both null.
     */
    public FrameLayout pipHost;
    public boolean pipMode;
    /**
     * Records whether the PIP layout used the portrait variant; it stays null until a PIP host is
     * built and is reset by restartPip and release.
     */
    public Boolean portraitLayout;
    /**
     * Unregistered from displayManager by release.
     */
    public DisplayChangeListener displayListener;
    /**
     * The activity and the game are passed separately to the constructor, so the code keeps both
     * even though both have type Game.
     */
    public final Game activity;
    /** The activity as the panels read preferences through it. */
    public final Context context;
    public final StreamPreferences screen;
    public final ConfigHolder2 connection;
    public final Game game;
    public final TaskScope scope;
    /**
     * Both variants start at 1 in the constructor.
     */
    public int layoutVariant;
    public int keyboardVariant;
    /**
     * Raw list of TrackInfo; resolveViewport takes the first active entry with a positive size,
     * and setStreamSize replaces the list with one entry or with the shared empty list.
     */
    public List videoTracks;
    /**
     * Every scheduled task runs on the main looper, where the views are touched.
     */
    public final Handler handler;
    /**
     * Token object for postAtTime, so that release can drop every scheduled task at once with
     * removeCallbacksAndMessages(lock).
     */
    public final Object lock;
    /**
     * released blocks new panel builds and layout passes; generation changes on each release and
     * reopen and becomes the token of tasks scheduled with bit 2.
     */
    public final SessionGuard session;
    /**
     * Keys the keyboards may send while restriction is on; setKeyRestriction stores a list copy or
     * the shared empty list.
     */
    public Collection allowedKeys;
    /**
     * Records pressed keys; releaseHeldKeys sends key-up through its KeyEventCallback for each
     * entry.
     */
    public final HeldKeyTracker heldKeys;

    public SecondScreenPanel2(ConfigHolder2 connection, StreamPreferences screen, Game activity, Game game) {
        this.activity = activity;
        this.context = activity;
        this.screen = screen;
        this.connection = connection;
        this.game = game;
        scope = TaskScopes.create();
        layoutVariant = 1;
        this.keyboardVariant = 1;
        // videoTracks and allowedKeys both start as the same shared empty instance, so
        // resolveViewport falls back to the preference size until a stream size arrives.
        EmptyItems empty = (EmptyItems) (videoTracks = EmptyItems.INSTANCE);
        handler = new Handler(Looper.getMainLooper());
        lock = new Object();
        SessionGuard guard = new SessionGuard();
        // The generation starts at 1; the first release makes it 2, and a reopen after that makes
        // it 3.
        guard.generation = 1L;
        session = guard;
        allowedKeys = empty;
        // Held keys are sent back through a callback that refers to this object, so
        // releaseHeldKeys can emit key-ups without knowing the sender.
        heldKeys = new HeldKeyTracker(new KeyEventCallback(2, this));
    }

    /** Rebuilds whichever panel form is active after the set of displays changed. */
    public static final void onDisplaysChanged(SecondScreenPanel2 owner) {
        // Taken once because every branch may need to unregister this object from the game's stats
        // listeners.
        ArrayList listeners = owner.game.perfStatsListeners;
        // After release nothing is rebuilt, so a late display event cannot bring a panel back.
        if (!owner.session.released) {
            // PIP has its own teardown and rebuild, which also re-checks for a dedicated display.
            if (owner.pipMode) {
                owner.restartPip();
                return;
            }
            // The overlay is removed fully and rebuilt by showOverlay, which starts collapsed, so
            // a user-expanded overlay comes back collapsed.
            if (owner.overlayMode) {
                SecondScreenPanel panel = owner.panel;
                if (panel != null) {
                    panel.dismiss();
                }
                owner.panel = null;
                if (owner.registered) {
                    listeners.remove(owner);
                    owner.registered = false;
                }
                View layout = owner.panelLayout;
                if (layout != null) {
                    ViewParent parent = layout.getParent();
                    ViewGroup group;
                    if (parent instanceof ViewGroup) {
                        group = (ViewGroup) parent;
                    } else {
                        group = null;
                    }
                    if (group != null) {
                        group.removeView(layout);
                    }
                }
                owner.panelLayout = null;
                owner.collapsibleView = null;
                owner.toggleButton = null;
                owner.overlayMode = false;
                owner.panelMode = null;
                owner.collapsed = false;
                owner.lastLayoutParams = null;
                owner.lastLayoutKey = null;
                // showOverlay builds only when panel is null, which is why panel and the layout
                // are cleared first; streamView is still set here and becomes the overlay's
                // target.
                owner.showOverlay(owner.streamView);
                return;
            }
            // With no embedded mode set, the panel is the presentation on a secondary display.
            if (!owner.splitMode) {
                SecondScreenPanel panel = owner.panel;
                if (panel != null) {
                    // Its display may already have been removed when this event arrives, so a
                    // failing dismiss is swallowed and the rebuild continues.
                    try {
                        panel.dismiss();
                    } catch (Exception e) {
                        // the presentation may already be gone with its display
                    }
                }
                owner.panel = null;
                if (owner.registered) {
                    listeners.remove(owner);
                    owner.registered = false;
                }
                // showPresentation looks for a secondary display again; if none remains, panel
                // stays null and nothing is shown.
                owner.showPresentation();
                return;
            }
            // The anchor and the collapsed state are read before teardown resets them, so the
            // rebuilt split panel keeps the user's collapsed state.
            View anchor = owner.anchorView;
            boolean wasCollapsed = owner.collapsed;
            // Keys still pressed on the outgoing keyboard get their key-up before that panel is
            // dismissed.
            owner.releaseHeldKeys();
            SecondScreenPanel panel = owner.panel;
            if (panel != null) {
                panel.dismiss();
            }
            owner.panel = null;
            if (owner.registered) {
                listeners.remove(owner);
                owner.registered = false;
            }
            View layout = owner.panelLayout;
            if (layout != null) {
                ViewParent parent = layout.getParent();
                ViewGroup group;
                if (parent instanceof ViewGroup) {
                    group = (ViewGroup) parent;
                } else {
                    group = null;
                }
                if (group != null) {
                    group.removeView(layout);
                }
            }
            owner.panelLayout = null;
            owner.collapsibleView = null;
            owner.toggleButton = null;
            owner.splitMode = false;
            owner.panelMode = null;
            owner.collapsed = false;
            owner.lastLayoutParams = null;
            owner.lastLayoutKey = null;
            // Without an anchor view there is nothing to split around, so the split panel stays
            // removed.
            if (anchor != null) {
                owner.showSplit(anchor, wasCollapsed);
            }
        }
    }

    /**
     * Empty values add nothing, so a stat missing from the map produces no line. Any other value
     * is written as label, separator, value and newline.
     */
    public static final void appendStat(StringBuilder builder, String label, String value) {
        if (value.length() > 0) {
            builder.append(label);
            builder.append("\uff1a");
            builder.append(value);
            builder.append('\n');
        }
    }

    /**
     * The stats map is keyed by the localized label text, so the key is looked up through the same
     * string resource; a missing key yields an empty string.
     */
    public static final String statValue(HashMap map, SecondScreenPanel2 owner, int labelRes) {
        String value = (String) map.get(owner.activity.getString(labelRes));
        return value == null ? "" : value;
    }

    /**
     * A square display counts as portrait because the test is height >= width; for example 1080 x
     * 1080 returns true and 1920 x 1080 returns false.
     */
    public static boolean isPortrait(Display display) {
        try {
            Point point = new Point();
            display.getRealSize(point);
            if (point.y >= point.x) {
                return true;
            }
        } catch (Exception e) {
            // treat an unreadable display size as landscape
        }
        return false;
    }

    /** Posts {@code task} on the main handler; bits in {@code defaults} select default delay and token. */
    public static void schedule(SecondScreenPanel2 owner, long delayMs, long token, PanelTask task, int defaults) {
        long noDelay = 0L;
        if ((defaults & 1) != 0) {
            delayMs = 0L;
        }
        long taskToken = (defaults & 2) != 0 ? owner.session.generation : token;
        // A negative delay becomes 0, so the task is posted for now instead of in the past.
        long at = SystemClock.uptimeMillis() + (delayMs >= 0L ? delayMs : noDelay);
        // Every post uses lock as its token, which is what lets release remove them all in one
        // call.
        owner.handler.postAtTime(new GuardedTask(4, taskToken, owner, task), owner.lock, at);
    }

    /**
     * Gives the stream view back the whole window after an embedded panel goes away: MATCH_PARENT
     * both ways, CENTER gravity and zero margins. The game then re-lays out the stream, updates
     * system UI and, when a stream config exists, resizes the surface to the target resolution.
     * Only FrameLayout params are rewritten; other parent types keep their params.
     */
    public final void restoreStreamView() {
        View view = streamView;
        if (view == null) {
            view = anchorView;
            if (view == null) {
                return;
            }
        }
        FrameLayout.LayoutParams params = null;
        StreamView stream;
        if (view instanceof StreamView) {
            stream = (StreamView) view;
        } else {
            stream = null;
        }
        if (stream != null) {
            stream.requestRelayout();
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            params = (FrameLayout.LayoutParams) layoutParams;
        }
        if (params != null) {
            params.width = -1;
            params.height = -1;
            params.gravity = 17;
            params.leftMargin = 0;
            params.topMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 0;
            view.setLayoutParams(params);
        }
        Game game = this.game;
        game.refreshStreamLayout();
        game.updateSystemUi();
        if (game.streamConfig != null) {
            ResolutionSize resolution = game.getTargetResolution();
            game.updateSurfaceSize(resolution.width, resolution.height, false);
        }
        // The follow-up runnable is posted on the view, so it runs after the layout changes made
        // above.
        view.post(new PanelRunnable(this, 1));
    }

    /**
     * Flips the overlay between its bar and the expanded content, then resizes the layout to the
     * height that PanelLayoutMath gives for the new state. Does nothing without an overlay layout.
     */
    public final void toggleOverlayCollapsed() {
        View view = panelLayout;
        if (view == null) {
            return;
        }
        ViewMetrics metrics = measureWindow();
        float density = metrics.density;
        KeyboardBarSpec keyboardBar = KeyboardBarLayout.compute(density, metrics.contentWidth(), metrics.contentHeight());
        CompactBarSpec compactBar = PanelLayoutMath.computeCompactBar(density, metrics.contentWidth(), metrics.contentHeight());
        boolean keyboardBarEnabled = keyboardBar.enabled;
        boolean compactBarEnabled = compactBar.enabled;
        // Bar height prefers the keyboard bar, then the compact bar, then 22 dp; at density 2.0
        // with neither bar enabled it is 44 px.
        int barHeight = keyboardBarEnabled ? keyboardBar.height
                : compactBarEnabled ? compactBar.height : (int) (density() * 22.0F);
        boolean wasCollapsed = collapsed;
        collapsed = !wasCollapsed;
        int visible = 0;
        int hideToggle;
        // When a keyboard bar exists and the overlay is expanding, the toggle is hidden and the
        // bar height passed to measurement becomes 0, so the expanded content takes the full panel
        // height.
        if (keyboardBarEnabled && wasCollapsed) {
            hideToggle = 1;
        } else {
            hideToggle = 0;
        }
        if (hideToggle != 0) {
            barHeight = 0;
        }
        // On collapse the keyboard state is reset and the panel is told, before its content is
        // hidden.
        if (!wasCollapsed) {
            SecondScreenPanel panel = this.panel;
            if (panel != null) {
                KeyboardPanel keyboard = panel.keyboard;
                if (keyboard != null) {
                    keyboard.resetState();
                }
                panel.onCollapsed();
            }
        }
        View content = collapsibleView;
        if (content != null) {
            // Visibility follows the old state: expanding shows the content (VISIBLE) and
            // collapsing hides it (GONE).
            content.setVisibility(wasCollapsed ? 0 : 8);
        }
        // Measured with the already flipped collapsed flag, so the height fits the new state.
        int height = measurePanelHeight(AdaptivePanelMode.OVERLAY, collapsed, barHeight);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        FrameLayout.LayoutParams params;
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            params = (FrameLayout.LayoutParams) layoutParams;
        } else {
            params = null;
        }
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
        TextView button = toggleButton;
        if (button != null) {
            button.setVisibility(hideToggle != 0 ? 8 : visible);
            // The label and the open or close description follow the new state; after collapsing,
            // the keyboard-bar label is used when that bar is enabled.
            button.setText(wasCollapsed ? "\u2304" : keyboardBarEnabled ? "\u2328  \u952e\u76d8" : "\u2303");
            int description = wasCollapsed ? com.limelight.cyberpalm.R.string.ssk_keyboard_panel_close
                    : com.limelight.cyberpalm.R.string.ssk_keyboard_panel_open;
            button.setContentDescription(this.activity.getString(description));
        }
        // The immediate layout pass lets the other panel views follow the new height.
        refreshPanelViews(true);
    }

    /**
     * Turning restriction on copies the given keys into a list; turning it off stores the shared
     * empty list and drops the listener even if one was passed. Both panels' keyboards receive the
     * same settings, and a panel without a keyboard is skipped.
     */
    public final void setKeyRestriction(boolean enabled, Collection keys, RestrictedKeyListener listener) {
        keyRestrictionEnabled = enabled;
        Collection effectiveKeys;
        if (enabled) {
            effectiveKeys = (Collection) CollectionUtil.toList((Iterable) keys);
        } else {
            effectiveKeys = EmptyItems.INSTANCE;
        }
        allowedKeys = effectiveKeys;
        if (!enabled) {
            listener = null;
        }
        keyRestrictionListener = listener;
        SecondScreenPanel panel = this.panel;
        if (panel != null) {
            boolean restricted = keyRestrictionEnabled;
            KeyboardPanel keyboard = panel.keyboard;
            if (keyboard != null) {
                keyboard.setKeyRestriction(restricted, effectiveKeys, listener);
            }
        }
        SecondScreenPanel trackpad = this.trackpadPanel;
        if (trackpad != null) {
            boolean restricted = keyRestrictionEnabled;
            Collection currentKeys = allowedKeys;
            RestrictedKeyListener currentListener = keyRestrictionListener;
            KeyboardPanel keyboard = trackpad.keyboard;
            if (keyboard != null) {
                keyboard.setKeyRestriction(restricted, currentKeys, currentListener);
            }
        }
    }

    /**
     * Negative sizes clamp to 0, so (-5, 10) is stored as (0, 10); an unchanged size returns early
     * without scheduling a layout pass.
     */
    public final void setReservedSize(int width, int height) {
        if (width < 0) {
            width = 0;
        }
        if (height < 0) {
            height = 0;
        }
        if (reservedWidth == width && reservedHeight == height) {
            return;
        }
        reservedWidth = width;
        reservedHeight = height;
        refreshPanelViews(true);
    }

    /**
     * A collapsed panel shows the expand glyph and the expand description; an expanded panel shows
     * the collapse ones.
     */
    public final void updateToggleButton(TextView button) {
        button.setText(collapsed ? "\u2303" : "\u2304");
        int description = !collapsed ? com.limelight.cyberpalm.R.string.ssk_panel_collapse
                : com.limelight.cyberpalm.R.string.ssk_panel_expand;
        button.setContentDescription(activity.getString(description));
    }

    @Override
    public final void showStats(HashMap map) {
        TextView view = perfText;
        if (view != null) {
            StringBuilder builder = new StringBuilder();
            String resolution = statValue(map, this, com.limelight.cyberpalm.R.string.perf_resolution);
            String fps = statValue(map, this, com.limelight.cyberpalm.R.string.perf_fps);
            Context context = this.activity;
            String resolutionLabel = context.getString(com.limelight.cyberpalm.R.string.perf_resolution);
            // Resolution and frame rate share a line, for example 1920x1080@60; without a frame
            // rate only the resolution is shown.
            appendStat(builder, resolutionLabel, fps.length() > 0 ? MessageFormatter.concatAll(resolution, "@", fps) : resolution);
            String decoderLabel = context.getString(com.limelight.cyberpalm.R.string.perf_decoder);
            appendStat(builder, decoderLabel, statValue(map, this, com.limelight.cyberpalm.R.string.perf_decoder));
            String receivedFps = statValue(map, this, com.limelight.cyberpalm.R.string.perf_rx_fps);
            String renderedFps = statValue(map, this, com.limelight.cyberpalm.R.string.perf_rd_fps);
            String generatedFps = statValue(map, this, com.limelight.cyberpalm.R.string.perf_fg_fps);
            // The Rx/Rd line appears only when a received rate exists; FG is appended only when it
            // is non-empty and not "0", so rates 60, 59 and 0 give "Rx 60 / Rd 59".
            if (receivedFps.length() > 0) {
                StringBuilder fpsLine = new StringBuilder(MessageFormatter.concatAll("Rx ", receivedFps, " / Rd ", renderedFps));
                if (generatedFps.length() > 0 && !generatedFps.equals("0")) {
                    fpsLine.append(" / FG ".concat(generatedFps));
                }
                String fpsLabel = context.getString(com.limelight.cyberpalm.R.string.perf_fps);
                appendStat(builder, fpsLabel, fpsLine.toString());
            }
            String frameLossLabel = context.getString(com.limelight.cyberpalm.R.string.perf_frame_loss);
            appendStat(builder, frameLossLabel, statValue(map, this, com.limelight.cyberpalm.R.string.perf_frame_loss));
            String rttLabel = context.getString(com.limelight.cyberpalm.R.string.perf_network_rtt);
            appendStat(builder, rttLabel, statValue(map, this, com.limelight.cyberpalm.R.string.perf_network_rtt));
            String decodeTimeLabel = context.getString(com.limelight.cyberpalm.R.string.perf_decode_time);
            appendStat(builder, decodeTimeLabel, statValue(map, this, com.limelight.cyberpalm.R.string.perf_decode_time));
            String hostLatencyLabel = context.getString(com.limelight.cyberpalm.R.string.perf_host_latency);
            appendStat(builder, hostLatencyLabel, statValue(map, this, com.limelight.cyberpalm.R.string.perf_host_latency));
            String renderLatencyLabel = context.getString(com.limelight.cyberpalm.R.string.perf_render_latency);
            appendStat(builder, renderLatencyLabel, statValue(map, this, com.limelight.cyberpalm.R.string.perf_render_latency));
            String bandwidthLabel = context.getString(com.limelight.cyberpalm.R.string.perf_bandwidth);
            appendStat(builder, bandwidthLabel, statValue(map, this, com.limelight.cyberpalm.R.string.perf_bandwidth));
            // This stat is keyed by a fixed literal rather than a string resource, and the literal
            // also serves as its label.
            String onePercentLow = (String) map.get("1% Low");
            appendStat(builder, "1% Low", onePercentLow == null ? "" : onePercentLow);
            // When nothing was appended, the previous text stays instead of being blanked.
            if (builder.length() > 0) {
                view.setText(StringUtil2.trim(builder.toString()).toString());
            }
        }
    }

    /**
     * Only a released session is reopened; bumping the generation again means tokens taken before
     * the release and tokens taken during it both differ from the new value, for example 3, then 4
     * on release, then 5 on reopen.
     */
    public final void reopenSession() {
        SessionGuard guard = session;
        if (guard.released) {
            guard.released = false;
            guard.generation += 1L;
        }
    }

    /**
     * Builds the PIP form: a full-size host over the content root with the main panel, plus, when
     * a secondary display exists, a presentation panel on that display. Does nothing after release
     * or outside PIP mode.
     */
    public final void showPipPanel() {
        if (!session.released && pipMode) {
            Display display = findSecondaryDisplay();
            this.display = display;
            // Without a secondary display the layout is COMBINED with no dedicated display; with
            // one it is KEYBOARD and uses that display.
            PipLayout layout = display == null ? new PipLayout(PipLayoutKind.COMBINED, false)
                    : new PipLayout(PipLayoutKind.KEYBOARD, true);
            // The kind's ordinal picks the content: ordinal 0 builds nothing, 1 uses the combined
            // content, 2 the main keyboard, and any other value returns.
            int ordinal = layout.kind.ordinal();
            if (ordinal != 0) {
                PanelContent mainKeyboard = PanelContent.MAIN_KEYBOARD;
                PanelContent panelContent;
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        Assertions.noWhenBranchMatched();
                        return;
                    }
                    panelContent = mainKeyboard;
                } else {
                    panelContent = PanelContent.COMBINED;
                }
                SecondScreenPanel current = this.panel;
                int landscapeLayout = com.limelight.cyberpalm.R.layout.presentation_second_screen;
                Activity activity = this.activity;
                // The host is built only while neither a panel nor a host exists, so repeated
                // calls do not stack hosts.
                if (current == null && pipHost == null) {
                    ViewGroup contentRoot = (ViewGroup) activity.findViewById(android.R.id.content);
                    if (contentRoot != null) {
                        boolean portraitScreen = isPortraitScreen();
                        this.portraitLayout = portraitScreen;
                        FrameLayout host = new FrameLayout(activity);
                        // Clickable, focusable and raised by 16 dp, the host takes touches meant
                        // for the views beneath it.
                        host.setClickable(true);
                        host.setFocusable(true);
                        host.setElevation(density() * 16.0F);
                        contentRoot.addView(host, new FrameLayout.LayoutParams(-1, -1));
                        pipHost = host;
                        Context context = applyFontScale(activity);
                        View view = LayoutInflater.from(context)
                                .inflate(portraitScreen ? com.limelight.cyberpalm.R.layout.presentation_second_screen_port
                                : com.limelight.cyberpalm.R.layout.presentation_second_screen, host, false);
                        host.addView(view, new FrameLayout.LayoutParams(-1, -1));
                        // The final argument is true only for main-keyboard content.
                        SecondScreenPanel created = new SecondScreenPanel(this, context, view, null, panelContent,
                                panelContent == mainKeyboard);
                        created.attach();
                        this.panel = created;
                        if (!registered) {
                            game.perfStatsListeners.add(this);
                            registered = true;
                        }
                        panelContent.toString();
                    }
                }
                // The dedicated-display panel is added only once, and only while still in PIP
                // mode.
                if (layout.useDedicatedDisplay && display != null && trackpadPanel == null && pipMode) {
                    Presentation presentation = new Presentation(activity, display);
                    Context presentationContext = presentation.getContext();
                    Context context = applyFontScale(presentationContext);
                    View view = LayoutInflater.from(context)
                            .inflate(isPortrait(display) ? com.limelight.cyberpalm.R.layout.presentation_second_screen_port
                            : landscapeLayout, null);
                    presentation.setContentView(view);
                    Window window = presentation.getWindow();
                    if (window != null) {
                        // Flags and system UI visibility are applied to the window before show so
                        // that they are already in place when it appears.
                        window.addFlags(1160);
                    }
                    Window presentationWindow = presentation.getWindow();
                    if (presentationWindow != null) {
                        View decorView = presentationWindow.getDecorView();
                        if (decorView != null) {
                            decorView.setSystemUiVisibility(5894);
                        }
                    }
                    try {
                        presentation.show();
                        SecondScreenPanel created = new SecondScreenPanel(this, context, view, presentation, 16);
                        created.attach();
                        trackpadPanel = created;
                        display.getDisplayId();
                        return;
                    } catch (WindowManager.InvalidDisplayException e) {
                        String message = MessageFormatter.concat("Unable to attach dedicated trackpad display: ", e.getMessage());
                        LogHolder.LOGGER.warning(message);
                        trackpadPanel = null;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Shows the main panel on the first secondary display that passes the presentation filter.
     * Does nothing after release, when a panel already exists, or when no such display is found;
     * the layout variant follows that display's shape.
     */
    public final void showPresentation() {
        if (!session.released && this.panel == null) {
            Display display = findSecondaryDisplay();
            if (display != null) {
                this.display = display;
                lastPortrait = this.portrait = isPortrait(display);
                boolean portrait = this.portrait;
                display.getRealSize(new Point());
                display.getDisplayId();
                display.getRotation();
                Game activity;
                Presentation presentation = new Presentation(activity = this.activity, display);
                Context presentationContext = presentation.getContext();
                Context context = applyFontScale(presentationContext);
                View view = LayoutInflater.from(context)
                        .inflate(portrait ? com.limelight.cyberpalm.R.layout.presentation_second_screen_port
                        : com.limelight.cyberpalm.R.layout.presentation_second_screen, null);
                presentation.setContentView(view);
                Window window = presentation.getWindow();
                if (window != null) {
                    window.addFlags(1160);
                }
                Window presentationWindow = presentation.getWindow();
                if (presentationWindow != null) {
                    View decorView = presentationWindow.getDecorView();
                    if (decorView != null) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
                // The panel is created only after show succeeds, so a failed show leaves panel
                // null and no stats listener is registered.
                try {
                    presentation.show();
                    SecondScreenPanel created = new SecondScreenPanel(this, context, view, presentation, 8);
                    created.attach();
                    this.panel = created;
                    display.getDisplayId();
                    // With a theme boot animation, the overlay is attached to the presentation's
                    // decor view, which must be a ViewGroup.
                    if (ThemeManager.current(activity).hasBootAnimation()) {
                        Window bootWindow = presentation.getWindow();
                        View decorView;
                        if (bootWindow != null) {
                            decorView = bootWindow.getDecorView();
                        } else {
                            decorView = null;
                        }
                        ViewGroup group;
                        if (decorView instanceof ViewGroup) {
                            group = (ViewGroup) decorView;
                        } else {
                            group = null;
                        }
                        if (group != null) {
                            AtomicBoolean bootShowing = CyberBootView.bootShowing;
                            ThemeManager.attachBootOverlay(group, context);
                        }
                    }
                    Game game = this.game;
                    if (!registered) {
                        game.perfStatsListeners.add(this);
                        registered = true;
                    }
                } catch (WindowManager.InvalidDisplayException e) {
                    String message = MessageFormatter.concat("Second-screen control: failed to show presentation: ", e.getMessage());
                    LogHolder.LOGGER.warning(message);
                    this.panel = null;
                    return;
                }
            }
        }
    }

    /**
     * Ends the session and removes every form of the panel. The session is marked released and its
     * generation bumped before the queued callbacks are removed, so nothing can schedule new work
     * in between.
     */
    public final void release() {
        SessionGuard guard = session;
        guard.released = true;
        guard.generation += 1L;
        handler.removeCallbacksAndMessages(lock);
        releaseHeldKeys();
        // The game's bottom panel height is reset to 99 dp and kept at least 1 px.
        int bottomHeight = UiUtils.roundToInt(density() * 99.0F);
        if (bottomHeight < 1) {
            bottomHeight = 1;
        }
        int clampedHeight = bottomHeight < 0 ? 0 : bottomHeight;
        Game game = this.game;
        game.bottomPanelHeight = clampedHeight;
        // The hint controller is marked disposed before its pending work is cancelled; when a hint
        // is visible, its state is replaced with a hidden copy and published so that observers see
        // it disappear.
        HintController hints = hintController;
        if (hints != null) {
            hints.disposed = true;
            hints.cancelPending();
            hints.pendingTask = null;
            hints.lastTickMs = -1L;
            HintState state = hints.state;
            if (state.visible) {
                hints.state = HintState.copy(state, false, false, 29);
            }
            hints.publishState();
            hints.handler.removeCallbacksAndMessages(null);
        }
        hintController = null;
        displayGen += 1L;
        layoutGeneration += 1L;
        if (registered) {
            game.perfStatsListeners.remove(this);
            registered = false;
        }
        perfText = null;
        SecondScreenPanel panel = this.panel;
        if (panel != null) {
            panel.dismiss();
        }
        this.panel = null;
        SecondScreenPanel trackpad = this.trackpadPanel;
        if (trackpad != null) {
            trackpad.dismiss();
        }
        this.trackpadPanel = null;
        View host = this.pipHost;
        if (host != null) {
            ViewParent parent = host.getParent();
            ViewGroup group;
            if (parent instanceof ViewGroup) {
                group = (ViewGroup) parent;
            } else {
                group = null;
            }
            if (group != null) {
                group.removeView(host);
            }
        }
        this.pipHost = null;
        pipMode = false;
        portraitLayout = null;
        keyRestrictionEnabled = false;
        allowedKeys = EmptyItems.INSTANCE;
        keyRestrictionListener = null;
        reservedWidth = 0;
        reservedHeight = 0;
        View view = panelLayout;
        if (view != null) {
            ViewParent parent = view.getParent();
            ViewGroup group;
            if (parent instanceof ViewGroup) {
                group = (ViewGroup) parent;
            } else {
                group = null;
            }
            if (group != null) {
                group.removeView(view);
            }
        }
        panelLayout = null;
        collapsibleView = null;
        toggleButton = null;
        // Recorded before panelMode is cleared, because only a split or overlay resized the stream
        // view and needs restoreStreamView.
        int hadEmbeddedPanel = panelMode == null ? 0 : 1;
        splitMode = false;
        overlayMode = false;
        panelMode = null;
        if (hadEmbeddedPanel != 0) {
            // This runs while streamView and anchorView are still set; they are cleared below,
            // after restoreStreamView has read them.
            restoreStreamView();
        }
        collapsed = false;
        lastLayoutParams = null;
        lastLayoutKey = null;
        // The root listener is detached from the root it was added to before both references are
        // dropped.
        PanelLayoutListener listener = rootLayoutListener;
        if (listener != null) {
            View root = layoutRoot;
            if (root != null) {
                root.removeOnLayoutChangeListener(listener);
            }
        }
        rootLayoutListener = null;
        layoutRoot = null;
        anchorView = null;
        streamView = null;
        DisplayChangeListener watcher = this.displayListener;
        if (watcher != null) {
            DisplayManager manager = this.displayManager;
            if (manager != null) {
                manager.unregisterDisplayListener(watcher);
            }
        }
        this.displayListener = null;
    }

    /**
     * Window size and insets for layout math. API 30 and later read the window metrics bounds;
     * older versions read the decor view size and fall back to the display metrics while the decor
     * is not laid out yet (size 0). Width and height are kept at least 1 and density at least 0.1,
     * so the math never divides by zero.
     */
    public final ViewMetrics measureWindow() {
        Game activity = this.activity;
        View decorView = activity.getWindow().getDecorView();
        int sdk = Build.VERSION.SDK_INT;
        InsetValues insets = null;
        int noInset = 0;
        Rect rect;
        if (sdk >= 30) {
            rect = new Rect(activity.getWindowManager().getCurrentWindowMetrics().getBounds());
        } else {
            int decorWidth = decorView.getWidth();
            int width = decorWidth > 0 ? decorWidth : activity.getResources().getDisplayMetrics().widthPixels;
            int decorHeight = decorView.getHeight();
            int height = decorHeight > 0 ? decorHeight : activity.getResources().getDisplayMetrics().heightPixels;
            rect = new Rect(0, 0, width, height);
        }
        RootInsets rootInsets = RootInsetsUtil.getRootInsets(decorView);
        if (rootInsets != null) {
            // system bars and display cutout
            insets = rootInsets.impl.getInsets(135);
        }
        float density = activity.getResources().getDisplayMetrics().density;
        float clampedDensity = density < 0.1F ? 0.1F : density;
        int width;
        int height;
        // The first inset set omits the top inset and the second keeps all four sides; both are
        // zero when the root has no insets.
        return new ViewMetrics((width = rect.width()) < 1 ? 1 : width, (height = rect.height()) < 1 ? 1 : height,
                new InsetValues(insets != null ? insets.left : 0, 0, insets != null ? insets.right : 0, insets != null ? insets.bottom : 0),
                new InsetValues(insets != null ? insets.left : 0, insets != null ? insets.top : 0, insets != null ? insets.right : 0,
                        insets != null ? insets.bottom : noInset),
                clampedDensity);
    }

    /**
     * Returns the screen size from the stream preferences, clamped to at least 1 x 1, and the
     * media size of the first active track with positive dimensions. Without such a track the
     * media size equals the screen size; for example preferences of 0 x 720 with no track give 1 x
     * 720 for both.
     */
    public final ViewportPair resolveViewport() {
        TrackInfo activeTrack = null;
        for (Object item : (Iterable) videoTracks) {
            TrackInfo track = (TrackInfo) item;
            if (track.active && track.width > 0 && track.height > 0) {
                activeTrack = track;
                break;
            }
        }
        StreamPreferences screen = this.screen;
        int width = screen.width;
        int height = screen.height;
        PixelSize screenSize = new PixelSize(width < 1 ? 1 : width, height < 1 ? 1 : height);
        int trackWidth = activeTrack != null ? activeTrack.width : 0;
        int trackHeight = activeTrack != null ? activeTrack.height : 0;
        PixelSize mediaSize = trackWidth > 0 && trackHeight > 0 ? new PixelSize(trackWidth, trackHeight) : screenSize;
        return new ViewportPair(screenSize, mediaSize);
    }

    /**
     * Returns the first display in the manager's order that passes the presentation filter, or
     * null when no manager is set or no display qualifies.
     */
    public final Display findSecondaryDisplay() {
        DisplayManager manager = this.displayManager;
        if (manager != null) {
            Display[] displays = manager.getDisplays();
            if (displays != null) {
                for (Display display : displays) {
                    if (DisplayFilters.isPresentationTarget(display)) {
                        return display;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A stored scale of exactly 1.0, which is also the default, returns the given context
     * unchanged; any other value, for example 1.2, returns a configuration context with that font
     * scale for inflating panel views.
     */
    public final Context applyFontScale(Context context) {
        float scale = activity.getSharedPreferences("second_screen_panel", 0).getFloat("font_scale", 1.0F);
        if (scale == 1.0F) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = scale;
        return context.createConfigurationContext(configuration);
    }

    /**
     * Unlike measureWindow, this density is not clamped.
     */
    public final float density() {
        return activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Feeds the window size, insets, bar height, collapsed state, media and screen sizes and
     * density into PanelLayoutMath and returns only its panel height. Both overlay switches are
     * true exactly for OVERLAY, and a further limit of 160 dp in pixels is passed along.
     */
    public final int measurePanelHeight(AdaptivePanelMode mode, boolean collapsed, int barHeight) {
        ViewMetrics metrics = measureWindow();
        ViewportPair viewport = resolveViewport();
        PixelSize media;
        PixelSize screen;
        float density;
        AdaptivePanelMode overlay;
        return PanelLayoutMath.resolveLayout(new PanelLayoutParams(mode, metrics.width, metrics.height, metrics.insets,
                barHeight, collapsed, (media = viewport.media).width, media.height, (screen = viewport.screen).width,
                screen.height, density = metrics.density, mode == (overlay = AdaptivePanelMode.OVERLAY), mode == overlay,
                (int) (160.0F * density), 7168)).panelHeight;
    }

    /**
     * Builds the overlay form: a bar-height layout at the bottom of the content root that
     * toggleOverlayCollapsed can expand. The session is reopened first so that a previous release
     * does not block the build, and nothing happens while a panel exists.
     */
    public final void showOverlay(View view) {
        reopenSession();
        if (panel == null) {
            overlayMode = true;
            splitMode = false;
            panelMode = AdaptivePanelMode.OVERLAY;
            Game activity = this.activity;
            View target;
            // The target is the given view, else the earlier stream view, else the surface view
            // looked up by id.
            if (view == null) {
                target = streamView;
                if (target == null) {
                    target = activity.findViewById(com.limelight.cyberpalm.R.id.surfaceView);
                }
            } else {
                target = view;
            }
            streamView = target;
            anchorView = target;
            // The overlay always starts collapsed, so the layout's initial height is just the bar
            // height.
            collapsed = true;
            ViewGroup contentRoot = (ViewGroup) activity.findViewById(android.R.id.content);
            if (contentRoot != null) {
                ViewMetrics metrics = measureWindow();
                float density = metrics.density;
                KeyboardBarSpec keyboardBar = KeyboardBarLayout.compute(density, metrics.contentWidth(), metrics.contentHeight());
                CompactBarSpec compactBar = PanelLayoutMath.computeCompactBar(density, metrics.contentWidth(), metrics.contentHeight());
                boolean keyboardBarEnabled = keyboardBar.enabled;
                boolean compactBarEnabled = compactBar.enabled;
                int barHeight;
                if (keyboardBarEnabled) {
                    barHeight = keyboardBar.height;
                } else if (compactBarEnabled) {
                    barHeight = compactBar.height;
                } else {
                    barHeight = (int) (density() * 22.0F);
                }
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(1);
                layout.setElevation(density() * 12.0F);
                contentRoot.addView(layout, new FrameLayout.LayoutParams(-1, barHeight, 80));
                panelLayout = layout;
                TextView button = new TextView(activity);
                button.setText(keyboardBarEnabled ? "\u2328  \u952e\u76d8" : "\u2303");
                button.setContentDescription(activity.getString(com.limelight.cyberpalm.R.string.ssk_keyboard_panel_open));
                button.setGravity(17);
                ThemePalette palette = ThemeManager.current(activity);
                button.setTextColor(palette.textColor);
                // The palette's RGB is kept and its alpha replaced with 0xb8, about 72 percent
                // opaque, so the stream shows faintly through the bar.
                button.setBackgroundColor(palette.surfaceColor & 0xffffff | 0xb8000000);
                // Text size is 20 for the plain glyph and 15 when a keyboard or compact bar is
                // used.
                button.setTextSize(!keyboardBarEnabled && !compactBarEnabled ? 20.0F : 15.0F);
                button.setClickable(true);
                button.setOnClickListener(new PanelClickListener(this, 1));
                layout.addView(button, new LinearLayout.LayoutParams(-1, barHeight));
                toggleButton = button;
                Context context = applyFontScale(activity);
                View content = LayoutInflater.from(context)
                        .inflate(com.limelight.cyberpalm.R.layout.presentation_second_screen, layout, false);
                // Content starts hidden and with weight 1, so it takes the space left below the
                // toggle once expanded.
                content.setVisibility(8);
                layout.addView(content, new LinearLayout.LayoutParams(-1, 0, 1.0F));
                collapsibleView = content;
                attachLayoutListeners(contentRoot, layout);
                SecondScreenPanel created = new SecondScreenPanel(this, context, content, null, 24);
                created.attach();
                // Key size comes from the keyboard bar, then the compact bar, otherwise 40 dp
                // rounded.
                created.configureCompactBar(keyboardBarEnabled ? keyboardBar.keySize
                        : compactBarEnabled ? compactBar.keySize : UiUtils.roundToInt(density * 40.0F),
                        keyboardBarEnabled, compactBarEnabled);
                panel = created;
                if (!registered) {
                    game.perfStatsListeners.add(this);
                    registered = true;
                }
                // An immediate layout pass sizes the new layout against the stream.
                refreshPanelViews(true);
                return;
            }
        }
    }

    /**
     * Builds the split form: a toggle bar plus content anchored at the bottom of the content root,
     * sized from PanelLayoutMath. A null startCollapsed starts expanded, and nothing happens while
     * a panel exists.
     */
    public final void showSplit(View view, Boolean startCollapsed) {
        reopenSession();
        if (panel == null) {
            splitMode = true;
            overlayMode = false;
            AdaptivePanelMode mode = panelMode = AdaptivePanelMode.SPLIT;
            streamView = view;
            anchorView = view;
            Activity activity = this.activity;
            ViewGroup contentRoot = (ViewGroup) activity.findViewById(android.R.id.content);
            if (contentRoot != null) {
                collapsed = startCollapsed != null ? startCollapsed.booleanValue() : false;
                // The toggle bar is 34 dp, at least 1 px.
                int barHeight = (int) (density() * 34.0F);
                if (barHeight < 1) {
                    barHeight = 1;
                }
                int totalHeight;
                if (barHeight < 0) {
                    totalHeight = 0;
                } else {
                    totalHeight = barHeight;
                }
                // Collapsed, the layout is just the bar; expanded, it is bar plus measured panel
                // height, for example 102 + 600 = 702 px at density 3.
                int panelHeight = measurePanelHeight(mode, collapsed, totalHeight);
                if (collapsed) {
                    UiUtils.roundToInt(density() * 99.0F);
                    if (totalHeight < 0) {
                        totalHeight = 0;
                    }
                } else {
                    float density = density();
                    int toggleHeight;
                    if (!collapsed) {
                        toggleHeight = (int) (density * 34.0F);
                        if (toggleHeight < 1) {
                            toggleHeight = 1;
                        }
                    } else {
                        toggleHeight = 0;
                    }
                    totalHeight = toggleHeight + panelHeight;
                }
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(1);
                layout.setElevation(density() * 8.0F);
                contentRoot.addView(layout, new FrameLayout.LayoutParams(-1, totalHeight, 80));
                panelLayout = layout;
                TextView button = new TextView(activity);
                updateToggleButton(button);
                button.setGravity(17);
                ThemePalette palette = ThemeManager.current(activity);
                button.setTextColor(palette.textColor);
                button.setBackgroundColor(palette.surfaceColor);
                button.setTextSize(18.0F);
                button.setClickable(true);
                button.setOnClickListener(new PanelClickListener(this, 0));
                layout.addView(button, new LinearLayout.LayoutParams(-1, barHeight));
                toggleButton = button;
                Context context = applyFontScale(activity);
                View content = LayoutInflater.from(context)
                        .inflate(com.limelight.cyberpalm.R.layout.presentation_second_screen, layout, false);
                // Content visibility matches the starting state: GONE when collapsed, VISIBLE
                // otherwise.
                content.setVisibility(collapsed ? 8 : 0);
                layout.addView(content, new LinearLayout.LayoutParams(-1, 0, 1.0F));
                collapsibleView = content;
                attachLayoutListeners(contentRoot, layout);
                SecondScreenPanel created = new SecondScreenPanel(this, context, content, null, 8);
                created.attach();
                panel = created;
                if (!registered) {
                    game.perfStatsListeners.add(this);
                    registered = true;
                }
                refreshPanelViews(true);
                return;
            }
        }
    }

    public final boolean isEmbedded() {
        AdaptivePanelMode mode = panelMode;
        return mode == AdaptivePanelMode.SPLIT || mode == AdaptivePanelMode.OVERLAY;
    }

    /**
     * Portrait when the window is at least as tall as it is wide; before API 30 the display
     * metrics stand in for the window bounds.
     */
    public final boolean isPortraitScreen() {
        int sdk = Build.VERSION.SDK_INT;
        Game activity = this.activity;
        Rect bounds;
        if (sdk >= 30) {
            bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
        } else {
            bounds = new Rect(0, 0, activity.getResources().getDisplayMetrics().widthPixels,
                    activity.getResources().getDisplayMetrics().heightPixels);
        }
        return bounds.height() >= bounds.width();
    }

    /**
     * Only one listener is kept on the content root: a root different from the previous one gets a
     * new listener, and the old root loses its own. The panel layout is new on every build, so it
     * always gets its own layout listener, an insets listener and a request to apply insets.
     */
    public final void attachLayoutListeners(ViewGroup group, LinearLayout layout) {
        View root = layoutRoot;
        if (root != group) {
            PanelLayoutListener previous = rootLayoutListener;
            if (previous != null && root != null) {
                root.removeOnLayoutChangeListener(previous);
            }
            PanelLayoutListener listener = new PanelLayoutListener(this, 0);
            group.addOnLayoutChangeListener(listener);
            layoutRoot = group;
            rootLayoutListener = listener;
        }
        layout.addOnLayoutChangeListener(new PanelLayoutListener(this, 1));
        InsetsCallback insetsCallback = new InsetsCallback(11, this);
        WeakHashMap viewTags = RootInsetsUtil.viewTags;
        InsetsListenerSupport.setListener(layout, insetsCallback);
        InsetsRequestSupport.requestApply(layout);
    }

    /**
     * Queues a layout pass for the PIP or embedded form, at once or after 80 ms. Each call raises
     * layoutGeneration and hands the new value to its task, so tasks queued by earlier calls carry
     * older numbers. The presentation form and a released session get no pass.
     */
    public final void refreshPanelViews(boolean immediate) {
        if (!session.released) {
            if (pipMode) {
                long generation = layoutGeneration += 1L;
                schedule(this, immediate ? 0L : 80L, 0L, new LayoutPassTask(generation, this, 1), 2);
                return;
            }
            if (panelMode != null) {
                long generation = layoutGeneration += 1L;
                schedule(this, immediate ? 0L : 80L, 0L, new LayoutPassTask(generation, this, 2), 2);
                return;
            }
        }
    }

    /**
     * Tears down the panel, the dedicated-display panel and the host, then rebuilds through
     * showPipPanel, which builds only while panel and pipHost are null.
     */
    public final void restartPip() {
        if (pipMode && !session.released) {
            SecondScreenPanel panel = this.panel;
            if (panel != null) {
                panel.dismiss();
            }
            this.panel = null;
            SecondScreenPanel trackpad = this.trackpadPanel;
            if (trackpad != null) {
                trackpad.dismiss();
            }
            this.trackpadPanel = null;
            View host = this.pipHost;
            if (host != null) {
                ViewParent parent = host.getParent();
                ViewGroup group;
                if (parent instanceof ViewGroup) {
                    group = (ViewGroup) parent;
                } else {
                    group = null;
                }
                if (group != null) {
                    group.removeView(host);
                }
            }
            this.pipHost = null;
            portraitLayout = null;
            perfText = null;
            showPipPanel();
        }
    }

    /**
     * Asks both panels, when present, to refresh their content; the layout is not remeasured here.
     */
    public final void refreshPanels() {
        SecondScreenPanel panel = this.panel;
        if (panel != null) {
            panel.refresh();
        }
        SecondScreenPanel trackpad = this.trackpadPanel;
        if (trackpad != null) {
            trackpad.refresh();
        }
    }

    public final void scheduleRebuild() {
        // Bits 3 make the action immediate and tag it with the session generation; it is still
        // posted, so it runs after the current main-thread work.
        schedule(this, 0L, 0L, new PanelAction(this, 0), 3);
    }

    /** Sends a key-up for every key still held down and forgets them. */
    public final void releaseHeldKeys() {
        HeldKeyTracker tracker = heldKeys;
        Set pressed = tracker.pressedKeys;
        // Iterates a list copy of the pressed set, sends a key-up for each code narrowed to short,
        // then clears the set.
        for (Number number : (List<Number>) CollectionUtil.toList(pressed)) {
            short keyCode = number.shortValue();
            ((KeyEventCallback) tracker.sender).send(keyCode, Boolean.FALSE);
        }
        pressed.clear();
    }

    // The forms the game starts (startStreamSession): with a running external display the panel
    // goes to a presentation display, at once or, through the display listener, when one is
    // added; otherwise it is attached below the stream (split) or over it (overlay).
    public boolean active;
    /**
     * shown and presentation mirror the result of the last prepare or show.
     */
    public boolean shown;
    public boolean interacting;
    public Object pendingDisplayInfo;
    public Presentation presentation;
    public View overlayWindow;
    public boolean suspended;
    public boolean cursorEnabled;
    public Collection cursorDisplays;
    public CursorState cursorState;

    /**
     * Must be called first: it reopens the session, gets the DisplayManager and tries to show the
     * presentation right away. overlayWindow takes panelLayout, which is null unless an embedded
     * form already exists.
     */
    public final void prepare() {
        reopenSession();
        displayManager = (DisplayManager) activity.getSystemService("display");
        showPresentation();
        SecondScreenPanel created = this.panel;
        presentation = created != null ? created.presentation : null;
        overlayWindow = panelLayout;
        shown = created != null;
    }

    /**
     * Does nothing until active is set, or once released; it retries the presentation and updates
     * shown.
     */
    public final void show() {
        if (!active || session.released) {
            return;
        }
        showPresentation();
        SecondScreenPanel created = this.panel;
        presentation = created != null ? created.presentation : null;
        shown = created != null;
    }

    /**
     * Builds the split form around view and records its layout as the overlay window.
     */
    public final void attachPresentation(View view, Boolean startCollapsed) {
        showSplit(view, startCollapsed);
        overlayWindow = panelLayout;
    }

    /**
     * Builds the overlay form around view; a null view falls back to the stored stream view or the
     * surface view.
     */
    public final void attachOverlay(View view) {
        showOverlay(view);
        overlayWindow = panelLayout;
    }

    /**
     * Suspended panels count as not showing even though they still exist.
     */
    public final boolean isShowing() {
        return !session.released && !suspended && (panel != null || trackpadPanel != null || pipHost != null);
    }

    /** The cursor goes to the panels, which show it over their display map. */
    public final void updateCursor(boolean enabled, Collection displays, CursorState state) {
        // The values are stored here as well as sent to both panels.
        cursorEnabled = enabled;
        cursorDisplays = displays;
        cursorState = state;
        SecondScreenPanel main = this.panel;
        if (main != null) {
            main.updateCursor(enabled, displays, state);
        }
        SecondScreenPanel trackpad = this.trackpadPanel;
        if (trackpad != null) {
            trackpad.updateCursor(enabled, displays, state);
        }
    }

    /** The video size of the stream; 0 x 0 when no stream runs. It sizes the panel layout. */
    public final void setStreamSize(int width, int height) {
        // A single active TrackInfo makes resolveViewport use this size; any non-positive side
        // restores the empty list and the preference-size fallback.
        videoTracks = width > 0 && height > 0 ? CollectionUtil.listOf(new TrackInfo[]{new TrackInfo(true, width, height)})
                : EmptyItems.INSTANCE;
        // Not immediate: the layout pass waits 80 ms.
        refreshPanelViews(false);
    }

    /**
     * Same as setStreamSize.
     */
    public final void applySink(int width, int height) {
        setStreamSize(width, height);
    }

    /** Hides the panels while the host switches displays. */
    public final void suspendPanels() {
        suspended = true;
        setPanelsVisible(false);
    }

    /**
     * Panels are made visible before refreshing, and the layout pass is immediate so that the
     * sizes match any display change made while suspended.
     */
    public final void resumePanels() {
        suspended = false;
        setPanelsVisible(true);
        refreshPanels();
        refreshPanelViews(true);
    }

    /**
     * A failed switch leaves the current displays, so the panels are simply brought back.
     */
    public final void onSwitchFailed() {
        resumePanels();
    }

    /**
     * Only panel content is refreshed; no layout pass is queued.
     */
    public final void onTouchModeChanged() {
        refreshPanels();
    }

    public final void setPanelsVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the views' sizes, so the stream layout does not change
        // while panels are hidden.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        View layout = panelLayout;
        if (layout != null) {
            layout.setVisibility(visibility);
        }
        View host = pipHost;
        if (host != null) {
            host.setVisibility(visibility);
        }
        SecondScreenPanel main = this.panel;
        if (main != null) {
            main.setVisible(visible);
        }
        SecondScreenPanel trackpad = this.trackpadPanel;
        if (trackpad != null) {
            trackpad.setVisible(visible);
        }
    }
}
