package unnamed;

/**
 * On the primary stream of a dual-stream session, a two-finger vertical swipe belongs to the
 * input session (it moves input between the screens) rather than to the touch contexts. classify
 * sees every touch event; once the midpoint of two fingers has travelled HANDOVER_DISTANCE pixels
 * mostly vertically, it answers RESET_AND_HAND_OVER once and HAND_OVER for the rest of that
 * gesture. Everything else is CONTINUE.
 */
public final class DualStreamGestureFilter {
    public static final float HANDOVER_DISTANCE = 120f;

    public enum Decision { CONTINUE, RESET_AND_HAND_OVER, HAND_OVER }

    public boolean tracking;
    public boolean handedOver;
    public float startX;
    public float startY;

    public Decision classify(PointerPhase phase, int pointerCount, float x0, float y0, float x1, float y1) {
        switch (phase) {
            case DOWN:
            case UP:
            case CANCEL:
                boolean wasHandedOver = handedOver;
                tracking = false;
                handedOver = false;
                // The lift that ends a handed-over gesture still belongs to the input session.
                return wasHandedOver && phase != PointerPhase.DOWN ? Decision.HAND_OVER : Decision.CONTINUE;
            default:
                break;
        }
        if (handedOver) {
            return Decision.HAND_OVER;
        }
        if (pointerCount != 2) {
            tracking = false;
            return Decision.CONTINUE;
        }
        float midX = (x0 + x1) / 2f;
        float midY = (y0 + y1) / 2f;
        if (!tracking || phase == PointerPhase.POINTER_DOWN) {
            tracking = true;
            startX = midX;
            startY = midY;
            return Decision.CONTINUE;
        }
        float dx = midX - startX;
        float dy = midY - startY;
        if (phase == PointerPhase.MOVE && Math.abs(dy) >= HANDOVER_DISTANCE && Math.abs(dy) > 2f * Math.abs(dx)) {
            handedOver = true;
            return Decision.RESET_AND_HAND_OVER;
        }
        return Decision.CONTINUE;
    }
}
