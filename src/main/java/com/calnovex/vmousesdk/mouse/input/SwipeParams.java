/*
 * Holds one gesture's start point, per-move step and move count, filled in by MouseKeyDispatcher
 * for a single key press.
 */
package com.calnovex.vmousesdk.mouse.input;

final class SwipeParams {

    final MouseKeyDispatcher owner;
    int startX;
    int startY;
    int stepX;
    int stepY;
    int count;

    SwipeParams(MouseKeyDispatcher owner) {
        this.owner = owner;
    }
}
