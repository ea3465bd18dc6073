/*
 * Callback contract for a gesture handler: start, stop and cancel hooks, per-Trigger removal,
 * checks, labels, actions and selection, view creation for a Screen, and attaching a
 * GestureController.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public interface GestureListener {

	void onStart();

	void onStop();

	void onCancel();

	void onRemove(Trigger layer);

	boolean onCheck(Trigger trigger);

	String getLabel(Trigger trigger);

	View createView(Context context, Screen screen, Screen owner);

	void setListener(GestureController controller);

	boolean onAction(Trigger triggerId);

	boolean onSelect(Trigger triggerId);

}
