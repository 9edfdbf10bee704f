/*
 * Single callback that ExitThread invokes once the closing fade has ended.
 */
package com.cyrador.tv.clean.opengl2;

public interface AnimationListener {
    void onFinished();
}
