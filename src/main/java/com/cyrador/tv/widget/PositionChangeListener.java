/*
 * Callback that receives a current position and a previous position.
 */
package com.cyrador.tv.widget;

public interface PositionChangeListener {
    void onPositionChanged(int current, int previous);
}
