package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

/**
 * A posted step, chosen by kind:
 * 8 retries pointer capture (PointerCaptureController);
 * 23 tells the input method that the stream view's input connection is gone (StreamView);
 * 25 scrolls a console's output to the end once the appended text is laid out (IperfRunner);
 * 29 completes a microphone permission request after its rationale (MicPermissionHelper).
 * run starts a named background thread.
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public static Thread run(String name, Runnable task) {
        Thread thread = new Thread(task, name);
        thread.start();
        return thread;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                ((PointerCaptureController) target).tryCapture();
                return;
            case 23: {
                View view = (View) target;
                InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.restartInput(view);
                }
                return;
            }
            case 25: {
                View output = ((IperfRunner) target).outputScrollView;
                if (output instanceof ScrollView) {
                    ((ScrollView) output).fullScroll(View.FOCUS_DOWN);
                } else if (output != null) {
                    output.scrollTo(0, Math.max(0, output.getHeight()));
                }
                return;
            }
            case 29:
                ((MicPermissionHelper) target).complete();
                return;
            default:
                throw new IllegalArgumentException("TaskRunner kind " + kind);
        }
    }
}
