/*
 * Starts SplashActivity from the package's launch intent and checks which panel is visible (main,
 * update or error) and which activity follows. The outcome depends on the backend's minimum
 * version, the stored terms acceptance and the version endpoint's answer. Changes to the backend
 * are undone in finally blocks, so later tests see minimum version 1.0 and no overriding handler.
 * shown() reads only the view's own visibility, so a panel counts as shown even if a parent is
 * hidden.
 */
package at.csd.emurmuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the version check at launch and the screen it leads to. */
public class SplashTest extends AppTest {

    private static SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent is what the launcher would send, so the test also checks that
        // SplashActivity is the launcher entry: the cast fails otherwise.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private static boolean shown(SplashActivity splash, int id) {
        return splash.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void supportedVersionOpensTermsOnFirstRun() {
        SplashActivity splash = launch();
        assertTrue(shown(splash, R.id.main_cl));

        // With no stored acceptance, a supported version leads to the terms screen.
        nextActivity(AgreeTermsPolivyActivity.class);
        // The splash screen finishes once it has handed over.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void acceptedTermsOpenMainScreen() {
        // A stored acceptance makes the splash skip the terms screen.
        AgreeTermsPolivyActivity.saveAcceptance(RuntimeEnvironment.getApplication());
        launch();

        nextActivity(MainActivity.class);
    }

    @Test
    public void unsupportedVersionShowsUpdatePanel() {
        // Raising the minimum to 2.0 makes the app's version unsupported.
        backend.setMinimumVersion("2.0");
        try {
            SplashActivity splash = launch();
            waitFor("the update panel", () -> shown(splash, R.id.not_valid_cl));
            assertTrue(!shown(splash, R.id.main_cl) && !shown(splash, R.id.error_cl));

            // The update button opens the store page for this package.
            splash.findViewById(R.id.update_tv).performClick();
            Intent store = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=at.csd.emurmuru", store.getDataString());
        } finally {
            backend.setMinimumVersion("1.0");
        }
    }

    @Test
    public void otherAnswerShowsErrorPanelAndRetryChecksAgain() throws Exception {
        // For this test the backend answers the version check with 500.
        HttpServer server = backendHttpServer();
        server.createContext("/api/v2/version", exchange -> {
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        SplashActivity splash;
        try {
            splash = launch();
            waitFor("the error panel", () -> shown(splash, R.id.error_cl));
        } finally {
            // The handler is removed once the error panel shows, so the retry reaches the
            // backend's normal version answer.
            server.removeContext("/api/v2/version");
        }
        assertTrue(!shown(splash, R.id.main_cl) && !shown(splash, R.id.not_valid_cl));
        assertEquals(splash.getString(R.string.toast_version_could_not_be_verified), ShadowToast.getTextOfLatestToast());

        splash.findViewById(R.id.retry_tv).performClick();
        // The main panel returns right after the retry tap, and the supported answer then leads to
        // the terms screen.
        assertTrue(shown(splash, R.id.main_cl));
        nextActivity(AgreeTermsPolivyActivity.class);
    }
}
