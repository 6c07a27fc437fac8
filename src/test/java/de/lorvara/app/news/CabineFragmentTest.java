/*
 * Runs the Kabine feed against the local Parse Server through TestBackend. Each test empties the
 * feeds and fixes the time zone, then stores posts through the master key. It starts HomeActivity,
 * which opens on this feed, and waits for the answer to reach the main looper. The tests check
 * which posts appear and in what order, where ad rows go in, what the empty and error states show,
 * what a tap opens and tracks, and that pull-to-refresh, the scroll position and a pause during
 * loading behave. The app's follow, browser and tracking choices are set through the same
 * AppPrefs_ it reads.
 */
package de.lorvara.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.lorvara.app.HomeActivity;
import de.lorvara.app.HomeActivity_;
import de.lorvara.app.R;
import de.lorvara.app.TestBackend;
import de.lorvara.app.preferences.AppPrefs_;
import de.lorvara.app.preferences.PreferencesCabineFeedFragment_;

import java.lang.reflect.Method;

import org.joda.time.DateTimeZone;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CabineFragmentTest {

    /**
     * Writes the app's own shared preferences, so changes made here apply to the next load or tap.
     */
    private AppPrefs_ prefs;

    @Before
    public void setUp() throws Exception {
        TestBackend.clearFeeds();
        // Posts are stored at 10:00 UTC; with UTC as the default zone the row prints "10:00 Uhr"
        // on any machine.
        DateTimeZone.setDefault(DateTimeZone.UTC);
        prefs = new AppPrefs_(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one post with 12 likes and 3 comments. day must be two digits, since it is pasted
     * into the ISO date (e.g. "05" gives 2026-12-05T10:00:00.000Z). The link combines source and
     * day, so each post gets its own link.
     */
    static JSONObject post(String source, String message, boolean fannews, String day) throws Exception {
        return new JSONObject().put("source", source).put("message", message).put("fannews", fannews)
                .put("link", "https://posts.example/" + source + "/" + day).put("likes", 12).put("comments", 3)
                .put("createdTime", TestBackend.date("2026-12-" + day + "T10:00:00.000Z"));
    }

    /** Puts every stored flag whose name starts with the prefix. */
    static void putAll(AppPrefs_ prefs, String prefix, boolean value) throws Exception {
        // One editor for all flags, so a single apply writes them together.
        AppPrefs_.AppPrefsEditor_ editor = prefs.edit();
        // Finds the flags through the generated editor's method names. With the prefix "follow",
        // every followXxx flag is set without listing them. Any matching method must take no
        // arguments and return a BooleanPrefEditorField, or the invoke or the cast throws.
        for (Method method : editor.getClass().getMethods()) {
            if (method.getName().startsWith(prefix)) {
                ((org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<?>) method.invoke(editor)).put(value);
            }
        }
        editor.apply();
    }

    @Test
    public void showsTheFollowedPostsNewestFirstWithTheirRows() throws Exception {
        // Unfollows fb_Xhaka, so its post must be left out even though it is the third newest.
        prefs.edit().followXhakaFb().put(false).apply();
        // The five posts cover the cases: followed Facebook, followed Instagram, unfollowed,
        // unknown source and fan news. Only the first two should be listed.
        TestBackend.create("Cabine", post("fb_Sommer", "Danke an alle! #fohlenelf @borussia", false, "01"));
        TestBackend.create("Cabine", post("ig_Elvedi", "Training", false, "02"));
        TestBackend.create("Cabine", post("fb_Xhaka", "not followed", false, "03"));
        TestBackend.create("Cabine", post("fb_Unbekannt", "unknown source", false, "04"));
        TestBackend.create("Cabine", post("fb_Hahn", "fan news", true, "05"));

        ListView list = TestBackend.start().findViewById(R.id.lvNews);

        assertEquals(View.VISIBLE, list.getVisibility());
        FanNewsAdapter adapter = (FanNewsAdapter) list.getAdapter();
        // Two posts plus one ad row; the ad comes after them.
        assertEquals(3, adapter.getCount());
        // Newest first: day 02 before day 01.
        assertEquals("ig_Elvedi", adapter.getItem(0).getSource());
        assertEquals("fb_Sommer", adapter.getItem(1).getSource());
        assertTrue(adapter.getItem(2).isAd());

        View instagram = adapter.getView(0, null, list);
        // The prefix "ig_" is dropped from the source.
        assertEquals("Elvedi", text(instagram, R.id.tvSource));
        // The date format plus " Uhr", in UTC as set in setUp.
        assertEquals("02.12.2026 10:00 Uhr", text(instagram, R.id.tvDate));
        View facebook = adapter.getView(1, null, list);
        assertEquals("Danke an alle! #fohlenelf @borussia", text(facebook, R.id.tvMessage));
        Spanned message = (Spanned) ((TextView) facebook.findViewById(R.id.tvMessage)).getText();
        // The message has one hashtag and one mention, and two color spans are expected on its
        // text.
        assertEquals(2, message.getSpans(0, message.length(), ForegroundColorSpan.class).length);
        assertEquals("12", text(facebook, R.id.tvLikes));
        assertEquals("3", text(facebook, R.id.tvComments));
        View ad = adapter.getView(2, null, list);
        // An ad row shows its ad container and hides the post part.
        assertEquals(View.VISIBLE, ad.findViewById(R.id.coAd).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.coNews).getVisibility());
    }

    @Test
    public void adsGoInAtThreeAndTen() throws Exception {
        // Days 10 to 21 make twelve posts.
        for (int day = 10; day < 22; day++) {
            TestBackend.create("Cabine", post("fb_Sommer", "Post " + day, false, String.valueOf(day)));
        }
        ListView list = TestBackend.start().findViewById(R.id.lvNews);

        // Twelve posts plus two ads give 14 rows.
        assertEquals(14, list.getAdapter().getCount());
        for (int i = 0; i < 14; i++) {
            // Rows 0–2 are posts, 3 is an ad, 4–9 are posts, 10 is an ad and 11–13 are posts,
            // which is 3 + 6 + 3 = 12 posts.
            assertEquals("row " + i, i == 3 || i == 10, ((NewsItem) list.getAdapter().getItem(i)).isAd());
        }
    }

    @Test
    public void showsTheEmptyStateWhenNothingIsFollowedOrLeft() throws Exception {
        // The only post's source gets unfollowed, so the query returns nothing to show.
        TestBackend.create("Cabine", post("fb_Sommer", "not followed", false, "01"));
        prefs.edit().followSommerFb().put(false).apply();
        HomeActivity activity = TestBackend.start();
        // The empty state: the message shows and the list stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvMessage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lvNews).getVisibility());

        // Unfollows every source, then builds a fresh activity so the feed reads the new flags.
        putAll(prefs, "follow", false);
        activity = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        // With nothing followed no query is sent: the message shows at once.
        assertEquals(View.GONE, activity.findViewById(R.id.pbNews).getVisibility());
        TextView message = activity.findViewById(R.id.tvMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.no_news_cabine), message.getText().toString());

        // The empty state's button leads to the feed's source settings.
        activity.findViewById(R.id.btShowPrefs).performClick();
        // A condition that is already true only idles the main looper once, so the fragment
        // transaction commits.
        TestBackend.waitFor(() -> true);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.co_content_fragment)
                instanceof PreferencesCabineFeedFragment_);
        // The settings screen counts as one sub-screen on the back stack.
        assertEquals(1, activity.fragments);
    }

    @Test
    public void aTapOpensThePostAndTracksItsSourceOnlyWhileAllowed() throws Exception {
        TestBackend.create("Cabine", post("fb_Sommer", "Hallo", false, "01"));
        HomeActivity activity = TestBackend.start();
        ListView list = activity.findViewById(R.id.lvNews);

        // Clears the log so the tracker check sees only this tap.
        ShadowLog.clear();
        tap(list, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals("https://posts.example/fb_Sommer/01", page.getStringExtra("url"));
        assertEquals("fb_Sommer", page.getStringExtra("source"));
        // The tap logs a tracker event whose category is the post's source.
        assertTrue(trackerLog().contains("category=fb_Sommer"));

        // The ad row opens nothing.
        tap(list, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Switches to the external browser and turns tracking off in one write.
        prefs.edit().useExternalBrowser().put(true).allowTracking().put(false).apply();
        ShadowLog.clear();
        tap(list, 0);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        // The external browser is reached through ACTION_VIEW on the post's link, not through
        // WebViewActivity.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://posts.example/fb_Sommer/01", browser.getDataString());
        // With tracking off, the tap logs no event.
        assertFalse(trackerLog().contains("event"));
    }

    @Test
    public void pullToRefreshLoadsAgainAndTheScrollPositionSurvivesLeaving() throws Exception {
        for (int day = 10; day < 22; day++) {
            TestBackend.create("Cabine", post("fb_Sommer", "Post " + day, false, String.valueOf(day)));
        }
        HomeActivity activity = TestBackend.start();
        ListView list = activity.findViewById(R.id.lvNews);
        // Scrolls away from the top before leaving the feed.
        list.setSelection(9);
        // Switching to Kurve destroys the Kabine list's view; each wait lets the new feed finish
        // loading.
        shadowOf(activity).clickMenuItem(R.id.kurve);
        TestBackend.waitFor(() -> activity.findViewById(R.id.pbNews).getVisibility() == View.GONE);
        shadowOf(activity).clickMenuItem(R.id.cabine);
        TestBackend.waitFor(() -> activity.findViewById(R.id.pbNews).getVisibility() == View.GONE);
        ListView back = activity.findViewById(R.id.lvNews);
        // The new list starts where the old one was left, through the scroll state the activity
        // keeps.
        assertEquals(9, back.getFirstVisiblePosition());

        // Day 30 is newer than every stored post, so it must come first after the refresh.
        TestBackend.create("Cabine", post("fb_Sommer", "Neu", false, "30"));
        CabineFragment feed = (CabineFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.co_content_fragment);
        // Calls the refresh listener directly instead of making a swipe gesture.
        feed.onRefresh();
        TestBackend.waitFor(() -> back.getVisibility() == View.VISIBLE);
        assertEquals("Neu", ((NewsItem) back.getAdapter().getItem(0)).getExcerpt());
        // A refresh starts the list at the top again, whatever scroll state was kept.
        assertEquals(0, back.getFirstVisiblePosition());
    }

    @Test
    public void aFailedOrOfflineLoadStopsWithTheErrorMessage() throws Exception {
        TestBackend.create("Cabine", post("fb_Sommer", "Hallo", false, "01"));
        // Refuses client reads, so the app's query gets a server error.
        TestBackend.allowClients("Cabine", false);
        HomeActivity activity;
        try {
            activity = TestBackend.start();
        } finally {
            // Readable again even if start() throws, so later steps and tests can query the class.
            TestBackend.allowClients("Cabine", true);
        }
        assertLoadError(activity);

        // Offline, the refresh is expected to stop with the same error as a refused query.
        TestBackend.goOffline();
        pullToRefresh(activity);
        assertLoadError(activity);
    }

    @Test
    public void aPauseWhileLoadingLoadsAgainOnResume() throws Exception {
        TestBackend.create("Cabine", post("fb_Sommer", "Hallo", false, "01"));
        ActivityController<HomeActivity_> app = Robolectric.buildActivity(HomeActivity_.class);
        // Holding Parse's cache lock keeps the query started by setup() from finishing before
        // pause(). Resume must then start the load again.
        TestBackend.holdingQueries(() -> app.setup().pause());
        app.resume();
        ListView list = app.get().findViewById(R.id.lvNews);
        TestBackend.waitFor(() -> list.getVisibility() == View.VISIBLE);
        // One post plus its ad row.
        assertEquals(2, list.getAdapter().getCount());
    }

    /**
     * Raises the spinner as a swipe would, then calls the current screen's listener. That screen
     * must implement OnRefreshListener, or the cast throws.
     */
    static void pullToRefresh(HomeActivity activity) {
        ((SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer)).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager()
                .findFragmentById(R.id.co_content_fragment)).onRefresh();
    }

    /**
     * The spinner and the progress bar must both stop after a failed load.
     */
    static void assertLoadError(HomeActivity activity) {
        assertEquals(View.GONE, activity.findViewById(R.id.pbNews).getVisibility());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer)).isRefreshing());
        // The hidden settings button tells the error state apart from the empty state, which shows
        // it.
        assertEquals(View.GONE, activity.findViewById(R.id.btShowPrefs).getVisibility());
        TextView message = activity.findViewById(R.id.tvMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.error_loading_content), message.getText().toString());
    }

    /**
     * Builds a fresh row for the position and passes the position as the row id as well.
     */
    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Joins every message logged under the tag "Tracker", one per line.
     */
    static String trackerLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }
}
