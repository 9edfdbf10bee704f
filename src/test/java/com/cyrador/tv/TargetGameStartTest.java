/*
 * Starts the app with a target game passed as arguments, and sends one to a splash that is already
 * running, then checks the opened details or the splash's stored id. Each test builds its own Host
 * and closes it in finally, so a failed assert still releases it.
 */
package com.cyrador.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cyrador.tv.activity.GameDetailActivity;
import com.cyrador.tv.activity.SplashActivity;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = LegacyServiceIntents.class)
public class TargetGameStartTest {
    @Test
    public void startWithATargetGameOpensItsDetails() throws Exception {
        Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));
        try {
            // its control description ends with a space after its one word
            JSONArray games = host.server.data.getJSONArray("games");
            // Only the server game with id 103 is changed, before the app starts, so the details
            // screen reads the edited operation text.
            for (int i = 0; i < games.length(); i++) {
                if (games.getJSONObject(i).getInt("id") == 103) {
                    games.getJSONObject(i).put("operation", "手柄 ");
                }
            }
            // gameId and gameVId are passed as argument strings, and the app must open straight to
            // the details of game 103 instead of the main screen.
            host.start(Arrays.asList("gameId=103", "gameVId=1031"));
            assertEquals(GameDetailActivity.class, host.front().getClass());
            assertEquals("com.example.game.starfighter", SelectionState.getInstance().selectedItem.getPackageName());
            assertTrue(host.texts().toString(), host.texts().contains("星际突击"));
            // The op_handler icon must be visible, so the trailing space does not hide the one
            // word.
            assertEquals(View.VISIBLE, host.front().findViewById(R.id.op_handler).getVisibility());
        } finally {
            host.close();
        }
    }

    /** The running splash (singleTask) takes the target game of a new intent. */
    @Test
    public void newIntentToTheRunningSplashTakesItsTargetGame() throws Exception {
        Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));
        try {
            // setup takes the splash through its start. newIntent then delivers int extras, and
            // the private gameId must take 103 from them.
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            splash.newIntent(new Intent().putExtra("gameId", 103).putExtra("gameVId", 1031));
            assertEquals(103, (int) ReflectionHelpers.getField(splash.get(), "gameId"));
        } finally {
            host.close();
        }
    }
}
