/*
 * Drives the Topic tab with remote keys: the topic gallery against the server's topics, a topic's
 * page, a game's details and the way back. The second test builds a TopicGridAdapter directly to
 * check that a row reused for another game redraws its badge and input icons. gameNames turns a
 * topic's game ids into the name and classify pairs the screen shows. play is the comma-separated
 * key runner that SettingsTabTest also uses.
 */
package com.cyrador.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.cyrador.core.data.impl.CyraDorGameApp;
import com.cyrador.core.data.impl.TopicItem;
import com.cyrador.tv.activity.GameDetailActivity;
import com.cyrador.tv.activity.GameMainActivity;
import com.cyrador.tv.activity.TopicActivity;
import com.cyrador.tv.adapter.TopicGridAdapter;
import com.cyrador.tv.widget.Gallery;
import com.cyrador.tv.widget.MainFragmentViewTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The Topic tab as the remote drives it, against the catalogue stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = LegacyServiceIntents.class)
public class TopicTabTest {

    @Test
    public void topicOpensItsGamesAndAGameItsDetail() throws Exception {
        Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));
        try {
            JSONArray topics = host.server.data.getJSONArray("topics");
            // Hall version 1 means no update is offered at start, so no update screen takes the
            // keys.
            host.server.data.getJSONObject("hall").put("versionCode", 1);
            host.start(new ArrayList<>());
            play(host, "DPAD_DOWN,wait,DPAD_DOWN,wait");
            // The gallery sits inside topicList; its adapter must hold one TopicItem per server
            // topic, with names in server order.
            Adapter gallery = ((Gallery) host.front().findViewById(R.id.topicList).findViewById(R.id.topic_gallery)).getAdapter();
            assertEquals(topics.length(), gallery.getCount());
            for (int i = 0; i < topics.length(); i++) {
                assertEquals(topics.getJSONObject(i).getString("name"), ((TopicItem) gallery.getItem(i)).getName());
            }

            // Two RIGHT moves must show the second topic's name along with the texts 2 and /2.
            play(host, "DPAD_RIGHT,wait,DPAD_RIGHT,wait");
            assertTrue(host.texts().containsAll(List.of(topics.getJSONObject(1).getString("name"), "2", "/2")));
            play(host, "BACK,wait");
            assertTrue(host.texts().contains(host.app.getString(R.string.homepage)));
            // From home, RIGHT and CENTER open the first topic in TopicActivity.
            play(host, "DPAD_RIGHT,wait,DPAD_CENTER,wait");
            assertTrue(host.front() instanceof TopicActivity);

            List<String> games = gameNames(host, topics.getJSONObject(0).getJSONArray("games"));
            // The first six texts on screen must equal the name and classify pairs built by
            // gameNames, in the topic's order.
            assertEquals(games, host.texts().subList(0, 6));

            play(host, "DPAD_CENTER,wait");
            assertTrue(host.front() instanceof GameDetailActivity);
            assertTrue(host.texts().contains(games.get(0)));
            // its "belongs to topic" button opens the topic again
            play(host, "DPAD_RIGHT,DPAD_CENTER,wait");
            assertEquals(games, host.texts().subList(0, 6));
            play(host, "BACK,wait,BACK,wait");
            assertTrue(host.front() instanceof GameMainActivity);
        } finally {
            host.close();
        }
    }

    @Test
    public void aRecycledGridRowShowsItsNewGamesInputIconsAndBadge() {
        TopicActivity activity = Robolectric.setupActivity(TopicActivity.class);
        // The two games differ in badge and operation text; the second game's operation has only
        // the second word of the first game's, followed by a space.
        CyraDorGameApp first = new CyraDorGameApp();
        first.setCornerMark("首发");
        first.setOperation("手柄 遥控器");
        CyraDorGameApp second = new CyraDorGameApp();
        second.setCornerMark("独家");
        second.setOperation("遥控器 ");
        TopicGridAdapter adapter = new TopicGridAdapter(activity, Arrays.asList(first, second));
        FrameLayout parent = new FrameLayout(activity);
        // Row 0 is laid out and drawn once, so the first game's look is in place before the row is
        // reused.
        View row = adapter.getView(0, null, parent);
        View image = row.findViewById(R.id.game_img);
        image.layout(0, 0, 200, 200);
        image.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        // The row is reused for position 1 and drawn on a fresh canvas, so the shadow description
        // records only this second drawing.
        adapter.getView(1, row, parent);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        image.draw(canvas);

        // The description ends with the drawable drawn last, which must be the exclusive badge set
        // for the second game.
        assertTrue(shadowOf(canvas).getDescription().endsWith("drawable/exclusive"));
        // The handler icon must be hidden and the remote icon shown, which matches the second
        // game's operation text rather than the first's.
        assertEquals(View.GONE, row.findViewById(R.id.handler).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.remote).getVisibility());
    }

    /**
     * For each id in order, scans all server games and adds the match's name and then its
     * classify; an id with no matching game adds nothing.
     */
    private static List<String> gameNames(Host host, JSONArray ids) throws Exception {
        List<String> names = new ArrayList<>();
        JSONArray games = host.server.data.getJSONArray("games");
        for (int i = 0; i < ids.length(); i++) {
            for (int j = 0; j < games.length(); j++) {
                JSONObject game = games.getJSONObject(j);
                if (game.getInt("id") == ids.getInt(i)) {
                    names.add(game.getString("name"));
                    names.add(game.getString("classify"));
                }
            }
        }
        return names;
    }

    static void play(Host host, String keys) throws Exception {
        // Splits on commas only and trims nothing, so keys must be written without spaces.
        for (String key : keys.split(",")) {
            host.play(key);
        }
    }
}
