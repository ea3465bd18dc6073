package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One layout pass of the second-screen panel, dropped when a newer pass was requested since.
 * Kind 1 checks the picture-in-picture panel against the window orientation; kind 2 sizes the
 * split or overlay panel and, for the split form, lifts the stream view above it.
 */
public final class LayoutPassTask implements PanelTask {
    public final long generation;
    public final SecondScreenPanel2 owner;
    public final int kind;

    public LayoutPassTask(long generation, SecondScreenPanel2 owner, int kind) {
        this.generation = generation;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SecondScreenPanel2 panel = owner;
        if (generation != panel.layoutGeneration) {
            return;
        }
        if (kind == 1) {
            Boolean portrait = panel.portraitLayout;
            if (portrait != null && portrait != panel.isPortraitScreen()) {
                panel.restartPip();
            } else {
                panel.refreshPanels();
            }
            return;
        }
        AdaptivePanelMode mode = panel.panelMode;
        View layout = panel.panelLayout;
        if (mode == null || layout == null) {
            return;
        }
        float density = panel.density();
        int barHeight;
        if (mode == AdaptivePanelMode.SPLIT) {
            barHeight = Math.max(1, (int) (density * 34.0F));
        } else {
            ViewMetrics metrics = panel.measureWindow();
            KeyboardBarSpec keyboardBar = KeyboardBarLayout.compute(metrics.density, metrics.contentWidth(), metrics.contentHeight());
            CompactBarSpec compactBar = PanelLayoutMath.computeCompactBar(metrics.density, metrics.contentWidth(), metrics.contentHeight());
            barHeight = keyboardBar.enabled ? keyboardBar.height : compactBar.enabled ? compactBar.height : (int) (density * 22.0F);
        }
        int height = panel.measurePanelHeight(mode, panel.collapsed, barHeight);
        if (mode == AdaptivePanelMode.SPLIT) {
            height = panel.collapsed ? barHeight : barHeight + height;
        }
        String key = mode + ":" + panel.collapsed + ":" + height + ":" + panel.reservedWidth + "x" + panel.reservedHeight;
        if (key.equals(panel.lastLayoutKey)) {
            return;
        }
        panel.lastLayoutKey = key;
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            layout.setLayoutParams(params);
        }
        View stream = panel.streamView;
        if (mode == AdaptivePanelMode.SPLIT && stream != null && stream.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams streamParams = (FrameLayout.LayoutParams) stream.getLayoutParams();
            int bottom = height + panel.reservedHeight;
            if (streamParams.bottomMargin != bottom) {
                streamParams.bottomMargin = bottom;
                stream.setLayoutParams(streamParams);
            }
        }
        panel.game.bottomPanelHeight = Math.max(1, height);
        panel.game.refreshStreamLayout();
    }
}
