/*
 * Base for the tab tests. Before each test it starts a fresh Host and presses BACK until
 * GameMainActivity is in front, and after each test it closes the host. Subclasses send keys
 * through play, read list contents with games, and read the expected names straight from the test
 * server with names and server, so their assertions follow the server data. assertDownloadStarts
 * checks a game's state and its button text around one CENTER press.
 */
package com.cyrador.tv;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.activity.GameMainActivity;
import com.cyrador.tv.adapter.GameListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A tab's game lists driven by the remote's keys on the main screen, against the catalogue stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = LegacyServiceIntents.class)
abstract class TabTestBase {
    Host host;

    @Before
    public void startOnMainScreen() throws Exception {
        host = new Host(new PrintStream(OutputStream.nullOutputStream()));
        host.start(Collections.emptyList());
        // Each BACK passes one screen in front of the main one, however many screens come up at
        // start.
        while (!(host.front() instanceof GameMainActivity)) {
            // the user skips the ad and declines the update
            play("BACK");
        }
    }

    @After
    public void stop() {
        host.close();
    }

    void play(String... keys) throws Exception {
        for (String key : keys) {
            host.play(key);
        }
    }

    /** The first button of the shown game starts its download (a small file: it may be done, to install). */
    void assertDownloadStarts(View list) throws Exception {
        // The game must be in state 6 or 7 before the press and in 1, 3 or 4 after it, and the
        // first button's text must change; on failure the state is the message.
        String before = text(list, R.id.operate_one);
        MediaItem game = ((GameMainActivity) host.front()).getDownloadController().currentItem;
        assertTrue(game.getState() == 6 || game.getState() == 7);
        play("DPAD_CENTER", "wait");
        assertTrue(String.valueOf(game.getState()), game.getState() == 1 || game.getState() == 3 || game.getState() == 4);
        assertNotEquals(before, text(list, R.id.operate_one));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<String> games(Object adapter) {
        List<String> names = new ArrayList<>();
        // Names are read through getMediaItem in adapter order; anything other than a
        // GameListAdapter fails the cast.
        for (int i = 0; i < ((GameListAdapter) adapter).getCount(); i++) {
            names.add(((GameListAdapter) adapter).getMediaItem(i).getName());
        }
        return names;
    }

    /** The names in the stand-in's answer to a path. */
    List<String> names(String path) throws Exception {
        JSONArray array = server(path);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            names.add(array.getJSONObject(i).getString("name"));
        }
        return names;
    }

    JSONArray server(String path) throws Exception {
        // Fetches base plus path over HTTP, reads the whole body as UTF-8 and returns its data
        // array; try-with-resources closes the stream on every path.
        try (InputStream in = new URL(host.server.base() + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
        }
    }
}
