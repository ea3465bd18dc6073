package com.limelight.binding.input.evdev;

/**
 * Receives mouse input read from a captured input device.
 */
public interface EvdevListener {
    void mouseVScroll(byte amount);
}
