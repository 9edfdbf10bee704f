package com.cyrador.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrador.tv.activity.GameDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
            host.start(Arrays.asList("gameId=103", "gameVId=1031"));
            assertEquals(GameDetailActivity.class, host.front().getClass());
            assertEquals("com.example.game.starfighter", SelectionState.getInstance().selectedItem.getPackageName());
            assertTrue(host.texts().toString(), host.texts().contains("星际突击"));
        } finally {
            host.close();
        }
    }
}
