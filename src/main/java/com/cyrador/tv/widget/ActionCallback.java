/*
 * Declares a single callback, invoke, that takes no arguments and returns nothing.
 */
package com.cyrador.tv.widget;

public interface ActionCallback {
    void invoke();
}
