/*
 * Exercises the Einstellungen screen of a started HomeActivity and its sub-screens, reading the
 * app's "AppPrefs" shared preferences directly to see what each tap stores. setUp opens the main
 * preferences fragment; open taps a row and returns the sub-screen that replaces it, and back
 * returns to the main screen. The tests cover navigation, checkbox rows that must follow the
 * stored value, the push subscription as seen on the Parse server, the notification sound dialog,
 * tracking, and the imprint and feedback intents.
 */
package de.lorvara.app.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.parse.ParseInstallation;

import de.lorvara.app.HomeActivity;
import de.lorvara.app.LorvaraApplication_;
import de.lorvara.app.R;
import de.lorvara.app.TestBackend;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesFragmentTest {

    /**
     * Stored as the current sound before the dialog opens; the dialog must preselect it.
     */
    private static final String APP_SOUND = "android.resource://de.lorvara.app.gladbach/2131099649";

    private SharedPreferences stored;
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.clearFeeds();
        // The same file the app writes, so tests can seed values and read back what a tap stored.
        stored = RuntimeEnvironment.getApplication().getSharedPreferences("AppPrefs", 0);
        activity = TestBackend.start();
        shadowOf(activity).clickMenuItem(R.id.preferences);
        // Every test begins on the main preferences fragment.
        TestBackend.waitFor(() -> current() instanceof PreferencesFragment_);
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.co_content_fragment);
    }

    private Fragment open(int row) throws InterruptedException {
        activity.findViewById(row).performClick();
        // Waits until the content container shows anything other than the main preferences
        // fragment, that is, the sub-screen the row opened.
        TestBackend.waitFor(() -> !(current() instanceof PreferencesFragment_));
        return current();
    }

    @Test
    public void theRowsOpenTheSubScreensAndBackReturnsToEinstellungen() throws Exception {
        // rows[i] must open screens[i].
        int[] rows = {R.id.coPrefFeedNews, R.id.coPrefFeedFanNews, R.id.coPrefFeedCabine, R.id.coPrefFeedMediathek,
                R.id.coPrefPush, R.id.coPrefPrivacy};
        Class<?>[] screens = {PreferencesNewsFeedFragment_.class, PreferencesFanNewsFeedFragment_.class,
                PreferencesCabineFeedFragment_.class, PreferencesVideoFeedFragment_.class,
                PreferencesPushSettingsFragment_.class, PreferencesPrivacyFragment_.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i], open(rows[i]).getClass());
            // One fragment is counted while a sub-screen is open, and zero after back.
            assertEquals(1, activity.fragments);
            activity.onBackPressed();
            TestBackend.waitFor(() -> current() instanceof PreferencesFragment_);
            assertEquals(0, activity.fragments);
            // Back must also restore the main screen's action bar title.
            assertEquals("Einstellungen", activity.getSupportActionBar().getTitle().toString());
        }
    }

    @Test
    public void theStoredValueNotTheBoxDecidesTheBrowserSetting() {
        CheckBox box = activity.findViewById(R.id.cbPrefBrowser);
        assertFalse(box.isChecked());
        // The box is changed by hand while the stored value stays false.
        box.setChecked(true);
        activity.findViewById(R.id.coPrefBrowser).performClick();
        // The row click flips the stored value from false to true and sets the box from it; had
        // the click toggled the box, the box would now read false.
        assertTrue(stored.getBoolean("useExternalBrowser", false));
        assertTrue(box.isChecked());
        activity.findViewById(R.id.coPrefBrowser).performClick();
        // The defaults are opposite to the expected values, so these assertions fail if the key is
        // missing.
        assertFalse(stored.getBoolean("useExternalBrowser", true));
        assertFalse(box.isChecked());
    }

    @Test
    public void eachFeedScreenRowFlipsExactlyItsOwnFlag() throws Exception {
        // The expected checkbox counts per screen; each screen is opened from the main screen and
        // left with back.
        assertEachRowFlipsItsOwnFlag(R.id.coPrefFeedNews, "receive", 9);
        assertEachRowFlipsItsOwnFlag(R.id.coPrefFeedFanNews, "receive", 13);
        assertEachRowFlipsItsOwnFlag(R.id.coPrefFeedCabine, "follow", 27);
        assertEachRowFlipsItsOwnFlag(R.id.coPrefFeedMediathek, "receive", 3);
    }

    /**
     * Stores alternating values for every flag of the family first, so each box must start from
     * its stored value; then each row's click must change that one flag and its box.
     */
    private void assertEachRowFlipsItsOwnFlag(int screenRow, String family, int rows) throws Exception {
        SharedPreferences.Editor editor = stored.edit();
        int n = 0;
        // Editor method names that start with the family prefix give the flag keys. getMethods has
        // no fixed order, so which flags get true can vary, but both values occur.
        for (java.lang.reflect.Method key : AppPrefs_.AppPrefsEditor_.class.getMethods()) {
            if (key.getName().startsWith(family)) {
                // n counts the matching methods, so consecutive matches alternate true, false,
                // true.
                editor.putBoolean(key.getName(), n++ % 2 == 0);
            }
        }
        // Committed synchronously, so the screen opened next reads these values.
        editor.commit();
        List<CheckBox> boxes = new ArrayList<>();
        collectBoxes(open(screenRow).getView(), boxes);
        // The count catches a box missing from or added to the screen.
        assertEquals(rows, boxes.size());
        for (CheckBox box : boxes) {
            // Copies are kept, because only the difference between before and after each click
            // matters.
            Map<String, ?> before = new HashMap<>(stored.getAll());
            boolean shown = box.isChecked();
            ((View) box.getParent()).performClick();
            Map<String, ?> after = new HashMap<>(stored.getAll());
            List<String> changed = new ArrayList<>();
            for (String key : after.keySet()) {
                // A key absent before the click has a null before-value and counts as changed.
                if (!after.get(key).equals(before.get(key))) {
                    changed.add(key);
                }
            }
            // Exactly one key may change; the message names the box and every changed key.
            assertEquals(box.getText() + " changed " + changed, 1, changed.size());
            // The stored flag flips away from the value the box showed.
            assertEquals(shown, !(Boolean) after.get(changed.get(0)));
            // The box now shows the new stored value.
            assertEquals(box.isChecked(), after.get(changed.get(0)));
        }
        // Returns to the main screen, so the next call's open finds its row.
        activity.onBackPressed();
        TestBackend.waitFor(() -> current() instanceof PreferencesFragment_);
    }

    /**
     * Walks the views depth-first, collecting boxes in layout order and skipping every other kind
     * of view.
     */
    private static void collectBoxes(View view, List<CheckBox> boxes) {
        if (view instanceof CheckBox) {
            boxes.add((CheckBox) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectBoxes(((ViewGroup) view).getChildAt(i), boxes);
            }
        }
    }

    @Test
    public void pushRowsFlipTheirFlagsAndTheSubscriptionFollowsOnTheServer() throws Exception {
        // The push screen's ten "receive" flags.
        assertEachRowFlipsItsOwnFlag(R.id.coPrefPush, "receive", 10);
        // Reopened because assertEachRowFlipsItsOwnFlag ends with back.
        open(R.id.coPrefPush);
        // Read with default true, matching the default used in the assertion below.
        boolean allowPush = stored.getBoolean("allowPush", true);
        activity.findViewById(R.id.coPrefFeedPush).performClick();
        assertEquals(!allowPush, stored.getBoolean("allowPush", true));
        // The server side follows asynchronously, so it is polled.
        waitForBroadcastChannel(!allowPush);
        activity.findViewById(R.id.coPrefFeedPush).performClick();
        // The second click restores the original value and subscription.
        waitForBroadcastChannel(allowPush);
    }

    /**
     * Polls the Parse server for this device's installation every 100 ms until its channels match
     * or 20 seconds pass.
     */
    private static void waitForBroadcastChannel(boolean subscribed) throws Exception {
        // A where clause matching the current installation id, URL-encoded for the query string.
        String where = URLEncoder.encode(new JSONObject()
                .put("installationId", ParseInstallation.getCurrentInstallation().getInstallationId()).toString(), "UTF-8");
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            TestBackend.waitFor(() -> true);
            String answer = TestBackend.request("GET", "installations?where=" + where, null);
            boolean found = new JSONObject(answer).getJSONArray("results").length() == 1;
            // Subscribed means the channels are exactly the empty-string channel, Parse's
            // broadcast channel; the installation must exist in both cases.
            if (found && answer.contains("\"channels\":[\"\"]") == subscribed) {
                return;
            }
            // Past the deadline this fails, with the last answer in the message.
            assertTrue("installation on the server: " + answer, System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    @Test
    public void theSoundDialogPreselectsTheStoredChoiceAndStoresOnlyOnOk() throws Exception {
        stored.edit().putString("ringtoneUri", APP_SOUND).commit();
        open(R.id.coPrefPush);

        activity.findViewById(R.id.coPrefFeedPushSound).performClick();
        AlertDialog cancelled = (AlertDialog) ShadowDialog.getLatestDialog();
        // The stored sound is the third of three entries.
        assertEquals(2, cancelled.getListView().getCheckedItemPosition());
        assertEquals(3, cancelled.getListView().getCount());
        cancelled.getListView().setItemChecked(0, true);
        // Cancelling after picking another entry must leave the stored value alone.
        cancelled.cancel();
        TestBackend.waitFor(() -> !cancelled.isShowing());
        assertEquals(APP_SOUND, stored.getString("ringtoneUri", null));

        activity.findViewById(R.id.coPrefFeedPushSound).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().setItemChecked(1, true);
        // Entry 1 confirmed with OK stores the system's default notification sound URI.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> !dialog.isShowing());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString(),
                stored.getString("ringtoneUri", null));
    }

    @Test
    public void privacyRowStopsAllTracking() throws Exception {
        // Cleared so that the first Tracker log comes from opening the privacy screen.
        ShadowLog.clear();
        open(R.id.coPrefPrivacy);
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screen=Datenschutz"));
        CheckBox box = activity.findViewById(R.id.cbPrefTracking);
        // Tracking is on by default.
        assertTrue(box.isChecked());

        activity.findViewById(R.id.coPrefTracking).performClick();
        assertFalse(stored.getBoolean("allowTracking", true));
        assertFalse(box.isChecked());
        ShadowLog.clear();
        // After the opt-out, a view tracked directly logs nothing under Tracker.
        LorvaraApplication_.getInstance().trackView("Kabine");
        assertTrue(ShadowLog.getLogsForTag("Tracker").isEmpty());
    }

    @Test
    public void imprintOpensTheBrowserAndFeedbackComposesTheMail() {
        activity.findViewById(R.id.coPrefAbout).performClick();
        Intent imprint = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, imprint.getAction());
        assertEquals(PreferencesFragment.IMPRINT_URL, imprint.getDataString());

        activity.findViewById(R.id.coPrefFeedback).performClick();
        // Feedback goes through a chooser that wraps a mailto SENDTO intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("feedback@lorvara.example", mail.getData().getSchemeSpecificPart());
        assertEquals(activity.getString(R.string.feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body lists app version, device model and Android release on separate lines.
        assertTrue(text, text.contains("App-Version: 1.0\nGerät: " + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE));
    }
}
