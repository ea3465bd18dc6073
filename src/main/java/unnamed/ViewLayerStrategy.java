package unnamed;

import android.view.View;

/**
 * Keeps the layer's drawing in a child view of the container; discard removes that view.
 */
public final class ViewLayerStrategy implements LayerStrategy {
    public final LayerContainer container;
    public final View view;

    public ViewLayerStrategy(LayerContainer container) {
        this.container = container;
        this.view = new View(container.getContext());
        container.addView(this.view);
    }

    @Override
    public final void discard() {
        this.container.removeView(this.view);
    }
}
