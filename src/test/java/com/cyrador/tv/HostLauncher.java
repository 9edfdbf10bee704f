/*
 * Runs the app under Robolectric as one test, driven by the "keys" system property. Tokens marked
 * "extra:" or holding "=" become int extras of the start intent; the rest go in order to
 * Host.play. The Host is closed even if a step throws.
 */
package com.cyrador.tv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: the app's start command (start.sh). It starts the app on a TV screen with the
 * catalogue stand-in and plays the keys of the system property "keys" (a comma list: remote keys
 * such as DPAD_DOWN or BACK, gamepad keys such as BUTTON_A, and the host's wait, install, remove
 * and pad; "extra:gameId=N,gameVId=M" first starts with a target game).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = LegacyServiceIntents.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostLauncher {

    @Test
    public void run() throws Exception {
        List<String> extras = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        // An unset property gives a single empty token, which is skipped, so the app just starts
        // and reports its first screen.
        for (String token : System.getProperty("keys", "").split(",")) {
            token = token.trim();
            // The six-character prefix is cut, so "extra:gameId=N" becomes "gameId=N"; the comma
            // split leaves "gameVId=M" as its own token, caught by its "=".
            if (token.startsWith("extra:")) {
                extras.add(token.substring(6));
            } else if (token.contains("=")) {
                extras.add(token);
            } else if (!token.isEmpty()) {
                keys.add(token);
            }
        }
        Host host = new Host(System.out);
        try {
            host.start(extras);
            for (String key : keys) {
                host.play(key);
            }
        } finally {
            host.close();
        }
    }
}
