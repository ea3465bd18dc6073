/*
 * Runnable that either stops or starts per-frame callbacks for a FrameTarget, depending on the
 * action code. Because it calls Choreographer.getInstance, it must run on a thread that has a
 * Looper.
 */
package unnamed;

import android.os.HandlerThread;
import android.view.Choreographer;

public final class ChoreographerTask implements Runnable {

    public final int action;

    public final FrameTarget frameTarget;

    public ChoreographerTask(FrameTarget frameTarget, int action) {
        this.action = action;
        this.frameTarget = frameTarget;
    }

    @Override
    public final void run() {
        int action = this.action;
        FrameTarget frameTarget = this.frameTarget;
        switch (action) {
            case 0:
                // The stop path quits the target's handler thread if one exists and then
                // unregisters the frame callback; any other action code posts the callback for the
                // next frame.
                HandlerThread handlerThread = frameTarget.handlerThread;
                if (handlerThread != null) {
                    handlerThread.quit();
                }
                Choreographer.getInstance().removeFrameCallback(frameTarget);
                break;
            default:
                Choreographer.getInstance().postFrameCallback(frameTarget);
                break;
        }
    }
}
