package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One on-screen control element of a profile: its key values per direction (up, down, left,
 * right, middle), its size, centre, layer and colours. The editor changes these fields and
 * calls refresh to lay it out and draw it again.
 */
public final class ElementView extends View {
    public final ElementController elementController;
    public final KeyPicker actionHandler;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int element_type;
    public String element_up_value;
    public String element_down_value;
    public String element_left_value;
    public String element_right_value;
    public String element_middle_value;
    public int element_sense;
    public int element_width;
    public int element_height;
    public int layer;
    public int element_central_x;
    public int element_central_y;
    public int element_radius;
    public int element_thick;
    public int element_color;
    public int element_pressed_color;
    public int element_background_color;
    public int element_x;
    public int element_y;
    public int centralXMin;
    public int centralXMax = Integer.MAX_VALUE;

    public ElementView(Context context, ContentValues values, ElementController elementController) {
        super(context);
        this.elementController = elementController;
        this.actionHandler = new KeyPicker(context);
        element_type = intOf(values, "element_type", 0);
        element_up_value = values.getAsString("element_up_value");
        element_down_value = values.getAsString("element_down_value");
        element_left_value = values.getAsString("element_left_value");
        element_right_value = values.getAsString("element_right_value");
        element_middle_value = values.getAsString("element_middle_value");
        element_sense = intOf(values, "element_sense", 100);
        element_width = intOf(values, "element_width", 100);
        element_height = intOf(values, "element_height", 100);
        layer = intOf(values, "element_layer", 0);
        element_central_x = intOf(values, "element_central_x", 0);
        element_central_y = intOf(values, "element_central_y", 0);
        element_radius = intOf(values, "element_radius", 0);
        element_thick = intOf(values, "element_thick", 2);
        element_color = intOf(values, "element_color", 0xaaffffff);
        element_pressed_color = intOf(values, "element_pressed_color", 0xff1a73e8);
        element_background_color = intOf(values, "element_background_color", 0x44000000);
        element_x = element_central_x;
        element_y = element_central_y;
        setOnLongClickListener(v -> {
            elementController.editing = this;
            return true;
        });
        refresh();
    }

    private static int intOf(ContentValues values, String key, int fallback) {
        Integer value = values.getAsInteger(key);
        return value != null ? value : fallback;
    }

    public final int getElementWidth() {
        return element_width;
    }

    public final int getElementHeight() {
        return element_height;
    }

    public final int getElementCentralX() {
        return element_central_x;
    }

    public final int getElementCentralY() {
        return element_central_y;
    }

    public final void setElementUpValue(String value) {
        element_up_value = value;
    }

    public final void setElementDownValue(String value) {
        element_down_value = value;
    }

    public final void setElementLeftValue(String value) {
        element_left_value = value;
    }

    public final void setElementRightValue(String value) {
        element_right_value = value;
    }

    public final void setElementMiddleValue(String value) {
        element_middle_value = value;
    }

    /** Places the element at its position, kept within the allowed range, and draws it again. */
    public final void refresh() {
        element_central_x = Math.max(Math.min(element_x, centralXMax), centralXMin);
        element_central_y = element_y;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(element_width, element_height);
        params.leftMargin = element_central_x - element_width / 2;
        params.topMargin = element_central_y - element_height / 2;
        setLayoutParams(params);
        setZ(layer);
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected final void onDraw(Canvas canvas) {
        RectF bounds = new RectF(element_thick, element_thick, getWidth() - element_thick, getHeight() - element_thick);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(element_background_color);
        canvas.drawRoundRect(bounds, element_radius, element_radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(element_thick);
        paint.setColor(isPressed() ? element_pressed_color : element_color);
        canvas.drawRoundRect(bounds, element_radius, element_radius, paint);
    }
}
