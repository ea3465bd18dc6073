package unnamed;

/**
 * A three-finger gesture for a macOS host. update compares the fingers' centre and spread with
 * the values recorded when the gesture began; the first time the centre travels SWIPE_DISTANCE
 * pixels, or the spread grows or shrinks by PINCH_RATIO, it returns the matching host request.
 * Each gesture yields one request at most: moved stays set until the gesture is reset.
 */
public final class GestureState {
    public static final float SWIPE_DISTANCE = 120f;
    public static final float PINCH_RATIO = 1.5f;

    // Host control codes for the system gestures
    public static final String SWIPE_UP = "mission_control";
    public static final String SWIPE_DOWN = "app_expose";
    public static final String SWIPE_LEFT = "desktop_next";
    public static final String SWIPE_RIGHT = "desktop_previous";
    public static final String PINCH_IN = "launchpad";
    public static final String PINCH_OUT = "show_desktop";

    public boolean active;
    public boolean moved;
    public int pointerCount;
    public float centerX;
    public float centerY;
    public float spread;

    public GestureAction update(TouchCentroid centroid) {
        if (!active || moved || centroid.pointerCount < 3) {
            return null;
        }
        String code = null;
        float dx = centroid.x - centerX;
        float dy = centroid.y - centerY;
        if (Math.abs(dx) >= SWIPE_DISTANCE || Math.abs(dy) >= SWIPE_DISTANCE) {
            if (Math.abs(dy) >= Math.abs(dx)) {
                code = dy < 0 ? SWIPE_UP : SWIPE_DOWN;
            } else {
                code = dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT;
            }
        } else if (spread > 0f && centroid.spread > 0f) {
            float ratio = centroid.spread / spread;
            if (ratio >= PINCH_RATIO) {
                code = PINCH_OUT;
            } else if (ratio <= 1f / PINCH_RATIO) {
                code = PINCH_IN;
            }
        }
        if (code == null) {
            return null;
        }
        moved = true;
        return new GestureAction(new ControlRequest(code));
    }
}
