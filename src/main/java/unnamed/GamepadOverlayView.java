/*
 * Draws an interactive gamepad diagram on a fixed 100x72 layout that is scaled and centered into
 * the view, and turns touches on it into button and stick callbacks. onDraw paints the shell and
 * every control from `state`: its input snapshot decides which controls are lit and how far stick
 * knobs and trigger fills move, and its keyBindings supply the key name printed on each control.
 * onTouchEvent maps each pointer into layout coordinates with toCanvasPoint, hit-tests the control
 * regions, and records held pointers in stickTouches and buttonTouches so that later move and up
 * events can be matched back to them. Stick drags reach stickListener as clamped offsets, button
 * presses and releases reach targetTouchListener, and releaseAllTouches ends every tracked touch
 * when the gesture is cancelled.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.limelight.preferences.GamepadMappingActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GamepadOverlayView extends View {
    /**
     * Layout units: every drawing coordinate and hit region below is in this space, and both
     * onDraw and toCanvasPoint scale it by the smaller of width/100 and height/72.
     */
    private static final float CANVAS_WIDTH = 100f;
    private static final float CANVAS_HEIGHT = 72f;

    /**
     * Shared by every draw helper; each one sets style, color and stroke width itself before
     * drawing, so nothing carried over from the previous shape can be relied on.
     */
    public final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint;
    /**
     * Holds at most one touch per stick side, with its pointer id and start point; a second
     * pointer landing on a held stick is not recorded.
     */
    public final LinkedHashMap<StickSide, StickTouch> stickTouches = new LinkedHashMap<>();
    /**
     * Keyed by pointer id; a given button appears at most once because a down on an already held
     * button is ignored.
     */
    public final LinkedHashMap<Integer, ButtonTouch> buttonTouches = new LinkedHashMap<>();
    /**
     * Read on every draw and by hasMapping; only the input and keyBindings parts are used here.
     */
    public ControllerState3 state;
    public TargetTouchListener targetTouchListener;
    public StickListener stickListener;
    /**
     * When true, lifting an unmoved stick touch does not send the synthetic L3/R3 click.
     */
    public boolean testInputMode;
    /**
     * Compared by identity in isButtonDown; null matches no button, so nothing is lit through this
     * path.
     */
    public GamepadButton pressedButton;

    public GamepadOverlayView(GamepadMappingActivity context) {
        super(context);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        textPaint = paint;
        // The empty key map means no binding text is drawn until the state is replaced.
        state = new ControllerState3(false, EmptyKeyMap.INSTANCE, new InputBindings());
    }

    /**
     * The boundary counts as inside; the distance is computed in double precision from the float
     * inputs.
     */
    public static boolean isWithinCircle(float x, float y, float centerX, float centerY, float radius) {
        return Math.hypot(x - centerX, y - centerY) <= radius;
    }

    /**
     * The first four enum ordinals each get their own color and every later ordinal shares the
     * final fallback color, e.g. ordinal 7 falls through all four tests.
     */
    public static int buttonColor(GamepadButton button) {
        int ordinal = button.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        return -14305050;
                    }
                    return -870078;
                }
                return -13463848;
            }
            return -1485483;
        }
        return -13257110;
    }

    /**
     * Each stick gets a final inactive update; updateStick normalizes against the stick's anchor,
     * so (0,0) reaches the listener as (-1,-1) with active false for either side.
     */
    public final void releaseAllTouches() {
        // Iterate over a copy so the stick map can be cleared afterwards
        for (StickSide side : (List<StickSide>) CollectionUtil.toList(stickTouches.keySet())) {
            updateStick(side, 0.0F, 0.0F, false);
        }
        stickTouches.clear();
        // Every held button gets a release callback with both flags false, whereas a normal lift
        // reports whether the touch stayed in place.
        for (ButtonTouch touch : buttonTouches.values()) {
            TargetTouchListener listener = this.targetTouchListener;
            if (listener != null) {
                GamepadButton button = touch.button;
                Boolean bool = Boolean.FALSE;
                listener.onTouch(button, bool, bool);
            }
        }
        buttonTouches.clear();
    }

    /**
     * keyBindings maps key codes to buttons, so the filter inverts it for one button; the result
     * keeps the map's iteration order, which decides which code counts as the first.
     */
    public final void drawBindingLabel(Canvas canvas, GamepadButton button, String label, float x, float y, float size, float secondarySize, float width, boolean active) {
        Map map = this.state.keyBindings;
        LinkedHashMap destination = new LinkedHashMap();
        for (Object element : map.entrySet()) {
            if (((GamepadButton) ((Map.Entry) element).getValue()) == button) {
                destination.put(((Map.Entry) element).getKey(), ((Map.Entry) element).getValue());
            }
        }
        List bindingCodes = CollectionUtil.asList(destination.keySet());
        String secondaryText = null;

        if (!bindingCodes.isEmpty()) {
            // The first bound code is turned into its KeyEvent constant name and the KEYCODE_
            // prefix is stripped before shortening.
            String keyName = KeyEvent.keyCodeToString(((Number) CollectionUtil.first(bindingCodes)).intValue());
            keyName.getClass();
            String shortName = StringUtil2.removePrefix(keyName, "KEYCODE_");
            String shortKeyName;
            // Left and right modifier variants collapse to one short name, so SHIFT_LEFT and
            // SHIFT_RIGHT both read SHIFT.
            switch (shortName) {
                case "SHIFT_LEFT":  shortKeyName = "SHIFT"; break;
                case "META_RIGHT":  shortKeyName = "WIN"; break;
                case "ALT_LEFT":    shortKeyName = "ALT"; break;
                case "SHIFT_RIGHT": shortKeyName = "SHIFT"; break;
                case "CTRL_RIGHT":  shortKeyName = "CTRL"; break;
                case "CTRL_LEFT":   shortKeyName = "CTRL"; break;
                case "META_LEFT":   shortKeyName = "WIN"; break;
                case "ESCAPE":      shortKeyName = "ESC"; break;
                case "ALT_RIGHT":   shortKeyName = "ALT"; break;
                default:
                    // Any other key keeps its name with underscores turned into spaces, e.g.
                    // PAGE_UP becomes PAGE UP.
                    String spaced = shortName.replace('_', ' ');
                    spaced.getClass();
                    shortKeyName = spaced; break;
            }

            // With three codes bound to the button, the second line reads the first key's short
            // name followed by "+2".
            String bindingText = StringUtil2.take(9, shortKeyName);
            // Only the first bound key is named; the rest are shown as a count
            secondaryText = bindingCodes.size() == 1 ? bindingText : bindingText + "+" + (bindingCodes.size() - 1);
        }

        // Active controls draw both lines in one shared color; inactive ones draw the binding line
        // in the button's own color so bound keys stay visible on the dark base.
        int primaryColor = active ? -1 : -724242;
        // Without a binding the label sits centered at y; with one, the label moves up by 0.42 of
        // its size and the binding text down by 0.86 of its size, e.g. for a circle button (3.0,
        // 1.4) that is y-1.26 and y+1.204.
        if (secondaryText == null) {
            drawText(canvas, label, x, y, size, width, primaryColor);
            return;
        }

        drawText(canvas, label, x, y - size * 0.42F, size, width, primaryColor);
        drawText(canvas, secondaryText, x, y + secondarySize * 0.86F, secondarySize, width, active ? -1 : buttonColor(button));
    }

    /**
     * Fill and outline share the 1.4 corner radius; text may use the rect width minus 1.4.
     */
    public final void drawSquareButton(Canvas canvas, RectF rect, GamepadButton button, String label) {
        // Lit when the input snapshot reports the button pressed or when it is the one set as
        // pressedButton.
        boolean active = hasMapping(button) || isButtonDown(button);
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(active ? buttonColor(button) : -15264236);
        canvas.drawRoundRect(rect, 1.4F, 1.4F, shapePaint);
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth(0.8F);
        shapePaint.setColor(active ? buttonColor(button) : -10857394);
        canvas.drawRoundRect(rect, 1.4F, 1.4F, shapePaint);
        drawBindingLabel(canvas, button, label, rect.centerX(), rect.centerY(), 2.7F, 1.15F, rect.width() - 1.4F, active);
    }

    /**
     * The typeface is created and the text size reset on every call, so the shared textPaint keeps
     * no size from a previous label.
     */
    public final void drawText(Canvas canvas, String text, float x, float y, float size, float width, int color) {
        Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(size);

        // Shrink the text to fit the available width, but not below a minimum size
        if (textPaint.measureText(text) > width) {
            // Scales the size by the width ratio, e.g. size 2.8 measuring 7 units into width 5
            // gives 2.0; the 0.9 floor means very long text can still exceed the width.
            float scaled = size * width / textPaint.measureText(text);
            float finalSize = scaled < 0.9F ? 0.9F : scaled;
            textPaint.setTextSize(finalSize);
        }

        textPaint.setColor(color);
        // ascent is negative and descent positive, so subtracting their mean places the middle of
        // the glyph box on y rather than the baseline.
        float centerY = y - (textPaint.ascent() + textPaint.descent()) / 2.0F;
        canvas.drawText(text, x, centerY, textPaint);
    }

    // Maps view coordinates into the centered 100x72 layout space
    public final FloatPair toCanvasPoint(float x, float y) {
        // Same transform as onDraw, inverted: a 1000x360 view gives scale min(10,5)=5, offsetX
        // 250, offsetY 0, so a touch at (300,100) maps to (10,20); points outside the layout fall
        // outside every hit region.
        float scale = Math.min((float) getWidth() / CANVAS_WIDTH, (float) getHeight() / CANVAS_HEIGHT);
        float offsetX = (getWidth() - CANVAS_WIDTH * scale) / 2.0F;
        float offsetY = (getHeight() - CANVAS_HEIGHT * scale) / 2.0F;
        return new FloatPair((x - offsetX) / scale, (y - offsetY) / scale);
    }

    /**
     * The corner radius is half the height, so the ends are semicircles.
     */
    public final void drawPillButton(Canvas canvas, RectF rect, GamepadButton button, String label) {
        boolean active = hasMapping(button) || isButtonDown(button);
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(active ? buttonColor(button) : -15264236);
        canvas.drawRoundRect(rect, rect.height() / 2.0F, rect.height() / 2.0F, shapePaint);

        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth(0.9F);
        shapePaint.setColor(active ? buttonColor(button) : -10857394);
        canvas.drawRoundRect(rect, rect.height() / 2.0F, rect.height() / 2.0F, shapePaint);
        // Labels longer than two characters drop to size 1.75 so words fit in the narrow pills.
        drawBindingLabel(canvas, button, label, rect.centerX(), rect.centerY(), label.length() > 2 ? 1.75F : 2.8F, 1.45F, rect.width() - 2.0F, active);
    }

    // Whether the current input state reports the button as pressed
    public final boolean hasMapping(GamepadButton button) {
        // These two ordinals read analog trigger values instead of button flags; masking with 255
        // reads the value as 0..255, and any nonzero pull counts as pressed.
        if (button.ordinal() == 15) {
            return (state.input.leftTrigger & 255) > 0;
        }

        if (button.ordinal() == 16) {
            return (state.input.rightTrigger & 255) > 0;
        }

        // Bit of the button in the input's button flags
        int mask = 0;
        // Each remaining ordinal maps to one bit of the buttons field; the 15 and 16 cases are
        // already handled above and only keep the switch total.
        switch (button.ordinal()) {
            case 0:
                mask = 4096;
                break;
            case 1:
                mask = 8192;
                break;
            case 2:
                mask = 16384;
                break;
            case 3:
                mask = 32768;
                break;
            case 4:
                mask = 1;
                break;
            case 5:
                mask = 2;
                break;
            case 6:
                mask = 4;
                break;
            case 7:
                mask = 8;
                break;
            case 8:
                mask = 256;
                break;
            case 9:
                mask = 512;
                break;
            case 10:
                mask = 16;
                break;
            case 11:
                mask = 32;
                break;
            case 12:
                mask = 64;
                break;
            case 13:
                mask = 128;
                break;
            case 14:
                mask = 1024;
                break;
            case 15:
            case 16:
                mask = 0;
                break;
            default:
                // Reached only for ordinals above 16.
                Assertions.unreachable();
                return false;
        }
        return (state.input.buttons & mask) != 0;
    }

    /**
     * Drawn with radius 3.5, while onTouchEvent accepts touches within 4.8 of the same center.
     */
    public final void drawCircleButton(Canvas canvas, float centerX, float centerY, GamepadButton button, String label) {
        boolean active = hasMapping(button) || isButtonDown(button);
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(active ? buttonColor(button) : -15264236);
        canvas.drawCircle(centerX, centerY, 3.5F, shapePaint);
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth(0.9F);
        shapePaint.setColor(active ? buttonColor(button) : -10857394);
        canvas.drawCircle(centerX, centerY, 3.5F, shapePaint);
        drawBindingLabel(canvas, button, label, centerX, centerY, 3.0F, 1.4F, 5.8F, active);
    }

    public final boolean isButtonDown(GamepadButton button) {
        return pressedButton == button;
    }

    /**
     * Each raw axis is divided by 32766 and scaled to at most about 2.9 layout units, e.g. rawX
     * 16383 moves the knob 1.45 right; Y is added as is, so positive raw Y moves the knob down.
     */
    public final void drawStick(Canvas canvas, float centerX, float centerY, StickSide side, GamepadButton button, String label) {
        short rawX = side == StickSide.LEFT ? state.input.leftStickX : state.input.rightStickX;
        short rawY = side == StickSide.LEFT ? state.input.leftStickY : state.input.rightStickY;
        float offsetX = (rawX / 32766.0F) * 2.9F;
        float offsetY = (rawY / 32766.0F) * 2.9F;
        // The 0.1 threshold corresponds to a raw magnitude of about 1130, so small resting noise
        // does not light the stick.
        boolean active = Math.abs(offsetX) > 0.1F || Math.abs(offsetY) > 0.1F || hasMapping(button) || isButtonDown(button);
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(-15264236);
        // The outer ring is filled in the base color regardless of state; only its outline and the
        // knob take the button color.
        canvas.drawCircle(centerX, centerY, 6.4F, shapePaint);
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth(1.0F);
        shapePaint.setColor(active ? buttonColor(button) : -10857394);
        canvas.drawCircle(centerX, centerY, 6.4F, shapePaint);
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(active ? buttonColor(button) : -13291219);
        canvas.drawCircle(centerX + offsetX, centerY + offsetY, 3.8F, shapePaint);
        // The label follows the knob, so it moves with the stick.
        drawBindingLabel(canvas, button, label, centerX + offsetX, centerY + offsetY, 2.7F, 1.35F, 6.2F, active);
    }

    public final void drawTrigger(Canvas canvas, RectF rect, GamepadButton button, String label) {
        // Analog value 0..255 for the matching trigger; any button other than LT reads the right
        // trigger.
        int triggerValue = (button == GamepadButton.LT ? state.input.leftTrigger : state.input.rightTrigger) & 255;
        boolean active = isButtonDown(button) || triggerValue > 0;
        shapePaint.setStyle(Paint.Style.FILL);
        // The full base turns the button color only for a touch, while an analog pull is shown by
        // the partial fill below.
        shapePaint.setColor(isButtonDown(button) ? buttonColor(button) : -15264236);
        canvas.drawRoundRect(rect, 3.0F, 3.0F, shapePaint);

        // Fill from the bottom in proportion to how far the trigger is pulled
        if (triggerValue > 0) {
            shapePaint.setColor(buttonColor(button));
            // The fill grows upward from the bottom, e.g. in the 12.5-tall LT rect a value of 128
            // puts its top at 18.5-12.5*128/255, about 12.23.
            float fillBottom = rect.bottom - rect.height() * triggerValue / 255.0F;
            RectF fillRect = new RectF(rect.left, fillBottom, rect.right, rect.bottom);
            canvas.drawRoundRect(fillRect, 3.0F, 3.0F, shapePaint);
        }
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth(0.9F);
        shapePaint.setColor(active ? buttonColor(button) : -10857394);
        canvas.drawRoundRect(rect, 3.0F, 3.0F, shapePaint);
        drawBindingLabel(canvas, button, label, rect.centerX(), rect.centerY(), 3.1F, 1.75F, rect.width() - 2.0F, active);
    }

    /**
     * Anchors equal the stick centers used in onDraw; the offset is divided by 7 layout units and
     * clamped, e.g. a left touch at (30.5,34.5) reports (0.5,0), and anything 7 or more units away
     * reports ±1.
     */
    public final void updateStick(StickSide side, float screenX, float screenY, boolean active) {
        float anchorX = side == StickSide.LEFT ? 27.0F : 64.0F;
        float anchorY = side == StickSide.LEFT ? 34.5F : 51.5F;
        StickListener listener = this.stickListener;
        if (listener != null) {
            // Nothing is computed or reported while no stick listener is set.
            float normalizedX = ClampKt.clamp((screenX - anchorX) / 7.0F, -1.0F, 1.0F);
            float normalizedY = ClampKt.clamp((screenY - anchorY) / 7.0F, -1.0F, 1.0F);
            listener.onStickMoved(side, normalizedX, normalizedY, active);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        super.onDraw(canvas);
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float scale = Math.min(viewWidth / CANVAS_WIDTH, viewHeight / CANVAS_HEIGHT);
        float offsetX = (viewWidth - CANVAS_WIDTH * scale) / 2.0F;
        float offsetY = (viewHeight - CANVAS_HEIGHT * scale) / 2.0F;
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(-15461872);
        // The background panel is inset one unit on each side and drawn before everything else.
        canvas.drawRoundRect(new RectF(1.0F, 1.0F, CANVAS_WIDTH - 1.0F, CANVAS_HEIGHT - 1.0F), 5.0F, 5.0F, shapePaint);
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth(0.3F);
        shapePaint.setColor(-13948892);
        canvas.drawRoundRect(new RectF(1.0F, 1.0F, CANVAS_WIDTH - 1.0F, CANVAS_HEIGHT - 1.0F), 5.0F, 5.0F, shapePaint);
        // The shell outline mirrors its left and right halves around x=50 and is closed back to
        // its start point.
        Path shell = new Path();
        shell.moveTo(18.0F, 25.0F);
        shell.cubicTo(28.0F, 22.0F, 36.0F, 23.0F, 42.0F, 28.0F);
        shell.cubicTo(46.0F, 26.0F, 54.0F, 26.0F, 58.0F, 28.0F);
        shell.cubicTo(64.0F, 23.0F, 72.0F, 22.0F, 82.0F, 25.0F);
        shell.cubicTo(92.0F, 28.0F, 96.0F, 44.0F, 92.0F, 59.0F);
        shell.cubicTo(89.0F, 70.0F, 80.0F, 70.0F, 72.0F, 61.0F);
        shell.cubicTo(66.0F, 55.0F, 60.0F, 55.0F, 54.0F, 58.0F);
        shell.cubicTo(52.0F, 60.0F, 48.0F, 60.0F, 46.0F, 58.0F);
        shell.cubicTo(40.0F, 55.0F, 34.0F, 55.0F, 28.0F, 61.0F);
        shell.cubicTo(20.0F, 70.0F, 11.0F, 70.0F, 8.0F, 59.0F);
        shell.cubicTo(4.0F, 44.0F, 8.0F, 28.0F, 18.0F, 25.0F);
        shell.close();
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(-14409442);
        canvas.drawPath(shell, shapePaint);
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth(0.55F);
        shapePaint.setColor(-12567754);
        canvas.drawPath(shell, shapePaint);
        // Draw order matters where shapes overlap: later controls paint over earlier ones.
        drawPillButton(canvas, new RectF(12.0F, 20.0F, 36.0F, 26.0F), GamepadButton.LB, "LB");
        drawPillButton(canvas, new RectF(64.0F, 20.0F, 88.0F, 26.0F), GamepadButton.RB, "RB");
        // Triggers are drawn at 17..27 and 73..83 but their hit regions in onTouchEvent are wider
        // and taller.
        drawTrigger(canvas, new RectF(17.0F, 6.0F, 27.0F, 18.5F), GamepadButton.LT, "LT");
        drawTrigger(canvas, new RectF(73.0F, 6.0F, 83.0F, 18.5F), GamepadButton.RT, "RT");
        drawStick(canvas, 27.0F, 34.5F, StickSide.LEFT, GamepadButton.L3, "L3");
        drawCircleButton(canvas, 75.0F, 39.2F, GamepadButton.A, "A");
        drawCircleButton(canvas, 80.2F, 34.0F, GamepadButton.B, "B");
        drawCircleButton(canvas, 69.8F, 34.0F, GamepadButton.X, "X");
        drawCircleButton(canvas, 75.0F, 28.8F, GamepadButton.Y, "Y");
        drawSquareButton(canvas, new RectF(25.7F, 41.8F, 32.3F, 48.6F), GamepadButton.DPAD_UP, "↑");
        drawSquareButton(canvas, new RectF(25.7F, 51.4F, 32.3F, 58.2F), GamepadButton.DPAD_DOWN, "↓");
        drawSquareButton(canvas, new RectF(20.8F, 46.7F, 27.6F, 53.3F), GamepadButton.DPAD_LEFT, "←");
        drawSquareButton(canvas, new RectF(30.4F, 46.7F, 37.2F, 53.3F), GamepadButton.DPAD_RIGHT, "→");
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(-15264236);
        // Drawn after the four direction squares so a disc covers the middle of the cross.
        canvas.drawCircle(29.0F, 50.0F, 2.7F, shapePaint);
        drawStick(canvas, 64.0F, 51.5F, StickSide.RIGHT, GamepadButton.R3, "R3");
        drawPillButton(canvas, new RectF(43.0F, 34.5F, 49.0F, 40.0F), GamepadButton.BACK, "BACK");
        drawPillButton(canvas, new RectF(51.0F, 34.5F, 57.0F, 40.0F), GamepadButton.START, "START");
        // The guide button is drawn inline with a 3.0 radius, a thinner outline and smaller text
        // than the face buttons.
        boolean guideHighlighted = hasMapping(GamepadButton.GUIDE) || isButtonDown(GamepadButton.GUIDE);
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(guideHighlighted ? buttonColor(GamepadButton.GUIDE) : -15264236);
        canvas.drawCircle(50.0F, 29.5F, 3.0F, shapePaint);
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth(0.6F);
        shapePaint.setColor(guideHighlighted ? buttonColor(GamepadButton.GUIDE) : -10857394);
        canvas.drawCircle(50.0F, 29.5F, 3.0F, shapePaint);
        drawBindingLabel(canvas, GamepadButton.GUIDE, "XBOX", 50.0F, 29.5F, 1.45F, 1.05F, 4.9F, guideHighlighted);
        canvas.restore();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        event.getClass();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // For pointer downs the action index identifies which pointer just landed; its id
                // stays stable while indexes may shift.
                int index = event.getActionIndex();
                int pointerId = event.getPointerId(index);
                FloatPair canvasPoint = toCanvasPoint(event.getX(index), event.getY(index));
                float x = ((Number) canvasPoint.first).floatValue();
                float y = ((Number) canvasPoint.second).floatValue();
                StickSide tappedSide = null;
                // Regions are tested in order and the first match wins, e.g. (20,19) lies in both
                // the LT and LB regions and becomes LT.
                GamepadButton targetButton = new RectF(13.0F, 3.0F, 31.0F, 20.0F).contains(x, y) ? GamepadButton.LT : new RectF(69.0F, 3.0F, 87.0F, 20.0F).contains(x, y) ? GamepadButton.RT : new RectF(10.0F, 18.0F, 38.0F, 27.5F).contains(x, y) ? GamepadButton.LB : new RectF(62.0F, 18.0F, 90.0F, 27.5F).contains(x, y) ? GamepadButton.RB : new RectF(25.2F, 41.3F, 32.8F, 48.8F).contains(x, y) ? GamepadButton.DPAD_UP : new RectF(25.2F, 51.2F, 32.8F, 58.7F).contains(x, y) ? GamepadButton.DPAD_DOWN : new RectF(20.3F, 46.2F, 27.8F, 53.8F).contains(x, y) ? GamepadButton.DPAD_LEFT : new RectF(30.2F, 46.2F, 37.7F, 53.8F).contains(x, y) ? GamepadButton.DPAD_RIGHT : isWithinCircle(x, y, 75.0F, 39.2F, 4.8F) ? GamepadButton.A : isWithinCircle(x, y, 80.2F, 34.0F, 4.8F) ? GamepadButton.B : isWithinCircle(x, y, 69.8F, 34.0F, 4.8F) ? GamepadButton.X : isWithinCircle(x, y, 75.0F, 28.8F, 4.8F) ? GamepadButton.Y : new RectF(41.5F, 33.0F, 49.8F, 41.5F).contains(x, y) ? GamepadButton.BACK : new RectF(50.2F, 33.0F, 58.5F, 41.5F).contains(x, y) ? GamepadButton.START : isWithinCircle(x, y, 50.0F, 29.5F, 4.2F) ? GamepadButton.GUIDE : null;
                // Stick circles are tested only when no button matched, so (27,45) becomes DPAD_UP
                // although it is only 10.5 from the left stick center; the left circle is tested
                // before the right.
                if (targetButton == null) {
                    StickSide nearestStick = StickSide.LEFT;
                    if (!isWithinCircle(((Number) canvasPoint.first).floatValue(), ((Number) canvasPoint.second).floatValue(), 27.0F, 34.5F, 16.0F)) {
                        if (isWithinCircle(((Number) canvasPoint.first).floatValue(), ((Number) canvasPoint.second).floatValue(), 64.0F, 51.5F, 14.0F)) {
                            nearestStick = StickSide.RIGHT;
                        } else {
                            nearestStick = null;
                        }
                    }
                    tappedSide = nearestStick;
                }
                if (targetButton == null) {
                    // A stick already held by another pointer ignores the new one, which keeps
                    // following the first pointer.
                    if (tappedSide != null && this.stickTouches.get(tappedSide) == null) {
                        stickTouches.put(
                                tappedSide,
                                new StickTouch(((Number) canvasPoint.first).floatValue(), ((Number) canvasPoint.second).floatValue(), pointerId)
                        );
                        updateStick(tappedSide, ((Number) canvasPoint.first).floatValue(), ((Number) canvasPoint.second).floatValue(), true);
                    }

                    // A touch that hits nothing is still consumed.
                    return true;
                }
                // Ignore a second pointer on a button that is already held
                for (ButtonTouch touch : buttonTouches.values()) {
                    if (touch.button == targetButton) {
                        return true;
                    }
                }

                buttonTouches.put(
                        pointerId,
                        new ButtonTouch(targetButton, ((Number) canvasPoint.first).floatValue(), ((Number) canvasPoint.second).floatValue())
                );
                TargetTouchListener targetListener = this.targetTouchListener;
                if (targetListener == null) {
                    return true;
                }

                // Press callback: pressed true, second flag false.
                targetListener.onTouch(targetButton, Boolean.TRUE, Boolean.FALSE);
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                // Each tracked pointer is looked up by id; findPointerIndex returns -1 for a
                // pointer absent from this event, which is then skipped.
                for (Map.Entry<StickSide, StickTouch> entry : stickTouches.entrySet()) {
                    StickSide stickKey = entry.getKey();
                    StickTouch stickTouch = entry.getValue();
                    int pointerIndex = event.findPointerIndex(stickTouch.pointerId);
                    if (pointerIndex >= 0) {
                        FloatPair canvasPoint = toCanvasPoint(event.getX(pointerIndex), event.getY(pointerIndex));
                        // Moving more than 2.5 layout units from the start marks the touch as a
                        // drag, and the flag never resets for that touch.
                        if (Math.hypot(((Number) canvasPoint.first).floatValue() - stickTouch.startX, ((Number) canvasPoint.second).floatValue() - stickTouch.startY) > 2.5D) {
                            stickTouch.moved = true;
                        }

                        // Every move reports the new position while the touch stays active.
                        updateStick(stickKey, ((Number) canvasPoint.first).floatValue(), ((Number) canvasPoint.second).floatValue(), true);
                    }
                }
                for (Map.Entry<Integer, ButtonTouch> entry : buttonTouches.entrySet()) {
                    int pointerId = entry.getKey();
                    ButtonTouch buttonTouch = entry.getValue();
                    int pointerIndex = event.findPointerIndex(pointerId);
                    if (pointerIndex >= 0) {
                        FloatPair canvasPoint = toCanvasPoint(event.getX(pointerIndex), event.getY(pointerIndex));
                        // Button touches only record the drag; the button stays held even if the
                        // finger slides off it.
                        if (Math.hypot(((Number) canvasPoint.first).floatValue() - buttonTouch.startX, ((Number) canvasPoint.second).floatValue() - buttonTouch.startY) > 2.5D) {
                            buttonTouch.moved = true;
                        }
                    }
                }
                return true;
            }

            case MotionEvent.ACTION_CANCEL:
                // Cancel ends stick and button touches alike through the same path used elsewhere.
                releaseAllTouches();
                return true;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                // Covers both the last pointer lifting and any other pointer lifting; the action
                // index picks the one that went up.
                int index = event.getActionIndex();
                int pointerId = event.getPointerId(index);
                FloatPair canvasPoint = toCanvasPoint(event.getX(index), event.getY(index));
                StickSide stickKey = null;
                // Lifts are matched to a stick first, so a pointer is treated as a stick touch
                // before buttonTouches is consulted.
                for (StickSide key : stickTouches.keySet()) {
                    if (stickTouches.get(key).pointerId == pointerId) {
                        stickKey = key;
                        break;
                    }
                }
                StickSide toggledStick = stickKey;
                if (toggledStick != null) {
                    StickTouch stickTouch = stickTouches.get(toggledStick);
                    stickTouches.remove(toggledStick);
                    // The last stick report uses the lift position with active false.
                    updateStick(toggledStick, ((Number) canvasPoint.first).floatValue(), ((Number) canvasPoint.second).floatValue(), false);
                    // A stick touch released without moving counts as a click of the stick button
                    if (!testInputMode && !stickTouch.moved) {
                        GamepadButton syntheticButton = toggledStick == StickSide.LEFT ? GamepadButton.L3 : GamepadButton.R3;
                        TargetTouchListener targetListener = this.targetTouchListener;
                        if (targetListener != null) {
                            // A tap on a stick sends a press immediately followed by a release
                            // whose second flag is true.
                            targetListener.onTouch(syntheticButton, Boolean.TRUE, Boolean.FALSE);
                        }
                        TargetTouchListener releaseListener = this.targetTouchListener;
                        if (releaseListener != null) {
                            releaseListener.onTouch(syntheticButton, Boolean.FALSE, Boolean.TRUE);
                        }
                    }
                    return true;
                } else {
                    // Removing by pointer id returns null for pointers that never hit a button,
                    // and those lifts are ignored.
                    ButtonTouch buttonTouch1 = (ButtonTouch) buttonTouches.remove(pointerId);
                    if (buttonTouch1 == null) {
                        return true;
                    }

                    TargetTouchListener targetListener = this.targetTouchListener;
                    if (targetListener == null) {
                        return true;
                    }

                    // The third argument is true only when the touch stayed within 2.5 units of
                    // where it started.
                    targetListener.onTouch(buttonTouch1.button, Boolean.FALSE, !buttonTouch1.moved);
                    return true;
                }
            }

            default:
                break;
        }
        // Other actions, such as hover, are consumed without any effect.
        return true;
    }

    public final void setStickListener(StickListener listener) {
        // getClass on a null listener throws NullPointerException, so null cannot be set through
        // this method.
        listener.getClass();
        this.stickListener = listener;
    }

    public final void setTargetTouchListener(TargetTouchListener listener) {
        listener.getClass();
        this.targetTouchListener = listener;
    }

    /**
     * Takes effect on the next stick lift; touches already in progress are not changed.
     */
    public final void setTestInputMode(boolean enabled) {
        this.testInputMode = enabled;
    }

}
