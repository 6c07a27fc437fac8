/*
 * Tests the Jukebox screen reached from the menu of a started HomeActivity: its song list sorted
 * by title, the cache that spares a second request, the dialog for an error status and the message
 * for a malformed list. setUp must run before the activity starts, so that the fetch reaches the
 * local server. Each test first sets status or songs, then opens the screen through openJukebox
 * (or its own wait), and then inspects the list, the dialog or the started intents.
 */
package de.lorvara.app.news;

import static de.lorvara.app.news.CabineFragmentTest.tap;
import static de.lorvara.app.news.CabineFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import de.lorvara.app.HomeActivity;
import de.lorvara.app.R;
import de.lorvara.app.TestBackend;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Jukebox's fixed host is reached through the JVM's HTTP proxy setting, pointed at a local
 * server that answers with {@link #status} and {@link #songs}.
 */
@RunWith(RobolectricTestRunner.class)
public class JukeboxFragmentTest {

    private static final String SONGS_URL = "http://www.fanapp.example/json/songs/songs_borussia-mg.json";

    private HttpServer server;
    /**
     * Counts every fetch of the song file. It is incremented on the server's handler thread and
     * read on the test thread, hence atomic.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * This field and songs are volatile because tests set them on the test thread while the
     * handler reads them on the server's thread.
     */
    private volatile int status = 200;
    /**
     * Listed out of title order (Zeit, Am, Die), so the screen's sort shows: the expected order is
     * Am Bökelberg, Die Elf vom Niederrhein, Zeit für Borussia.
     */
    private volatile String songs = "[{\"videoId\":\"c3\",\"artist\":\"Nordkurve\",\"title\":\"Zeit für Borussia\"},"
            + "{\"videoId\":\"a1\",\"artist\":\"Fohlenchor\",\"title\":\"Am Bökelberg\"},"
            + "{\"videoId\":\"b2\",\"artist\":\"Die Elf\",\"title\":\"Die Elf vom Niederrhein\"}]";

    @Before
    public void setUp() throws Exception {
        TestBackend.clearFeeds();
        // Port 0 lets the system pick a free port; the real port is read back when the proxy port
        // property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/json/songs/songs_borussia-mg.json", exchange -> {
            requests.incrementAndGet();
            byte[] body = songs.getBytes(StandardCharsets.UTF_8);
            // The full body is sent with whatever status is set, so a 500 still carries the song
            // list.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        // Clearing the proxy properties keeps later tests from sending HTTP to a server that is
        // about to stop.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private static ListView openJukebox(HomeActivity activity) throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.jukebox);
        // First waits until the fragment's view exists, since looking up the list before that
        // returns null.
        TestBackend.waitFor(() -> activity.findViewById(R.id.lvVideos) != null);
        ListView list = activity.findViewById(R.id.lvVideos);
        // Returns on either outcome, a visible list or an error dialog, so the error test can use
        // the same helper.
        TestBackend.waitFor(() -> list.getVisibility() == View.VISIBLE
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        return list;
    }

    @Test
    public void showsTheSongsByTitleAndOpensATappedOneOnYouTube() throws Exception {
        HomeActivity activity = TestBackend.start();
        ListView list = openJukebox(activity);

        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is the song with id a1, the first one by title.
        assertEquals("Am Bökelberg", text(list.getAdapter().getView(0, null, list), R.id.tvTitle));
        assertEquals("Fohlenchor", text(list.getAdapter().getView(0, null, list), R.id.tvArtist));
        assertEquals("Die Elf vom Niederrhein", ((Song) list.getAdapter().getItem(1)).getTitle());
        assertEquals("Zeit für Borussia", ((Song) list.getAdapter().getItem(2)).getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.pbVideos).getVisibility());
        assertEquals(activity.getString(R.string.news), activity.getSupportActionBar().getTitle().toString());

        tap(list, 0);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The tapped song's videoId, a1, becomes the watch URL.
        assertEquals("https://m.youtube.com/watch?v=a1", video.getDataString());
    }

    @Test
    public void aCachedAnswerIsShownWithoutARequest() throws Exception {
        HomeActivity activity = TestBackend.start();
        openJukebox(activity);
        // The first visit costs one request.
        assertEquals(1, requests.get());

        // Switching to the Cabine screen and waiting for its load leaves the Jukebox, so the
        // second open builds the screen anew.
        shadowOf(activity).clickMenuItem(R.id.cabine);
        TestBackend.waitFor(() -> activity.findViewById(R.id.pbNews).getVisibility() == View.GONE);
        ListView list = openJukebox(activity);
        assertEquals(3, list.getAdapter().getCount());
        // Still one request: the second open is served from the cached answer.
        assertEquals(1, requests.get());
    }

    @Test
    public void anErrorAnswerShowsTheDialog() throws Exception {
        // Set before start, so the very first fetch fails.
        status = 500;
        HomeActivity activity = TestBackend.start();
        openJukebox(activity);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.error_loading_content),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void anElementWithoutAKeyAbortsTheList() throws Exception {
        // The second song has no "artist" key.
        songs = "[{\"videoId\":\"a1\",\"artist\":\"Fohlenchor\",\"title\":\"Am Bökelberg\"},"
                + "{\"videoId\":\"b2\",\"title\":\"Ohne Interpret\"}]";
        HomeActivity activity = TestBackend.start();
        shadowOf(activity).clickMenuItem(R.id.jukebox);
        // openJukebox can't be used here: this failure shows neither the list nor a dialog, so the
        // wait is on the progress bar going away.
        TestBackend.waitFor(() -> activity.findViewById(R.id.pbVideos) != null
                && activity.findViewById(R.id.pbVideos).getVisibility() == View.GONE);

        ListView list = activity.findViewById(R.id.lvVideos);
        // The valid first song is not shown either; no adapter is set at all.
        assertNull(list.getAdapter());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(activity.getString(R.string.error_loading_content),
                ((TextView) activity.findViewById(R.id.tvMessage)).getText().toString());
    }
}
