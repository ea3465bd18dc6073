package unnamed;

import android.widget.TextView;

/**
 * Told which view the user picked in the element editor.
 */
public interface MacEngine {
    void updateView(TextView textView);
}
