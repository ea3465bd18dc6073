package unnamed;

import android.graphics.RenderNode;

/**
 * Keeps the layer's drawing in a RenderNode (API 29 and up).
 */
public final class DirectLayerStrategy implements LayerStrategy {
    public final RenderNode node = new RenderNode("layer");

    @Override
    public final void discard() {
        this.node.discardDisplayList();
    }
}
