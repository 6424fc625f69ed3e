/*
 * Checks the app grids on the start and exit screens against a local HTTP server, and checks the
 * cache kept in PreferenceStore. The cache holds a JSON list under splash1_json or exit_json; for
 * the start screen it also holds the fetch time under time_of_get_app_splash, in FORMAT's pattern.
 * setUp points ServerRequest at TestSupport's server before each test, and some tests swap in
 * their own server or an unused port. Tests that need a network answer poll with idleUntil or
 * sleep before they check.
 */
package renlelix.pipphotoframe;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renlelix.pipphotoframe.TestSupport.cellNames;
import static renlelix.pipphotoframe.TestSupport.idleUntil;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import renlelix.pipphotoframe.Activity.Back_Activity;
import renlelix.pipphotoframe.Activity.MainActivity;
import unnamed.PreferenceStore;
import unnamed.ServerRequest;

/** Jobs 2 and 8: the more-apps grids, their six-hour cache and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * A one-app list in the server's JSON shape, with an empty image URL.
     */
    private static final String CACHED = "[{\"app_name\":\"Cached App\",\"url\":\"https://example.com/c\",\"app_img\":\"\"}]";
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    private PreferenceStore preferences;

    @Before
    public void setUp() throws Exception {
        ServerRequest.baseUrl = TestSupport.serverUrl();
        // Each call builds a new view over the same app_data preferences, so values written here
        // are the ones the screens read.
        preferences = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
    }

    private GridView openStartScreen() {
        return Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.splash_app);
    }

    /**
     * Seeds the start screen's cache as if it were fetched ageSeconds ago. For example, 6 * 3600 -
     * 60 stamps a time 5 h 59 min back.
     */
    private void cacheSplash(String json, long ageSeconds) {
        preferences.putString("splash1_json", json);
        preferences.putString("time_of_get_app_splash", FORMAT.format(new Date(System.currentTimeMillis() - ageSeconds * 1000)));
    }

    @Test
    public void startScreenShowsTheServersAppsAndOpensOneOnATap() throws Exception {
        final GridView grid = openStartScreen();
        // Polls until the fetch has filled the grid.
        idleUntil(() -> grid.getAdapter() != null);
        assertEquals(asList("Color Notes", "Sky Clock", "Leaf Camera"), cellNames(grid));
        // A successful fetch stores both the list and the time it was fetched.
        assertTrue(preferences.getString("splash1_json").contains("Sky Clock"));
        assertNotNull(preferences.getString("time_of_get_app_splash"));
        View cell = grid.getAdapter().getView(1, null, grid);
        final ImageView icon = cell.findViewById(R.id.app_icon);
        // Each icon is downloaded on its own thread, so the test polls until the drawable is set.
        idleUntil(() -> icon.getDrawable() != null);

        // A tap opens the app's URL with ACTION_VIEW.
        grid.performItemClick(cell, 1, 1);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/apps/sky-clock", open.getDataString());

        // With this set, starting an activity that nothing handles throws
        // ActivityNotFoundException, which the screen reports with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.performItemClick(cell, 1, 1);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitScreenShowsTheServersExitApps() throws Exception {
        final GridView grid = Robolectric.buildActivity(Back_Activity.class).setup().get().findViewById(R.id.exit_app);
        idleUntil(() -> grid.getAdapter() != null);
        assertEquals(asList("Word Garden", "Tide Weather"), cellNames(grid));
        assertTrue(preferences.getString("exit_json").contains("Tide Weather"));
        // The click passes no view, so the exit grid's listener must go by position alone.
        grid.performItemClick(null, 0, 0);
        assertEquals("https://example.com/apps/word-garden",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void cacheIsShownUnderSixWholeHoursAndFetchedAgainAfter() throws Exception {
        // At 5 h 59 min the cache is shown. After 300 ms the stored time is unchanged, so no fetch
        // ran.
        cacheSplash(CACHED, 6 * 3600 - 60);
        String time = preferences.getString("time_of_get_app_splash");
        assertEquals(asList("Cached App"), cellNames(openStartScreen()));
        Thread.sleep(300);
        assertEquals(time, preferences.getString("time_of_get_app_splash"));

        // One second past six hours the cache is stale, and a fetch replaces it with the server's
        // list.
        cacheSplash(CACHED, 6 * 3600 + 1);
        final GridView grid = openStartScreen();
        idleUntil(() -> grid.getAdapter() != null);
        assertEquals(asList("Color Notes", "Sky Clock", "Leaf Camera"), cellNames(grid));
    }

    @Test
    public void offlineTheStaleCacheIsShown() {
        cacheSplash(CACHED, 7 * 3600);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows even a seven-hour-old cache rather than
        // fetching.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(asList("Cached App"), cellNames(openStartScreen()));
    }

    @Test
    public void anEmptyCachedListIsFetchedAgain() throws Exception {
        // An empty list counts as no cache, even though it is only a minute old.
        cacheSplash("[]", 60);
        final GridView grid = openStartScreen();
        idleUntil(() -> grid.getAdapter() != null);
        assertEquals(asList("Color Notes", "Sky Clock", "Leaf Camera"), cellNames(grid));
    }

    @Test
    public void anEmptyAnswerIsFetchedOncePerScreen() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port. The handler counts each request and answers 200
        // with no body, since length -1 sends none.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        ServerRequest.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        openStartScreen();
        Robolectric.buildActivity(Back_Activity.class).setup();
        Thread.sleep(500);
        server.stop(0);
        // One request from each screen: an empty answer is not retried.
        assertEquals(2, requests.get());
    }

    @Test
    public void withTheServerDownNothingIsCached() throws Exception {
        // Nothing is expected to listen on port 1, so the request fails to connect.
        ServerRequest.baseUrl = "http://localhost:1/";
        GridView grid = openStartScreen();
        Thread.sleep(500);
        // Runs any work posted to the main thread before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(grid.getAdapter());
        assertNull(preferences.getString("splash1_json"));
        // The start screen's jsonFetched flag stays false after a failed request.
        assertFalse(((MainActivity) grid.getContext()).jsonFetched);
    }
}
