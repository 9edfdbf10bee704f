/*
 * Draws the speed-up screen on the GL thread and drives its phases through flags on the shared
 * SpeedUpView. onSurfaceCreated builds layers and textures, and onSurfaceChanged sets the viewport
 * and projection. onDrawFrame draws the background, then either the scrolling layer alone or the
 * full active scene, and ticks the current fade. The sequence runs: fade-in reaches 1,
 * ProgressThread measures and sets finishPhase, the result label is drawn and ResetThread
 * scheduled, fade-out reaches 0, and ExitThread ends it. Label textures are created lazily here
 * because GL calls need this thread's context.
 */
package com.cyrador.tv.clean.opengl2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.cyrador.tv.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class SpeedUpRenderer implements GLSurfaceView.Renderer {
    final SpeedUpView view;

    SpeedUpRenderer(SpeedUpView view) {
        this.view = view;
    }

    /**
     * Picks a petal frame from petalIndex modulo 6: remainders 1 to 5 give petal1 to petal5 and 0
     * gives petal6, so index 7 draws petal1 and index 6 draws petal6.
     */
    private void updatePetal() {
        switch (view.petalIndex % 6) {
            case 1:
                view.petalLayer.draw(view.petal1Texture, -0.75f, 1.25f, 1.0f);
                break;
            case 2:
                view.petalLayer.draw(view.petal2Texture, -0.75f, 1.25f, 1.0f);
                break;
            case 3:
                view.petalLayer.draw(view.petal3Texture, -0.75f, 1.25f, 1.0f);
                break;
            case 4:
                view.petalLayer.draw(view.petal4Texture, -0.75f, 1.25f, 1.0f);
                break;
            case 5:
                view.petalLayer.draw(view.petal5Texture, -0.75f, 1.25f, 1.0f);
                break;
            case 0:
                view.petalLayer.draw(view.petal6Texture, -0.75f, 1.25f, 1.0f);
                break;

        }
    }

    @Override
    public final void onDrawFrame(GL10 gl10) {
        FrameClock.update();
        // One timestamp for the whole frame, used both for petal stepping and for the fade tick.
        long now = FrameClock.frameTime;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        view.backgroundLayer.draw(view.circleTexture, 0.0f);

        if (view.speedUpActive.get()) {
            if (view.finishPhase.get()) {
                // -1 means not yet built. The label is created once, so it keeps the percent read
                // at this moment, which ProgressThread stored before it set finishPhase.
                if (view.speedUpTipsTexture == -1) {
                    String from = view.getResources().getString(
                            R.string.speed_up_tips);
                    Bitmap percentTipsLabel = TextBitmaps
                            .renderPercentLabel(view.progressPercent.get(),
                                    from);
                    view.speedUpTipsTexture = TextureLoader
                            .createTexture(percentTipsLabel);
                }

                view.speedUpLayer.draw(view.speedUpTipsTexture, -0.65f, 1.28f,
                        1.0f);

                // resetScheduled lets this branch start only one ResetThread, and also marks the
                // next fade to 0 as the closing one.
                if (!view.resetScheduled) {
                    view.resetScheduled = true;
                    new ResetThread(this).start();
                }
            } else if (view.startPhase.get()) {
                // The start label shows until a StartPhaseTimer clears startPhase; each frame in
                // this branch starts another timer until one has run.
                if (view.speedUpStartTexture == -1) {
                    Resources resources = view.getResources();
                    Bitmap startPhaseLabel = TextBitmaps.renderLabel(resources
                            .getString(R.string.speed_up_start));
                    view.speedUpStartTexture = TextureLoader
                            .createTexture(startPhaseLabel);
                }

                view.speedUpLayer.draw(view.speedUpStartTexture, -0.65f, 1.28f,
                        1.0f);
                new StartPhaseTimer(this).start();
            } else {
                if (view.speedUpIngTexture == -1) {
                    Resources resources = view.getResources();
                    Bitmap progressLabel = TextBitmaps.renderLabel(resources
                            .getString(R.string.speed_up_ing));
                    view.speedUpIngTexture = TextureLoader
                            .createTexture(progressLabel);
                }

                view.speedUpLayer.draw(view.speedUpIngTexture, -0.55f, 1.28f,
                        1.0f);
            }

            // The offset grows by 15 per frame and is passed negated, in the active branch and the
            // idle one alike.
            view.scrollOffset += 15;
            view.funsLayer.draw(view.funsTexture, -view.scrollOffset);
            view.borderLeftLayer.draw(view.borderLeftTexture, -1.27f, 1.2f,
                    1.0f);
            view.borderRightLayer.draw(view.borderRightTexture, -1.02f, 1.2f,
                    1.0f);

            // The petal frame advances at most once every 120 ms; on other frames the current
            // frame is redrawn.
            if (now - view.lastStepTime > 120) {
                view.lastStepTime = now;
                view.petalIndex++;
                updatePetal();
            } else {
                updatePetal();
            }
        } else {
            view.scrollOffset += 15;
            view.funsLayer.draw(view.funsTexture, -view.scrollOffset);
        }

        // Only a fade that is pending or running is ticked; after its last tick startTime is -2
        // and this block is skipped.
        if (view.animation != null && view.animation.startTime != -2) {
            view.animation.tick(now);
            float value = view.animation.value;
            view.borderLeftLayer.draw(view.borderLeftTexture, -1.27f, 1.2f,
                    1.0f);
            // The fade value goes into the right border's ratio uniform.
            view.borderRightLayer.draw(view.borderRightTexture, -1.02f, 1.2f,
                    value);

            // The opening fade's first tick gives 0 and its last exactly 1, and the closing fade
            // does the reverse. Checking resetScheduled tells the two apart, so ProgressThread
            // starts once at the end of fade-in and ExitThread once at the end of fade-out.
            if (value == 1 && !view.resetScheduled) {
                view.speedUpActive.set(true);
                new ProgressThread(this).start();
            } else if (value == 0 && view.resetScheduled) {
                new ExitThread(this).start();
            }
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // The frustum width follows the aspect ratio: 1920 by 1080 gives about ±1.78 horizontally
        // against ±1 vertically, so quads keep their shape.
        float frustumSize = width / (float) height;
        ProjectionMatrix.setFrustum(-frustumSize, frustumSize);
        ProjectionMatrix.initView();
        // GL_ONE, GL_ONE adds each layer's color onto what is already drawn.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
        GLES20.glEnable(GLES20.GL_BLEND);
    }

    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig config) {
        // Each layer gets its own depth, from 0 up to 0.005, so overlapping layers differ in z
        // under the depth test enabled below.
        view.backgroundLayer = new TexturedQuad(view, 0.0f);
        view.speedUpLayer = new QuadSprite(view, 0.5f, 0.001f);
        view.funsLayer = new TexturedQuad(view, 0.002f);
        view.borderLeftLayer = new QuadSprite(view, 1.0f, 0.003f);
        view.borderRightLayer = new QuadSprite(view, 1.0f, 0.004f);

        view.petalLayer = new QuadSprite(view, 0.9f, 0.005f);
        view.circleTexture = TextureLoader.loadTexture(view.getContext(),
                "circle.png");
        view.funsTexture = TextureLoader.loadTexture(view.getContext(),
                "funs.png");

        view.petal1Texture = TextureLoader.loadTexture(view.getContext(),
                "petals_1.png");
        view.petal2Texture = TextureLoader.loadTexture(view.getContext(),
                "petals_2.png");
        view.petal3Texture = TextureLoader.loadTexture(view.getContext(),
                "petals_3.png");
        view.petal4Texture = TextureLoader.loadTexture(view.getContext(),
                "petals_4.png");
        view.petal5Texture = TextureLoader.loadTexture(view.getContext(),
                "petals_5.png");
        view.petal6Texture = TextureLoader.loadTexture(view.getContext(),
                "petals_6.png");

        view.borderLeftTexture = TextureLoader.loadTexture(view.getContext(),
                "border_left.png");
        view.borderRightTexture = TextureLoader.loadTexture(view.getContext(),
                "border_right.png");

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
    }
}
