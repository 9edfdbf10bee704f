/*
 * Starts the app through Host with the hall versionCode set to 1 in the served data. It expects
 * the ad screen first and, after BACK, the main screen showing the expected row titles and games.
 * The qualifiers give a landscape 1280×720 television configuration, and LegacyServiceIntents runs
 * as a shadow.
 */
package com.cyrador.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrador.tv.activity.AdvertisingActivity;
import com.cyrador.tv.activity.GameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = LegacyServiceIntents.class)
public class AppStartTest {
    @Test
    public void splashAndAdLeadToTheHomeRowsOfTheCatalogue() throws Exception {
        // Host output goes to a null stream because this test reads nothing from the log.
        Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));
        try {
            // Changes the served data before start, so the app's first requests already see it.
            host.server.data.getJSONObject("hall").put("versionCode", 1);
            host.start(Collections.emptyList());
            assertEquals(AdvertisingActivity.class, host.front().getClass());

            host.play("BACK");
            assertEquals(GameMainActivity.class, host.front().getClass());
            List<String> texts = host.texts();
            // The message is the whole list of texts, so a failure shows what the screen held.
            assertTrue(texts.toString(), texts.contains("热门推荐") && texts.contains("实况足球"));
            assertTrue(texts.toString(), texts.contains("最新上线") && texts.contains("麻将来了"));
        } finally {
            host.close();
        }
    }
}
