/*
 * Handles clicks for an element view, choosing what to do by the action code fixed at
 * construction. Code 0 builds a ContentValues copy of the element's settings and adds it through
 * the element's controller. Code 1 pushes the element's stored x and y to the controller. Every
 * other code posts a TaggedHolder carrying this listener, the clicked view and a tag to the
 * element's actionHandler.
 */
package unnamed;

import android.content.ContentValues;
import android.view.View;

public final class ElementClickListener implements View.OnClickListener {
    public final ElementView element;
    public final int action;

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                ContentValues element_message = new ContentValues();
                // The copy's type is written as 33 rather than read from the source element.
                element_message.put("element_type", 33);
                element_message.put("element_up_value", element.element_up_value);
                element_message.put("element_down_value", element.element_down_value);
                element_message.put("element_left_value", element.element_left_value);
                element_message.put("element_right_value", element.element_right_value);
                element_message.put("element_middle_value", element.element_middle_value);
                element_message.put("element_sense", element.element_sense);
                element_message.put("element_width", element.getElementWidth());
                element_message.put("element_height", element.getElementHeight());
                element_message.put("element_layer", element.layer);
                // For example, a centre x of 100, a width of 50 and a centralXMax of 120 give
                // min(150, 120) = 120. The max with centralXMin then keeps 120 unless that minimum
                // is larger.
                int elementCentralX = element.getElementCentralX();
                // The copy is placed one element width to the right, kept within the allowed range.
                element_message.put("element_central_x", Math.max(Math.min(elementCentralX + element.getElementWidth(), element.centralXMax), element.centralXMin));
                element_message.put("element_central_y", element.getElementCentralY());
                element_message.put("element_radius", element.element_radius);
                element_message.put("element_thick", element.element_thick);
                element_message.put("element_color", element.element_color);
                element_message.put("element_pressed_color", element.element_pressed_color);
                element_message.put("element_background_color", element.element_background_color);
                // Only the x centre is shifted; y, size, layer and colours are copied as they are.
                element.elementController.addElement(element_message);
            }
            break;
            case 1:
                element.elementController.setElementX(element.element_x);
                element.elementController.setElementY(element.element_y);
                break;
            case 2: {
                // The tag picks which deferred action the holder runs: codes 2 to 5 map to tags 9
                // to 12, and any other code maps to 13.
                TaggedHolder task = new TaggedHolder(this, view, 9);
                element.actionHandler.post(task);
            }
            break;
            case 3: {
                TaggedHolder task = new TaggedHolder(this, view, 10);
                element.actionHandler.post(task);
            }
            break;
            case 4: {
                TaggedHolder task = new TaggedHolder(this, view, 11);
                element.actionHandler.post(task);
            }
            break;
            case 5: {
                TaggedHolder task = new TaggedHolder(this, view, 12);
                element.actionHandler.post(task);
            }
            break;
            default: {
                TaggedHolder task = new TaggedHolder(this, view, 13);
                element.actionHandler.post(task);
            }
            break;
        }
    }

    public ElementClickListener(ElementView element, int action) {
        super();
        this.action = action;
        this.element = element;
    }
}
