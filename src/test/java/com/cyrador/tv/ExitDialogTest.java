/*
 * Covers leaving the app. From the home screen, a BACK with nothing left to step back from opens
 * the exit dialog, and OK closes the screens and kills the process. A screen that is recreated
 * must drop its old instance from AbstractActivity's static stack.
 */
package com.cyrador.tv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.activity.GameNoUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = LegacyServiceIntents.class)
public class ExitDialogTest {
    @Test
    public void backOnHomeAsksAndOkLeavesTheApp() throws Exception {
        Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));
        try {
            host.server.data.getJSONObject("hall").put("versionCode", 1);
            host.start(Collections.emptyList());
            // BACK leaves the ad for the main screen. DPAD_DOWN moves focus, and the next BACK
            // only steps back, with no dialog and 我的游戏 still shown.
            host.play("BACK");
            host.play("DPAD_DOWN");
            host.play("BACK");
            assertTrue(host.dialog() == null && host.texts().contains("我的游戏"));

            // This BACK opens the exit dialog, and DPAD_CENTER confirms it.
            host.play("BACK");
            assertTrue(host.texts().toString(), host.dialog() != null && host.texts().contains("确定要退出游戏大厅吗？"));
            host.play("DPAD_CENTER");
            // No screen is left in front, and ShadowProcess records a kill of this process's own
            // pid.
            assertNull(host.front());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            host.close();
        }
    }

    /** A screen destroyed without finish (a rotation) is no longer among the screens the exit finishes. */
    @Test
    public void recreatedScreenLeavesTheStackOfOpenScreens() {
        ActivityController<GameNoUpdateActivity> screen = Robolectric.buildActivity(GameNoUpdateActivity.class).setup();
        GameNoUpdateActivity before = screen.get();
        screen.recreate();
        // The old instance is looked up by identity in the static activityStack, read by
        // reflection.
        assertFalse(ReflectionHelpers.<Collection<?>>getStaticField(AbstractActivity.class, "activityStack").contains(before));
    }
}
