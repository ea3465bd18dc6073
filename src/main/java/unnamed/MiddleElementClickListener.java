package unnamed;

import android.view.View;

/** The middle-value field of the element editor: a tap opens the key chooser for it. */
public final class MiddleElementClickListener implements View.OnClickListener {
    public final ElementView element;

    public MiddleElementClickListener(ElementView element) {
        this.element = element;
    }

    @Override
    public final void onClick(View view) {
        element.actionHandler.post(new TaggedHolder(this, view, 8));
    }
}
