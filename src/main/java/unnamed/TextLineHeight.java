/*
 * Static helper that passes unit and value to TextView.setLineHeight unchanged.
 */
package unnamed;

import android.widget.TextView;

public abstract class TextLineHeight {

    public static void setLineHeight(TextView receiver, int unit, float value) {
        receiver.setLineHeight(unit, value);
    }
}
