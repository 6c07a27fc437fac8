/*
 * Keeps a set of receive…News boolean preferences and the checkboxes of the fr_pref_fans layout in
 * step. After AndroidAnnotations inflates the layout and binds fields and handlers by id, init
 * reports the screen and copies each stored flag into its box. Each click handler then negates one
 * stored flag, saves it, and sets the matching box from the saved value. Box, key and handler are
 * paired by name only, and some pairs do not share a stem. For example, the FPMG box reads
 * receiveFPMGSupportersNews, and the VFL1900 box reads receiveVfl1900News.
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

/**
 * The generated underscore subclass does the inflation and the injection, so that class is the one
 * to create.
 */
@EFragment(R.layout.fr_pref_fans)
public class PreferencesFanNewsFeedFragment extends Fragment {

    /**
     * Each field is looked up by its own name as a view id. init uses all of them, so every id
     * must exist in fr_pref_fans.
     */
    @ViewById
    CheckBox cbPrefFeedFPMG;
    @ViewById
    CheckBox cbPrefFeedSeitenwahl;
    @ViewById
    CheckBox cbPrefFeedNeunzehnhundertKunstwerke;
    @ViewById
    CheckBox cbPrefFeedNordkurvenfotos;
    @ViewById
    CheckBox cbPrefFeedMitgedacht;
    @ViewById
    CheckBox cbPrefFeedFanbeauftragte;

    @ViewById
    CheckBox cbPrefFeedSottocultura;
    @ViewById
    CheckBox cbPrefFeedFohlenblog;
    @ViewById
    CheckBox cbPrefFeedHalbangst;
    @ViewById
    CheckBox cbPrefFeedVollraute;
    @ViewById
    CheckBox cbPrefFeedFohlenHautnahInsta;

    @ViewById
    CheckBox cbPrefFeedBorussenfakten;
    @ViewById
    CheckBox cbPrefFeedVFL1900;

    /**
     * The same generated preferences wrapper is used by the other feed screens. A get() on a key
     * that was never written yields that accessor's default.
     */
    @Pref
    AppPrefs_ prefs;

    /**
     * Called each time the view is created and bound, so the boxes are refreshed from storage
     * after every recreation.
     */
    @AfterViews
    void init() {
        LorvaraApplication_
                .getInstance()
                .trackView(getString(R.string.pref_feed_fans));

        // The checkbox names do not always repeat the key names. Check the pairing here and in the
        // matching handler together when renaming either one.
        cbPrefFeedFPMG.setChecked(prefs.receiveFPMGSupportersNews().get());
        cbPrefFeedSeitenwahl.setChecked(prefs.receiveSeitenwahlNews().get());
        cbPrefFeedNeunzehnhundertKunstwerke.setChecked(prefs.receiveNeunzehnhundertKunstwerkeNews().get());
        cbPrefFeedNordkurvenfotos.setChecked(prefs.receiveNordkurvenfotosNews().get());
        cbPrefFeedMitgedacht.setChecked(prefs.receiveMitgedachtNews().get());
        cbPrefFeedFanbeauftragte.setChecked(prefs.receiveFanbeauftragteNews().get());

        cbPrefFeedSottocultura.setChecked(prefs.receiveSottoculturaNews().get());
        cbPrefFeedFohlenblog.setChecked(prefs.receiveFohlenblogNews().get());
        cbPrefFeedHalbangst.setChecked(prefs.receiveHalbangstNews().get());
        cbPrefFeedVollraute.setChecked(prefs.receiveVollrauteNews().get());
        cbPrefFeedFohlenHautnahInsta.setChecked(prefs.receiveFohlenHautnahInstaNews().get());

        cbPrefFeedBorussenfakten.setChecked(prefs.receiveBorussenfaktenNews().get());
        cbPrefFeedVFL1900.setChecked(prefs.receiveVfl1900News().get());
    }

    /**
     * Bound to the view with id coPrefFeedFPMG once the Clicked suffix is stripped. A stored true
     * becomes false, is saved, and unchecks the box.
     */
    @Click
    void coPrefFeedFPMGClicked() {
        boolean newValue = !prefs.receiveFPMGSupportersNews().get();
        // apply() makes the new value visible to get() immediately, while the disk write finishes
        // in the background.
        prefs.edit().receiveFPMGSupportersNews().put(newValue).apply();
        cbPrefFeedFPMG.setChecked(newValue);
    }

    @Click
    void coPrefFeedSeitenwahlClicked() {
        boolean newValue = !prefs.receiveSeitenwahlNews().get();
        prefs.edit().receiveSeitenwahlNews().put(newValue).apply();
        cbPrefFeedSeitenwahl.setChecked(newValue);
    }

    @Click
    void coPrefFeedNeunzehnhundertKunstwerkeClicked() {
        boolean newValue = !prefs.receiveNeunzehnhundertKunstwerkeNews().get();
        prefs.edit().receiveNeunzehnhundertKunstwerkeNews().put(newValue).apply();
        cbPrefFeedNeunzehnhundertKunstwerke.setChecked(newValue);
    }

    @Click
    void coPrefFeedNordkurvenfotosClicked() {
        boolean newValue = !prefs.receiveNordkurvenfotosNews().get();
        prefs.edit().receiveNordkurvenfotosNews().put(newValue).apply();
        cbPrefFeedNordkurvenfotos.setChecked(newValue);
    }

    @Click
    void coPrefFeedMitgedachtClicked() {
        boolean newValue = !prefs.receiveMitgedachtNews().get();
        prefs.edit().receiveMitgedachtNews().put(newValue).apply();
        cbPrefFeedMitgedacht.setChecked(newValue);
    }

    @Click
    void coPrefFeedFanbeauftragteClicked() {
        boolean newValue = !prefs.receiveFanbeauftragteNews().get();
        prefs.edit().receiveFanbeauftragteNews().put(newValue).apply();
        cbPrefFeedFanbeauftragte.setChecked(newValue);
    }

    @Click
    void coPrefFeedSottoculturaClicked() {
        boolean newValue = !prefs.receiveSottoculturaNews().get();
        prefs.edit().receiveSottoculturaNews().put(newValue).apply();
        cbPrefFeedSottocultura.setChecked(newValue);
    }

    @Click
    void coPrefFeedFohlenblogClicked() {
        boolean newValue = !prefs.receiveFohlenblogNews().get();
        prefs.edit().receiveFohlenblogNews().put(newValue).apply();
        cbPrefFeedFohlenblog.setChecked(newValue);
    }

    @Click
    void coPrefFeedHalbangstClicked() {
        boolean newValue = !prefs.receiveHalbangstNews().get();
        prefs.edit().receiveHalbangstNews().put(newValue).apply();
        cbPrefFeedHalbangst.setChecked(newValue);
    }

    @Click
    void coPrefFeedVollrauteClicked() {
        boolean newValue = !prefs.receiveVollrauteNews().get();
        prefs.edit().receiveVollrauteNews().put(newValue).apply();
        cbPrefFeedVollraute.setChecked(newValue);
    }

    @Click
    void coPrefFeedFohlenHautnahInstaClicked() {
        boolean newValue = !prefs.receiveFohlenHautnahInstaNews().get();
        prefs.edit().receiveFohlenHautnahInstaNews().put(newValue).apply();
        cbPrefFeedFohlenHautnahInsta.setChecked(newValue);
    }

    @Click
    void coPrefFeedBorussenfaktenClicked() {
        boolean newValue = !prefs.receiveBorussenfaktenNews().get();
        prefs.edit().receiveBorussenfaktenNews().put(newValue).apply();
        cbPrefFeedBorussenfakten.setChecked(newValue);
    }

    /**
     * With no Clicked suffix to strip, the whole method name is used as the id, so this listens on
     * coPrefFeedVFL1900. It follows the same read, negate, save and set order as the other
     * handlers.
     */
    @Click
    void coPrefFeedVFL1900() {
        boolean newValue = !prefs.receiveVfl1900News().get();
        prefs.edit().receiveVfl1900News().put(newValue).apply();
        cbPrefFeedVFL1900.setChecked(newValue);
    }
}
