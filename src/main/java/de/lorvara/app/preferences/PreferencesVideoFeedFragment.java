/*
 * Lets the user switch three video feeds on or off, each backed by one boolean in AppPrefs_. init
 * records a tracked view and seeds each checkbox from its flag. Each click handler negates its
 * flag, stores it with apply and sets the box to the new value, so the box mirrors the stored
 * setting rather than toggling on its own.
 */
package de.lorvara.app.preferences;

import android.support.v4.app.Fragment;
import android.widget.CheckBox;

import de.lorvara.app.R;
import de.lorvara.app.LorvaraApplication_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fr_pref_videos)
public class PreferencesVideoFeedFragment extends Fragment {

    @ViewById
    CheckBox cbPrefFeedBorussiaYoutube;

    @ViewById
    CheckBox cbPrefFeedSSNHDYoutube;

    @ViewById
    CheckBox cbPrefFeedBildBundesligaYoutube;

    @Pref
    AppPrefs_ prefs;

    @AfterViews
    void init() {
        LorvaraApplication_.getInstance().trackView(getString(R.string.pref_feed_videos));

        // Box names and preference keys differ; for example, cbPrefFeedBorussiaYoutube uses
        // receiveBorussiaTVNews. init and the matching handler must keep using the same key.
        cbPrefFeedBorussiaYoutube.setChecked(prefs.receiveBorussiaTVNews().get());
        cbPrefFeedSSNHDYoutube.setChecked(prefs.receiveSSNHDNews().get());
        cbPrefFeedBildBundesligaYoutube.setChecked(prefs.receiveBildBundesligaNews().get());
    }

    @Click
    void coPrefFeedBorussiaYoutubeClicked() {
        Boolean newValue;

        // Stored false becomes true, is written with apply, and the box is set to checked. The
        // next click reads true from memory at once and reverses it.
        newValue = !prefs.receiveBorussiaTVNews().get();
        prefs.edit().receiveBorussiaTVNews().put(newValue).apply();
        cbPrefFeedBorussiaYoutube.setChecked(newValue);
    }

    @Click
    void coPrefFeedSSNHDYoutubeClicked() {
        Boolean newValue;

        newValue = !prefs.receiveSSNHDNews().get();
        prefs.edit().receiveSSNHDNews().put(newValue).apply();
        cbPrefFeedSSNHDYoutube.setChecked(newValue);
    }

    @Click
    void coPrefFeedBildBundesligaYoutubeClicked() {
        Boolean newValue;

        newValue = !prefs.receiveBildBundesligaNews().get();
        prefs.edit().receiveBildBundesligaNews().put(newValue).apply();
        cbPrefFeedBildBundesligaYoutube.setChecked(newValue);
    }
}
