/*
 * Builds a reverse table from key code to physical key location for one input device. For every
 * location from 0 through the largest key code, the constructor asks the device which key code
 * sits there and records that location under the returned code.
 */
package unnamed;

import android.view.InputDevice;
import android.view.KeyEvent;

import java.util.Arrays;

public final class InputDeviceKeyMap {
    public final InputDevice device;
    public final int[] keyLocations;

    public InputDeviceKeyMap(InputDevice inputDevice) {
        this.device = inputDevice;
        int maxKeyCode = KeyEvent.getMaxKeyCode();
        this.keyLocations = new int[maxKeyCode + 1];
        // Slots for codes that no location produces keep 0.
        Arrays.fill(this.keyLocations, 0, maxKeyCode + 1, 0);
        if (maxKeyCode >= 0) {
            int last = maxKeyCode;
            int location = 0;
            while (true) {
                int keyCodeForKeyLocation = this.device.getKeyCodeForKeyLocation(location);
                // A result of 0 means there is no key code for that location and is skipped. Each
                // returned code must be at most getMaxKeyCode or the store throws; when two
                // locations give the same code, the higher location wins.
                if (keyCodeForKeyLocation != 0) {
                    this.keyLocations[keyCodeForKeyLocation] = location;
                }
                if (location == last) {
                    return;
                } else {
                    location++;
                }
            }
        }
    }
}
