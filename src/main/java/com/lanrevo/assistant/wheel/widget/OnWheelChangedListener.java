package com.lanrevo.assistant.wheel.widget;

/**
 * Told when the current item of a WheelView changes.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    the wheel whose item changed
     * @param oldValue the index of the item before
     * @param newValue the index of the item now current
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
