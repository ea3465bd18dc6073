package unnamed;

import android.view.MotionEvent;

/**
 * Checks that the raw coordinates of a pointer in a {@link MotionEvent} are usable.
 */
public final class MotionEventValidator {

	public static final MotionEventValidator instance = new MotionEventValidator();

	/**
	 * Returns whether neither {@code getRawX} nor {@code getRawY} of the pointer is infinite or NaN.
	 */
	public final boolean isValidPointer(final MotionEvent ev, final int p) {
		// p is a pointer index below getPointerCount(), not a pointer ID.
		return Float.isFinite(ev.getRawX(p)) && Float.isFinite(ev.getRawY(p));
	}
}
