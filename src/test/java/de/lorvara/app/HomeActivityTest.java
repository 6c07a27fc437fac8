/*
 * Starts the app the way the launcher does and walks through every top screen. The setup clears
 * the feeds. The test then stores one Kabine post, resolves the launcher activity from the
 * manifest, waits for the first feed to load, and checks its title and first row. Next it picks
 * each menu item in turn, waits until that screen has finished loading, and checks which fragment
 * fills the content area and which title the action bar shows. It ends back on Kabine to show that
 * returning works too.
 */
package de.lorvara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.lorvara.app.news.CabineFragment_;
import de.lorvara.app.news.FanNewsFragment_;
import de.lorvara.app.news.JukeboxFragment_;
import de.lorvara.app.preferences.PreferencesFragment_;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        // Posts from other tests would otherwise show up in the Kabine list.
        TestBackend.clearFeeds();
    }

    @Test
    public void launcherShowsTheKabineFeedAndOpensEveryTopScreen() throws Exception {
        // One followed post that is not fan news, so the Kabine list has a first row to check.
        TestBackend.create("Cabine", new JSONObject().put("source", "fb_Sommer").put("message", "Auswärtssieg!")
                .put("fannews", false).put("createdTime", TestBackend.date("2026-12-01T10:00:00.000Z")));

        // Takes the activity from the manifest's launcher entry instead of naming it, so the test
        // also covers which activity starts the app.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("de.lorvara.app");
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume; the cast fails if the launcher is not a
        // HomeActivity.
        HomeActivity activity = (HomeActivity) Robolectric.buildActivity(launcherClass, launcher).setup().get();

        final ListView list = activity.findViewById(R.id.lvNews);
        // The list turns visible only once the Parse answer has been shown.
        TestBackend.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("Kabine", activity.getSupportActionBar().getTitle());
        View row = list.getAdapter().getView(0, null, list);
        // The row shows the source "fb_Sommer" without its prefix.
        assertEquals("Sommer", ((TextView) row.findViewById(R.id.tvSource)).getText().toString());
        assertTrue(current(activity) instanceof CabineFragment_);

        // Each click replaces the previous screen, so the order of these steps doesn't change what
        // each one checks.
        assertScreen(activity, R.id.kurve, FanNewsFragment_.class, "Kurve");
        assertScreen(activity, R.id.jukebox, JukeboxFragment_.class, "News");
        assertScreen(activity, R.id.preferences, PreferencesFragment_.class, "Einstellungen");
        assertScreen(activity, R.id.cabine, CabineFragment_.class, "Kabine");
    }

    private static void assertScreen(HomeActivity activity, int menuItem, Class<?> screen, String title)
            throws InterruptedException {
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(menuItem));
        // A screen is left only once its answer is shown: its list, its message or the Jukebox's
        // error dialog (its fixed host can't be reached here).
        TestBackend.waitFor(() -> !shown(activity, R.id.pbNews) && !shown(activity, R.id.pbVideos)
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(screen, current(activity).getClass());
        // The replaced fragment must also be visible, not merely added.
        assertTrue(current(activity).isVisible());
        assertEquals(title, activity.getSupportActionBar().getTitle().toString());
    }

    /**
     * A screen without this view counts as not loading, so the wait in assertScreen suits screens
     * that lack one of the two progress bars.
     */
    private static boolean shown(HomeActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Whatever screen fills the content container right now.
     */
    private static Fragment current(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.co_content_fragment);
    }
}
