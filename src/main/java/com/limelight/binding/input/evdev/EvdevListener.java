package com.limelight.binding.input.evdev;

/**
 * Receives input read from a captured input device (or from the on-screen controls): relative
 * mouse motion, mouse buttons (Android button index 1..5), wheel steps and keys (Android key
 * codes).
 */
public interface EvdevListener {
    void mouseMove(int deltaX, int deltaY);

    void mouseButtonEvent(int buttonIndex, boolean down);

    void mouseVScroll(byte amount);

    void mouseHScroll(byte amount);

    void keyboardEvent(boolean down, short keyCode);
}
