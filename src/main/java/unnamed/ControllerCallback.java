/*
 * Adapts a StreamController to the GestureDetector2 invoke contract, running one controller
 * operation chosen by the action code and always returning the shared Success instance. Code 0
 * closes the controller, codes 1 to 5 forward start, pause, resume, stop and release, and any
 * other code renders the current frame.
 */
package unnamed;

public final class ControllerCallback implements GestureDetector2 {

    public final int action;

    public final StreamController controller;

    public ControllerCallback(StreamController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        int action = this.action;
        Success success = Success.INSTANCE;
        StreamController streamController = this.controller;
        switch (action) {
            case 0:
                // The closed flag is set and the pending and session references cleared before
                // reset(true) runs, so the reset sees the controller as closed with no session
                // attached.
                streamController.closed = true;
                streamController.pending = null;
                streamController.session = null;
                streamController.reset(true);
                break;
            case 1:
                streamController.start();
                break;
            case 2:
                streamController.pause();
                break;
            case 3:
                streamController.resume();
                break;
            case 4:
                streamController.stop();
                break;
            case 5:
                streamController.release();
                break;
            default:
                streamController.renderer.render(streamController.frame.current());
                break;
        }
        return success;
    }
}
