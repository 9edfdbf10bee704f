/*
 * Hosts the speed-up animation on a translucent GL surface and holds all state shared by
 * SpeedUpRenderer and the helper threads. The constructor configures EGL, attaches the renderer in
 * continuous mode and starts DelayedStartThread, which begins the opening fade a second later.
 * measureBoost is called from ProgressThread; it kills background processes and returns the memory
 * gain as a fraction.
 */
package com.cyrador.tv.clean.opengl2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import com.cyrador.tv.util.SystemInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class SpeedUpView extends GLSurfaceView {
    AnimationListener animationListener;
    TexturedQuad backgroundLayer;

    QuadSprite petalLayer;
    TexturedQuad funsLayer;
    QuadSprite borderLeftLayer;
    QuadSprite borderRightLayer;

    int circleTexture;
    int funsTexture;

    int petal1Texture;
    int petal2Texture;
    int petal3Texture;
    int petal4Texture;
    int petal5Texture;
    int petal6Texture;

    int borderLeftTexture;
    int borderRightTexture;

    FadeAnimation animation;

    QuadSprite speedUpLayer;
    /**
     * -1 marks a label texture not yet created; the renderer builds each one on first use.
     */
    int speedUpStartTexture = -1;
    int speedUpIngTexture = -1;
    /**
     * ProgressThread writes this, and the renderer reads it when it builds the result label.
     */
    AtomicInteger progressPercent = new AtomicInteger();
    int speedUpTipsTexture = -1;

    /**
     * Starts at 0, so the first active frame advances the petal index at once.
     */
    long lastStepTime;
    int petalIndex = 1;
    int scrollOffset = 0;
    /**
     * These flags carry the phase between the helper threads and the GL thread: speedUpActive
     * selects the full scene, startPhase the opening label, finishPhase the result label.
     */
    AtomicBoolean speedUpActive = new AtomicBoolean(false);
    AtomicBoolean startPhase = new AtomicBoolean(true);
    AtomicBoolean finishPhase = new AtomicBoolean(false);
    boolean resetScheduled;
    Activity activity;
    boolean finishOnExit;

    public SpeedUpView(Context context, boolean finishOnExit) {
        super(context);
        this.finishOnExit = finishOnExit;
        // The cast requires an Activity, which ExitThread may finish.
        activity = (Activity) context;
        // GLSurfaceView requires the client version and config chooser to be set before
        // setRenderer, so setGLBackgroundTransparent runs first.
        setEGLContextClientVersion(2);

        renderer = new SpeedUpRenderer(this);

        setGLBackgroundTransparent(true);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        new DelayedStartThread(this).start();
    }

    protected final void setGLBackgroundTransparent(boolean bEnable) {
        if (bEnable) {
            setZOrderOnTop(true);
            // Both branches ask for 8 bits per RGBA channel and a 16-bit depth buffer; only the
            // transparent one puts the surface on top with a translucent format.
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        } else {
            setZOrderOnTop(false);
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            getHolder().setFormat(PixelFormat.RGBA_8888);
        }
    }

    public final void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    // Kills other apps' background processes and returns the relative gain in available memory.
    float measureBoost() {
        float freeMemory = SystemInfo.getAvailableMemory(getContext());

        ActivityManager activityManager = (ActivityManager) getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager
                .getRunningAppProcesses();

        // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and is called
        // once for each package of each running process.
        for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
            for (String pkg : procInfo.pkgList) {
                if (!pkg.contains("com.cyrador.tv"))
                    activityManager.killBackgroundProcesses(pkg);
            }
        }

        try {
            // The second reading comes a second after the kills; the pause blocks the calling
            // thread, here ProgressThread.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        float freeMemoryAfterClean = SystemInfo
                .getAvailableMemory(getContext());
        // Gives the relative gain: 400 before and 500 after yields 0.25, shown as 25%. An
        // after-reading of 0 returns 0.
        return freeMemoryAfterClean == 0 ? 0
                : (freeMemoryAfterClean - freeMemory) / freeMemory;
    }

    private SpeedUpRenderer renderer;
}
