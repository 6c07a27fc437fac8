/*
 * Lets the user switch a set of Fb- and Insta-suffixed follow flags on or off, keeping one
 * checkbox per flag in step with a boolean in the generated AppPrefs_ store. AndroidAnnotations
 * inflates the fr_pref_cabine layout, binds the checkbox fields and the click handlers by id, and
 * then calls init once the views exist. init copies every stored flag into its box. From then on
 * each click handler flips one stored flag and pushes the saved value back into the matching box,
 * so the stored preference, not the checkbox, decides what is shown.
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
 * AndroidAnnotations generates a subclass with a trailing underscore that inflates this layout and
 * performs all the injection below. That generated class is the one to instantiate; a plain
 * instance of this class gets no views, preferences or click wiring.
 */
@EFragment(R.layout.fr_pref_cabine)
public class PreferencesCabineFeedFragment extends Fragment {

    @ViewById
    CheckBox cbPrefFeedBorussiaFb;
    @ViewById
    CheckBox cbPrefFeedSommerFb;
    @ViewById
    CheckBox cbPrefFeedJantschkeFb;
    @ViewById
    CheckBox cbPrefFeedDominguezFb;
    @ViewById
    CheckBox cbPrefFeedKorbFb;
    @ViewById
    CheckBox cbPrefFeedHerrmannFb;
    @ViewById
    CheckBox cbPrefFeedXhakaFb;
    @ViewById
    CheckBox cbPrefFeedHahnFb;
    @ViewById
    CheckBox cbPrefFeedDahoudFb;
    @ViewById
    CheckBox cbPrefFeedSippelFb;
    @ViewById
    CheckBox cbPrefFeedRaffaelFb;
    @ViewById
    CheckBox cbPrefFeedHofmannFb;

    /**
     * The Insta group is not a mirror of the Fb group above. Wendt, for example, appears only here
     * and Jantschke only above, so a name in one group does not imply a field, key or handler in
     * the other.
     */
    @ViewById
    CheckBox cbPrefFeedBorussiaInsta;
    @ViewById
    CheckBox cbPrefFeedSommerInsta;
    @ViewById
    CheckBox cbPrefFeedDominguezInsta;
    @ViewById
    CheckBox cbPrefFeedWendtInsta;
    @ViewById
    CheckBox cbPrefFeedKorbInsta;
    @ViewById
    CheckBox cbPrefFeedJohnsonInsta;
    @ViewById
    CheckBox cbPrefFeedHazardInsta;
    @ViewById
    CheckBox cbPrefFeedNordveitInsta;
    @ViewById
    CheckBox cbPrefFeedHrgotaInsta;
    @ViewById
    CheckBox cbPrefFeedDahoudInsta;
    @ViewById
    CheckBox cbPrefFeedSippelInsta;
    @ViewById
    CheckBox cbPrefFeedSchulzInsta;
    @ViewById
    CheckBox cbPrefFeedNicoSchulzInsta;
    @ViewById
    CheckBox cbPrefFeedChristensenInsta;
    @ViewById
    CheckBox cbPrefFeedElvediInsta;

    /**
     * Generated SharedPreferences wrapper. Each followXxx() accessor's get() returns the stored
     * boolean, or the accessor's default when that key has never been written.
     */
    @Pref
    AppPrefs_ prefs;

    /**
     * Runs after the views are injected, so every checkbox field is non-null here. It runs again
     * whenever the fragment's view is recreated, re-reading each flag so the boxes never keep
     * state from an earlier view.
     */
    @AfterViews
    void init() {
        // Reports the screen under the pref_feed_cabine string through the application singleton.
        // getString needs the fragment to be attached, which holds once its views exist.
        LorvaraApplication_
                .getInstance()
                .trackView(getString(R.string.pref_feed_cabine));

        // Box and key are paired only by matching names. Adding a preference therefore means
        // adding a field, a line here, and a click handler below, all three with the same stem.
        cbPrefFeedBorussiaFb.setChecked(prefs.followBorussiaFb().get());
        cbPrefFeedSommerFb.setChecked(prefs.followSommerFb().get());
        cbPrefFeedJantschkeFb.setChecked(prefs.followJantschkeFb().get());
        cbPrefFeedDominguezFb.setChecked(prefs.followDominguezFb().get());
        cbPrefFeedKorbFb.setChecked(prefs.followKorbFb().get());
        cbPrefFeedHerrmannFb.setChecked(prefs.followHerrmannFb().get());
        cbPrefFeedXhakaFb.setChecked(prefs.followXhakaFb().get());
        cbPrefFeedHahnFb.setChecked(prefs.followHahnFb().get());
        cbPrefFeedDahoudFb.setChecked(prefs.followDahoudFb().get());
        cbPrefFeedSippelFb.setChecked(prefs.followSippelFb().get());
        cbPrefFeedRaffaelFb.setChecked(prefs.followRaffaelFb().get());
        cbPrefFeedHofmannFb.setChecked(prefs.followHofmannFb().get());

        cbPrefFeedBorussiaInsta.setChecked(prefs.followBorussiaInsta().get());
        cbPrefFeedSommerInsta.setChecked(prefs.followSommerInsta().get());
        cbPrefFeedDominguezInsta.setChecked(prefs.followDominguezInsta().get());
        cbPrefFeedWendtInsta.setChecked(prefs.followWendtInsta().get());
        cbPrefFeedKorbInsta.setChecked(prefs.followKorbInsta().get());
        cbPrefFeedJohnsonInsta.setChecked(prefs.followJohnsonInsta().get());
        cbPrefFeedHazardInsta.setChecked(prefs.followHazardInsta().get());
        cbPrefFeedNordveitInsta.setChecked(prefs.followNordveitInsta().get());
        cbPrefFeedHrgotaInsta.setChecked(prefs.followHrgotaInsta().get());
        cbPrefFeedDahoudInsta.setChecked(prefs.followDahoudInsta().get());
        cbPrefFeedSippelInsta.setChecked(prefs.followSippelInsta().get());
        cbPrefFeedSchulzInsta.setChecked(prefs.followSchulzInsta().get());
        cbPrefFeedNicoSchulzInsta.setChecked(prefs.followNicoSchulzInsta().get());
        cbPrefFeedChristensenInsta.setChecked(prefs.followChristensenInsta().get());
        cbPrefFeedElvediInsta.setChecked(prefs.followElvediInsta().get());
    }

    /**
     * AndroidAnnotations binds this to the view with id coPrefFeedBorussiaFb by stripping the
     * Clicked suffix from the method name. The handler reads the stored flag, negates it, saves
     * it, and then sets the box from that value. For example, a stored false gives newValue true,
     * which is saved and then checks the box. Setting the box from newValue, rather than toggling
     * the box, keeps box and preference equal even if they had drifted apart.
     */
    @Click
    void coPrefFeedBorussiaFbClicked() {
        boolean newValue = !prefs.followBorussiaFb().get();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following get() already returns newValue. Each call opens its own editor and
        // commits only this one key.
        prefs.edit().followBorussiaFb().put(newValue).apply();
        cbPrefFeedBorussiaFb.setChecked(newValue);
    }

    @Click
    void coPrefFeedSommerFbClicked() {
        boolean newValue = !prefs.followSommerFb().get();
        prefs.edit().followSommerFb().put(newValue).apply();
        cbPrefFeedSommerFb.setChecked(newValue);
    }

    @Click
    void coPrefFeedJantschkeFbClicked() {
        boolean newValue = !prefs.followJantschkeFb().get();
        prefs.edit().followJantschkeFb().put(newValue).apply();
        cbPrefFeedJantschkeFb.setChecked(newValue);
    }

    @Click
    void coPrefFeedDominguezFbClicked() {
        boolean newValue = !prefs.followDominguezFb().get();
        prefs.edit().followDominguezFb().put(newValue).apply();
        cbPrefFeedDominguezFb.setChecked(newValue);
    }

    @Click
    void coPrefFeedKorbFbClicked() {
        boolean newValue = !prefs.followKorbFb().get();
        prefs.edit().followKorbFb().put(newValue).apply();
        cbPrefFeedKorbFb.setChecked(newValue);
    }

    @Click
    void coPrefFeedHerrmannFbClicked() {
        boolean newValue = !prefs.followHerrmannFb().get();
        prefs.edit().followHerrmannFb().put(newValue).apply();
        cbPrefFeedHerrmannFb.setChecked(newValue);
    }

    @Click
    void coPrefFeedXhakaFbClicked() {
        boolean newValue = !prefs.followXhakaFb().get();
        prefs.edit().followXhakaFb().put(newValue).apply();
        cbPrefFeedXhakaFb.setChecked(newValue);
    }

    @Click
    void coPrefFeedHahnFbClicked() {
        boolean newValue = !prefs.followHahnFb().get();
        prefs.edit().followHahnFb().put(newValue).apply();
        cbPrefFeedHahnFb.setChecked(newValue);
    }

    @Click
    void coPrefFeedDahoudFbClicked() {
        boolean newValue = !prefs.followDahoudFb().get();
        prefs.edit().followDahoudFb().put(newValue).apply();
        cbPrefFeedDahoudFb.setChecked(newValue);
    }

    @Click
    void coPrefFeedSippelFbClicked() {
        boolean newValue = !prefs.followSippelFb().get();
        prefs.edit().followSippelFb().put(newValue).apply();
        cbPrefFeedSippelFb.setChecked(newValue);
    }

    @Click
    void coPrefFeedRaffaelFbClicked() {
        boolean newValue = !prefs.followRaffaelFb().get();
        prefs.edit().followRaffaelFb().put(newValue).apply();
        cbPrefFeedRaffaelFb.setChecked(newValue);
    }

    @Click
    void coPrefFeedHofmannFbClicked() {
        boolean newValue = !prefs.followHofmannFb().get();
        prefs.edit().followHofmannFb().put(newValue).apply();
        cbPrefFeedHofmannFb.setChecked(newValue);
    }

    /**
     * The Insta handlers keep the same read, negate, save, then set order as the Fb ones. Each is
     * tied to its own key and box, and both are named after the method's stem.
     */
    @Click
    void coPrefFeedBorussiaInstaClicked() {
        boolean newValue = !prefs.followBorussiaInsta().get();
        prefs.edit().followBorussiaInsta().put(newValue).apply();
        cbPrefFeedBorussiaInsta.setChecked(newValue);
    }

    @Click
    void coPrefFeedSommerInstaClicked() {
        boolean newValue = !prefs.followSommerInsta().get();
        prefs.edit().followSommerInsta().put(newValue).apply();
        cbPrefFeedSommerInsta.setChecked(newValue);
    }

    @Click
    void coPrefFeedDominguezInstaClicked() {
        boolean newValue = !prefs.followDominguezInsta().get();
        prefs.edit().followDominguezInsta().put(newValue).apply();
        cbPrefFeedDominguezInsta.setChecked(newValue);
    }

    @Click
    void coPrefFeedWendtInstaClicked() {
        boolean newValue = !prefs.followWendtInsta().get();
        prefs.edit().followWendtInsta().put(newValue).apply();
        cbPrefFeedWendtInsta.setChecked(newValue);
    }

    @Click
    void coPrefFeedKorbInstaClicked() {
        boolean newValue = !prefs.followKorbInsta().get();
        prefs.edit().followKorbInsta().put(newValue).apply();
        cbPrefFeedKorbInsta.setChecked(newValue);
    }

    @Click
    void coPrefFeedJohnsonInstaClicked() {
        boolean newValue = !prefs.followJohnsonInsta().get();
        prefs.edit().followJohnsonInsta().put(newValue).apply();
        cbPrefFeedJohnsonInsta.setChecked(newValue);
    }

    @Click
    void coPrefFeedHazardInstaClicked() {
        boolean newValue = !prefs.followHazardInsta().get();
        prefs.edit().followHazardInsta().put(newValue).apply();
        cbPrefFeedHazardInsta.setChecked(newValue);
    }

    @Click
    void coPrefFeedNordveitInstaClicked() {
        boolean newValue = !prefs.followNordveitInsta().get();
        prefs.edit().followNordveitInsta().put(newValue).apply();
        cbPrefFeedNordveitInsta.setChecked(newValue);
    }

    @Click
    void coPrefFeedHrgotaInstaClicked() {
        boolean newValue = !prefs.followHrgotaInsta().get();
        prefs.edit().followHrgotaInsta().put(newValue).apply();
        cbPrefFeedHrgotaInsta.setChecked(newValue);
    }

    @Click
    void coPrefFeedDahoudInstaClicked() {
        boolean newValue = !prefs.followDahoudInsta().get();
        prefs.edit().followDahoudInsta().put(newValue).apply();
        cbPrefFeedDahoudInsta.setChecked(newValue);
    }

    @Click
    void coPrefFeedSippelInstaClicked() {
        boolean newValue = !prefs.followSippelInsta().get();
        prefs.edit().followSippelInsta().put(newValue).apply();
        cbPrefFeedSippelInsta.setChecked(newValue);
    }

    @Click
    void coPrefFeedSchulzInstaClicked() {
        boolean newValue = !prefs.followSchulzInsta().get();
        prefs.edit().followSchulzInsta().put(newValue).apply();
        cbPrefFeedSchulzInsta.setChecked(newValue);
    }

    @Click
    void coPrefFeedNicoSchulzInstaClicked() {
        boolean newValue = !prefs.followNicoSchulzInsta().get();
        prefs.edit().followNicoSchulzInsta().put(newValue).apply();
        cbPrefFeedNicoSchulzInsta.setChecked(newValue);
    }

    @Click
    void coPrefFeedChristensenInstaClicked() {
        boolean newValue = !prefs.followChristensenInsta().get();
        prefs.edit().followChristensenInsta().put(newValue).apply();
        cbPrefFeedChristensenInsta.setChecked(newValue);
    }

    /**
     * Like every handler here, this one negates whatever is currently stored, so two quick clicks
     * bring the flag back to its starting value rather than fixing it on or off.
     */
    @Click
    void coPrefFeedElvediInstaClicked() {
        boolean newValue = !prefs.followElvediInsta().get();
        prefs.edit().followElvediInsta().put(newValue).apply();
        cbPrefFeedElvediInsta.setChecked(newValue);
    }
}
