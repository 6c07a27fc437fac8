/*
 * Drives the fan-news screen (the Kurve menu entry) of a started HomeActivity against TestBackend,
 * which is emptied before each test. Each test seeds "News" blog entries through blogPost and
 * "Cabine" social posts through the shared post helper. It then opens the screen and waits for the
 * pbNews progress bar to disappear before checking the merged list, its rows and what a tap opens.
 * Other tests refuse one feed, go offline, pause the activity mid-load or switch off every feed to
 * reach the error, reload and empty states.
 */
package de.lorvara.app.news;

import static de.lorvara.app.news.CabineFragmentTest.assertLoadError;
import static de.lorvara.app.news.CabineFragmentTest.post;
import static de.lorvara.app.news.CabineFragmentTest.pullToRefresh;
import static de.lorvara.app.news.CabineFragmentTest.putAll;
import static de.lorvara.app.news.CabineFragmentTest.tap;
import static de.lorvara.app.news.CabineFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import de.lorvara.app.HomeActivity;
import de.lorvara.app.HomeActivity_;
import de.lorvara.app.R;
import de.lorvara.app.TestBackend;
import de.lorvara.app.preferences.AppPrefs_;
import de.lorvara.app.preferences.PreferencesFanNewsFeedFragment_;

import org.joda.time.DateTimeZone;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FanNewsFragmentTest {

    private AppPrefs_ prefs;

    @Before
    public void setUp() throws Exception {
        TestBackend.clearFeeds();
        // Row dates are formatted in Joda's default zone; pinning it to UTC makes a 10:00Z pubDate
        // read "10:00 Uhr" on any machine.
        DateTimeZone.setDefault(DateTimeZone.UTC);
        // These are the app preferences the screen consults, so a test can unfollow sources before
        // the screen opens.
        prefs = new AppPrefs_(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one blog entry whose excerpt carries HTML tags the row must strip; link and pubDate
     * both derive from day, so "03" gives a link ending in "/03" and 2026-12-03 10:00 UTC.
     */
    private static JSONObject blogPost(String source, String title, boolean fannews, String day) throws Exception {
        return new JSONObject().put("source", source).put("title", title).put("excerpt", "<p>Zum <b>Spiel</b></p>")
                .put("fannews", fannews).put("link", "https://blog.example/" + day)
                .put("pubDate", TestBackend.date("2026-12-" + day + "T10:00:00.000Z"));
    }

    /**
     * The progress bar going to GONE marks the end of loading, so callers can read the list as
     * soon as this returns.
     */
    private static HomeActivity openKurve() throws InterruptedException {
        HomeActivity activity = TestBackend.start();
        shadowOf(activity).clickMenuItem(R.id.kurve);
        TestBackend.waitFor(() -> activity.findViewById(R.id.pbNews).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void mergesFollowedBlogAndSocialPostsNewestFirstAndOpensThem() throws Exception {
        // Unfollows two sources, so their posts must be filtered out even though their flag is
        // true.
        prefs.edit().receiveHalbangstNews().put(false).receiveMitgedachtNews().put(false).apply();
        TestBackend.create("News", blogPost("Fohlenblog", "Derbysieger", true, "03"));
        TestBackend.create("News", blogPost("Halbangst", "not followed", true, "04"));
        TestBackend.create("News", blogPost("Vollraute", "no fan news", false, "05"));
        TestBackend.create("Cabine", post("fb_Seitenwahl.de", "Choreo", true, "02"));
        TestBackend.create("Cabine", post("ig_VFL 1900", "Auswärtsfahrt", true, "04"));
        TestBackend.create("Cabine", post("fb_Mitgedacht", "not followed", true, "06"));
        TestBackend.create("Cabine", post("fb_Sommer", "player post", false, "07"));

        HomeActivity activity = openKurve();
        ListView list = activity.findViewById(R.id.lvNews);

        // Of the seven entries only Fohlenblog, Seitenwahl.de and VFL 1900 survive: Halbangst and
        // Mitgedacht are unfollowed, and Vollraute and Sommer have a false flag. The fourth row is
        // the ad appended after them.
        assertEquals(4, list.getAdapter().getCount());
        // Newest first across both feeds: VFL 1900 on the 4th, Fohlenblog on the 3rd,
        // Seitenwahl.de on the 2nd.
        assertEquals("ig_VFL 1900", ((NewsItem) list.getAdapter().getItem(0)).getSource());
        assertEquals("Fohlenblog", ((NewsItem) list.getAdapter().getItem(1)).getSource());
        assertEquals("fb_Seitenwahl.de", ((NewsItem) list.getAdapter().getItem(2)).getSource());
        assertTrue(((NewsItem) list.getAdapter().getItem(3)).isAd());
        View blogRow = list.getAdapter().getView(1, null, list);
        assertEquals("Derbysieger", text(blogRow, R.id.tv_title_recent_news));
        // The tags of "<p>Zum <b>Spiel</b></p>" are removed, leaving only the text.
        assertEquals("Zum Spiel", text(blogRow, R.id.tv_excerpt_recent_news));
        assertEquals("Quelle: Fohlenblog", text(blogRow, R.id.tvSource));
        assertEquals("03.12.2026 10:00 Uhr", text(blogRow, R.id.tvDate));

        tap(list, 1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("Derbysieger", page.getStringExtra("title"));
        // The captured intent is fed into a real WebViewActivity_, to check that it loads the
        // post's link and shows title and source in the action bar.
        WebViewActivity_ browser = Robolectric.buildActivity(WebViewActivity_.class, page).setup().get();
        assertEquals("https://blog.example/03", shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Derbysieger", browser.getSupportActionBar().getTitle().toString());
        assertEquals("Fohlenblog", browser.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void keepsTheBlogPostsWhenTheirAnswerComesSecond() throws Exception {
        TestBackend.create("Cabine", post("fb_Seitenwahl.de", "Choreo", true, "02"));
        TestBackend.create("News", blogPost("Fohlenblog", "Derbysieger", true, "03"));
        // A first visit, with the blog posts closed to clients, caches only the social-media
        // answer: on the next visit it comes at once, and the blog answer after it.
        TestBackend.allowClients("News", false);
        // The finally block restores client access to "News" even if the assertion fails, so the
        // second visit can read blog posts again.
        try {
            // While blog posts are refused, only the social post and the ad are listed.
            assertEquals(2, ((ListView) openKurve().findViewById(R.id.lvNews)).getAdapter().getCount());
        } finally {
            TestBackend.allowClients("News", true);
        }

        ListView list = openKurve().findViewById(R.id.lvNews);
        assertEquals(3, list.getAdapter().getCount());
        // The late blog answer is merged in front, since its post on the 3rd is newer than the
        // social one on the 2nd.
        assertEquals("Fohlenblog", ((NewsItem) list.getAdapter().getItem(0)).getSource());
    }

    @Test
    public void aFailedOrOfflineLoadStopsWithTheErrorMessage() throws Exception {
        TestBackend.create("News", blogPost("Fohlenblog", "Derbysieger", true, "03"));
        TestBackend.create("Cabine", post("fb_Seitenwahl.de", "Choreo", true, "02"));
        // The activity is started before the refusal, so only the loads triggered by opening the
        // Kurve meet it.
        HomeActivity activity = TestBackend.start();
        // The blog posts load, the social-media query is refused.
        TestBackend.allowClients("Cabine", false);
        try {
            shadowOf(activity).clickMenuItem(R.id.kurve);
            TestBackend.waitFor(() -> activity.findViewById(R.id.pbNews).getVisibility() == View.GONE);
        } finally {
            TestBackend.allowClients("Cabine", true);
        }
        assertLoadError(activity);

        // The second half checks that a pull-to-refresh without network ends in the same error
        // state.
        TestBackend.goOffline();
        pullToRefresh(activity);
        assertLoadError(activity);
    }

    @Test
    public void aPauseWhileLoadingLoadsAgainOnResume() throws Exception {
        TestBackend.create("News", blogPost("Fohlenblog", "Derbysieger", true, "03"));
        // The controller is kept so the test can pause and resume the activity itself.
        ActivityController<HomeActivity_> app = Robolectric.buildActivity(HomeActivity_.class).setup();
        TestBackend.waitFor(() -> app.get().findViewById(R.id.pbNews).getVisibility() == View.GONE);
        // While queries are held, the fragment is attached and starts its load, and the activity
        // pauses before any answer can arrive.
        TestBackend.holdingQueries(() -> {
            shadowOf(app.get()).clickMenuItem(R.id.kurve);
            // Runs the fragment transaction now, inside the hold, so the load has begun before the
            // pause.
            app.get().getSupportFragmentManager().executePendingTransactions();
            app.pause();
        });
        app.resume();
        ListView list = app.get().findViewById(R.id.lvNews);
        // Resume must start a new load; the list becomes visible only when that load completes.
        TestBackend.waitFor(() -> list.getVisibility() == View.VISIBLE);
        // The one followed blog post plus the ad.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void showsTheEmptyStateWithTheWayToTheFanSettings() throws Exception {
        // Turns off every preference whose name starts with "receive", so no source is followed.
        putAll(prefs, "receive", false);
        HomeActivity activity = openKurve();

        TextView message = activity.findViewById(R.id.tvMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.no_news_fans), message.getText().toString());
        activity.findViewById(R.id.btShowPrefs).performClick();
        // The condition is already met; the call only gives the fragment replacement started by
        // the click a pass through waitFor before the check.
        TestBackend.waitFor(() -> true);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.co_content_fragment)
                instanceof PreferencesFanNewsFeedFragment_);
    }
}
