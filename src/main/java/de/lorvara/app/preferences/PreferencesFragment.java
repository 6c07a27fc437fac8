/*
 * Shows the top-level settings screen as an AndroidAnnotations fragment, whose generated subclass
 * injects the fields and binds each co…Clicked method to its view. Most handlers swap a
 * sub-settings fragment into the co_content_fragment container, add the transaction to the back
 * stack and raise the host activity's fragments counter. The other handlers toggle one stored
 * boolean, open a web page, or compose a feedback mail with version and device details. onResume
 * records a tracked view and sets the action bar title each time the screen comes back.
 */
package de.lorvara.app.preferences;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;

import de.lorvara.app.HomeActivity;
import de.lorvara.app.HomeActivity_;
import de.lorvara.app.R;
import de.lorvara.app.LorvaraApplication_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fr_prefs)
public class PreferencesFragment extends Fragment {
    public static final String IMPRINT_URL = "http://www.sample-apps.example/club-app/impressum.htm";

    /**
     * Generated accessor for the same AppPrefs_ store that the sub-screens declare, so a value
     * written here is what they read.
     */
    @Pref
    AppPrefs_ prefs;

    @ViewById
    CheckBox cbPrefBrowser;


    /**
     * Runs once the views are bound, so the checkbox starts from the stored useExternalBrowser
     * value rather than the layout's default.
     */
    @AfterViews
    public void init() {
        cbPrefBrowser.setChecked(prefs.useExternalBrowser().get());
    }

    @Click
    void coPrefFeedNewsClicked() {
        // The new fragment replaces this one in the container, and the back stack entry lets back
        // navigation restore it. The counter is raised after commit through a cast, so the host
        // must be a HomeActivity or the cast throws ClassCastException.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.co_content_fragment, new PreferencesNewsFeedFragment_())
                .addToBackStack(PreferencesNewsFeedFragment_.class.getSimpleName())
                .commit();
        ((HomeActivity)getActivity()).fragments++;
    }

    @Click
    void coPrefFeedFanNewsClicked() {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.co_content_fragment, new PreferencesFanNewsFeedFragment_())
                .addToBackStack(PreferencesFanNewsFeedFragment_.class.getSimpleName())
                .commit();
        ((HomeActivity)getActivity()).fragments++;
    }
    @Click
    void coPrefFeedCabineClicked() {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.co_content_fragment, new PreferencesCabineFeedFragment_())
                .addToBackStack(PreferencesCabineFeedFragment_.class.getSimpleName())
                .commit();
        ((HomeActivity)getActivity()).fragments++;
    }
    @Click
    void coPrefFeedMediathekClicked() {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.co_content_fragment, new PreferencesVideoFeedFragment_())
                .addToBackStack(PreferencesVideoFeedFragment_.class.getSimpleName())
                .commit();
        ((HomeActivity)getActivity()).fragments++;
    }

    @Click
    void coPrefBrowserClicked()
    {
        // The handler inverts the stored flag, then writes it with apply, which updates memory at
        // once and disk in the background. It sets the box from that same value, so the box shows
        // the stored setting rather than its own toggle.
        Boolean newValue;
        newValue = !prefs.useExternalBrowser().get();
        prefs.edit().useExternalBrowser().put(newValue).apply();
        cbPrefBrowser.setChecked(newValue);
    }

    @Click
    void coPrefPushClicked() {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.co_content_fragment, new PreferencesPushSettingsFragment_())
                .addToBackStack(PreferencesPushSettingsFragment_.class.getSimpleName())
                .commit();
        ((HomeActivity)getActivity()).fragments++;
    }

    @Click
    void coPrefPrivacyClicked() {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.co_content_fragment, new PreferencesPrivacyFragment_())
                .addToBackStack(PreferencesPrivacyFragment_.class.getSimpleName())
                .commit();
        ((HomeActivity)getActivity()).fragments++;
    }

    @Click
    void coPrefAboutClicked()
    {
        // ACTION_VIEW lets whichever app handles the URL's scheme open the page. If no app can
        // handle it, startActivity throws ActivityNotFoundException.
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(IMPRINT_URL));
        startActivity(launchBrowser);
    }

    @Click
    void coPrefFeedbackClicked() {
        // getResources and getActivity need an attached fragment, so a click that arrives while
        // detached does nothing.
        if(isAdded())
        {
            final String to = getResources().getString(R.string.feedback_email_adress);
            final String subject = getResources().getString(R.string.feedback_subject);
            final String message = getResources().getString(R.string.feedback_debug_info);
            // version stays empty when the package lookup fails, and mailCompose is still called
            // with a blank version.
            String version = "";

            try {
                version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0 ).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String deviceName = Build.MODEL;
            String osVersion = Build.VERSION.RELEASE;

            // The feedback_debug_info template receives version, model and OS release as its
            // first, second and third format arguments. Its specifiers must follow that order, and
            // a template needing more than three arguments would throw
            // MissingFormatArgumentException.
            LorvaraApplication_.getInstance().mailCompose(getActivity(), to, subject, String.format(message, version, deviceName, osVersion));

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, including a return from a sub-screen popped off the back
        // stack, so each return counts as another tracked view. The title cast needs the host to
        // be HomeActivity_.
        LorvaraApplication_.getInstance().trackView(getString(R.string.preferences));

        ((HomeActivity_) getActivity()).getSupportActionBar().setTitle(getString(R.string.preferences));
    }

}
