/*
 * Turns gestures on one host list item into PcView calls. A single tap passes the item and its
 * view to handleClick through the host's click listener. A long press looks the item up again by
 * uuid and hands the found details to handleLongPress.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.limelight.PcView;

public final class PcGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final PcHost host;
    public final PcHost item;
    public final View view;

    @Override
    public void onLongPress(MotionEvent evt) {
        ViewListener listener = host.longPressListener;

        if (listener != null) {
            PcView pcView = listener.pcView;

            PcHost details = pcView.findDetails(item.uuid);

            if (details != null) {
                pcView.handleLongPress(details);
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent evt) {
        ViewListener listener = host.clickListener;

        if (listener != null) {
            PcView pcView = listener.pcView;

            pcView.handleClick(item, view);
        }

        // Reports the tap as handled even when no click listener is set.
        return true;
    }

    public PcGestureListener(PcHost host, PcHost item, View view) {
        super();
        this.host = host;
        this.item = item;
        this.view = view;
    }
}
