package unnamed;

import android.widget.Button;

/**
 * Kind 1: sets the network test's buttons for a run that is starting (finished false: start
 * off, stop on) or over (finished true: start on, stop off).
 */
public final class ResultPoster implements Runnable {
    public final int kind;
    public final Button start;
    public final Button stop;
    public final IperfRunner runner;
    public final boolean finished;

    public ResultPoster(int kind, Button start, Button stop, IperfRunner runner, boolean finished) {
        this.kind = kind;
        this.start = start;
        this.stop = stop;
        this.runner = runner;
        this.finished = finished;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                start.setEnabled(finished);
                stop.setEnabled(!finished);
                return;
            default:
        }
    }
}
