package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.limelight.ui.StreamView;

/** Reads the state of a stream view. */
public final class StreamStates {
    private StreamStates() {
    }

    /** The view's text input state: FLAG_INPUT_ACTIVE while the input method uses its connection. */
    public static StreamInfo stateOf(StreamView view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean active = manager != null && view.inputConnection != null && manager.isActive(view);
        return new StreamInfo(active ? StreamInfo.FLAG_INPUT_ACTIVE : 0);
    }
}
