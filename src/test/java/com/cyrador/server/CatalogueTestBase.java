/*
 * Base class for Robolectric tests that talk to a local CatalogueServer. Before each test it
 * starts a server if none runs, stores the server's base URL as the "api" setting and rebuilds the
 * server URLs from it. It then takes the application's core and clears the MediaDataFacade
 * singleton. Subclasses drive the main looper with waitFor and collect Volley answers with Answer.
 */
package com.cyrador.server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.cyrador.core.AppComponent;
import com.cyrador.core.ServerUrls;
import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.settings.config.ConfigSettings;
import com.cyrador.tv.CyraDorApplication;
import com.cyrador.tv.download.MediaDataFacade;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Starts the catalogue stand-in once per sandbox and points the "api" setting, and the URLs built from it, at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class CatalogueTestBase {
    /**
     * Static, so later tests reuse a started server; a subclass that stops it must store a new one
     * here.
     */
    protected static CatalogueServer server;
    protected AppComponent core;

    @Before
    public void pointApiAtServer() throws Exception {
        if (server == null) {
            server = new CatalogueServer(0, CatalogueServer.DATA_FILE);
        }
        // commit writes synchronously, so the setting is in place before the URLs are rebuilt.
        ConfigSettings.store.edit().putString("api", server.base()).commit();
        ServerUrls.initUrls(server.base());
        core = ((CyraDorApplication) RuntimeEnvironment.getApplication()).getCore();
        // the process-wide facade takes this test's application, as it would in the app's one process
        ReflectionHelpers.setStaticField(MediaDataFacade.class, "instance", null);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a looper idle and a 20 ms sleep, about 10 s of sleeping. The
        // condition is checked before each round, so one that already holds costs nothing. The
        // sleep gives background threads time to post their results.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails with "timed out" instead of
        // returning quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A listener that keeps the last answer. */
    public static class Answer extends ResponseListener {
        public Object response;
        public VolleyError error;
        /**
         * Either callback sets it, so await also returns on an error. The returned response is
         * then null and the error is in error.
         */
        private boolean done;

        @Override
        public void onResponse(Object response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            this.error = error;
            done = true;
        }

        public Object await() throws InterruptedException {
            waitFor(() -> done);
            return response;
        }
    }
}
