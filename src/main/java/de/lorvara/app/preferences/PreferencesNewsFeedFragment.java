/*
 * Lets the user switch each of nine news sources on or off, with one boolean per source in the
 * AppPrefs_ store. After the views are bound, init records a tracked view and copies every stored
 * flag into its checkbox. Each click handler then flips one flag and mirrors the result into the
 * matching box. The checkboxes are never read, so the stored values alone decide state, and a box
 * stays in step with its preference only through its own handler.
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

@EFragment(R.layout.fr_pref_news)
public class PreferencesNewsFeedFragment extends Fragment {

    /**
     * Each checkbox here is written only by init and by its source's click handler.
     */
    @ViewById
    CheckBox cbPrefFeedRPOnline;
    @ViewById
    CheckBox cbPrefFeedBorussia;
    @ViewById
    CheckBox cbPrefFeedWZ;
    @ViewById
    CheckBox cbPrefFeedKicker;
    @ViewById
    CheckBox cbPrefFeedDerWesten;
    @ViewById
    CheckBox cbPrefFeedReviersport;
    @ViewById
    CheckBox cbPrefFeedExpress;
    @ViewById
    CheckBox cbPrefFeedTorfabrik;
    @ViewById
    CheckBox cbPrefFeedFohlenHautnah;

    @Pref
    AppPrefs_ prefs;

    /**
     * The tracking call and the seeding both run on each view creation. If the view was destroyed,
     * returning to this screen seeds the boxes again from prefs rather than keeping earlier box
     * states.
     */
    @AfterViews
    void init() {
        LorvaraApplication_.getInstance().trackView(getString(R.string.pref_feed_press));

        cbPrefFeedRPOnline.setChecked(prefs.receiveRPOnlineNews().get());
        cbPrefFeedBorussia.setChecked(prefs.receiveBorussiaNews().get());
        cbPrefFeedWZ.setChecked(prefs.receiveWZNews().get());
        cbPrefFeedKicker.setChecked(prefs.receiveKickerNews().get());
        cbPrefFeedDerWesten.setChecked(prefs.receiveDerWestenNews().get());
        cbPrefFeedReviersport.setChecked(prefs.receiveReviersportNews().get());
        cbPrefFeedExpress.setChecked(prefs.receiveExpressNews().get());
        cbPrefFeedTorfabrik.setChecked(prefs.receiveTorfabrikNews().get());
        // The FohlenHautnah box uses the key receiveFohlenHautnahRSSNews, whose name differs from
        // the box name. Its click handler uses the same key, and the two must be changed together.
        cbPrefFeedFohlenHautnah.setChecked(prefs.receiveFohlenHautnahRSSNews().get());
    }

    /**
     * Every handler below follows the same pattern: read the flag, negate it, store it with apply,
     * and set the box to the result. For example, stored false gives newValue true, so true is
     * stored and the box is checked. A quick second click reads that true back, because apply
     * updates the in-memory copy at once.
     */
    @Click
    void coPrefFeedRPOnlineClicked() {
        Boolean newValue;

        newValue = !prefs.receiveRPOnlineNews().get();
        prefs.edit().receiveRPOnlineNews().put(newValue).apply();
        cbPrefFeedRPOnline.setChecked(newValue);
    }


    @Click
    void coPrefFeedBorussiaClicked() {
        Boolean newValue;

        newValue = !prefs.receiveBorussiaNews().get();
        prefs.edit().receiveBorussiaNews().put(newValue).apply();
        cbPrefFeedBorussia.setChecked(newValue);
    }

    @Click
    void coPrefFeedWZClicked() {
        Boolean newValue;

        newValue = !prefs.receiveWZNews().get();
        prefs.edit().receiveWZNews().put(newValue).apply();
        cbPrefFeedWZ.setChecked(newValue);
    }

    @Click
    void coPrefFeedKickerClicked() {
        Boolean newValue;

        newValue = !prefs.receiveKickerNews().get();
        prefs.edit().receiveKickerNews().put(newValue).apply();
        cbPrefFeedKicker.setChecked(newValue);
    }

    @Click
    void coPrefFeedDerWestenClicked() {
        Boolean newValue;

        newValue = !prefs.receiveDerWestenNews().get();
        prefs.edit().receiveDerWestenNews().put(newValue).apply();
        cbPrefFeedDerWesten.setChecked(newValue);
    }

    @Click
    void coPrefFeedReviersportClicked() {
        Boolean newValue;

        newValue = !prefs.receiveReviersportNews().get();
        prefs.edit().receiveReviersportNews().put(newValue).apply();
        cbPrefFeedReviersport.setChecked(newValue);
    }

    @Click
    void coPrefFeedExpressClicked() {
        Boolean newValue;

        newValue = !prefs.receiveExpressNews().get();
        prefs.edit().receiveExpressNews().put(newValue).apply();
        cbPrefFeedExpress.setChecked(newValue);
    }

    @Click
    void coPrefFeedTorfabrikClicked() {
        Boolean newValue;

        newValue = !prefs.receiveTorfabrikNews().get();
        prefs.edit().receiveTorfabrikNews().put(newValue).apply();
        cbPrefFeedTorfabrik.setChecked(newValue);
    }

    @Click
    void coPrefFeedFohlenHautnahClicked() {
        Boolean newValue;

        newValue = !prefs.receiveFohlenHautnahRSSNews().get();
        prefs.edit().receiveFohlenHautnahRSSNews().put(newValue).apply();
        cbPrefFeedFohlenHautnah.setChecked(newValue);
    }
}
