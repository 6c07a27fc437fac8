/*
 * Holds the push notification settings: a master switch that also subscribes or unsubscribes
 * through ParsePush, nine per-source push flags, and a choice of notification sound. init seeds
 * every checkbox from AppPrefs_ and records a tracked view. Each handler flips one stored boolean
 * and mirrors it into its box. Only the master switch calls the push service in this file; the
 * per-source flags and the sound are only stored here. The sound dialog maps three list positions
 * to three stored ringtoneUri values and maps them back when it reopens.
 */
package de.lorvara.app.preferences;

import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;

import com.parse.ParseException;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import de.lorvara.app.R;
import de.lorvara.app.LorvaraApplication_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fr_pref_push)
public class PreferencesPushSettingsFragment extends Fragment {
    @Pref
    AppPrefs_ prefs;

    @ViewById
    CheckBox cbPrefFeedPush;

    @ViewById
    CheckBox cbPrefPushRPOnline;
    @ViewById
    CheckBox cbPrefPushBorussia;
    @ViewById
    CheckBox cbPrefPushWZ;
    @ViewById
    CheckBox cbPrefPushKicker;
    @ViewById
    CheckBox cbPrefPushDerWesten;
    @ViewById
    CheckBox cbPrefPushReviersport;
    @ViewById
    CheckBox cbPrefPushExpress;
    @ViewById
    CheckBox cbPrefPushTorfabrik;
    @ViewById
    CheckBox cbPrefPushFohlenHautnah;

    @AfterViews
    void init() {
        // Box states come only from stored flags. The per-source boxes are seeded with their
        // stored values whether or not the master switch is on.
        cbPrefFeedPush.setChecked(prefs.allowPush().get());

        cbPrefPushRPOnline.setChecked(prefs.receiveRPOnlinePush().get());
        cbPrefPushReviersport.setChecked(prefs.receiveReviersportPush().get());
        cbPrefPushDerWesten.setChecked(prefs.receiveDerWestenPush().get());
        cbPrefPushKicker.setChecked(prefs.receiveKickerPush().get());
        cbPrefPushWZ.setChecked(prefs.receiveWZPush().get());
        cbPrefPushTorfabrik.setChecked(prefs.receiveTorfabrikPush().get());
        cbPrefPushExpress.setChecked(prefs.receiveExpressPush().get());
        cbPrefPushBorussia.setChecked(prefs.receiveBorussiaPush().get());
        cbPrefPushFohlenHautnah.setChecked(prefs.receiveFohlenHautnahPush().get());

        LorvaraApplication_.getInstance().trackView(getString(R.string.pref_push));
    }

    @Click
    void coPrefFeedPushClicked() {
        Boolean newValue;
        newValue = !prefs.allowPush().get();
        prefs.edit().allowPush().put(newValue).apply();
        cbPrefFeedPush.setChecked(newValue);

        // The read-back returns the value just written, because apply updates the in-memory copy
        // immediately. The subscribe or unsubscribe request then runs in the background after this
        // method returns.
        if (prefs.allowPush().get()) {
            ParsePush.subscribeInBackground("", new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    // The callback only logs the outcome. The stored flag is not switched back
                    // when e is non-null.
                    if (e == null) {
                        Log.d("com.parse.push",
                                "successfully subscribed to the broadcast channel.");
                    } else {
                        Log.e("com.parse.push", "failed to subscribe for push", e);
                    }
                }
            });
        }
        else
        {
            ParsePush.unsubscribeInBackground("", new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    // As with subscribing, a failed unsubscribe is only logged, and allowPush
                    // stays false.
                    if (e == null) {
                        Log.d("com.parse.push",
                                "successfully unsubscribed from the broadcast channel.");
                    } else {
                        Log.e("com.parse.push", "failed to unsubscribed for push", e);
                    }
                }
            });
        }
    }


    /**
     * The per-source handlers all negate their flag, store it with apply and set the box to it.
     * None of them touches the push subscription.
     */
    @Click
    void coPrefPushRPOnlineClicked() {
        Boolean newValue;
        newValue = !prefs.receiveRPOnlinePush().get();
        prefs.edit().receiveRPOnlinePush().put(newValue).apply();
        cbPrefPushRPOnline.setChecked(newValue);
    }

    @Click
    void coPrefPushReviersportClicked() {
        Boolean newValue;
        newValue = !prefs.receiveReviersportPush().get();
        prefs.edit().receiveReviersportPush().put(newValue).apply();
        cbPrefPushReviersport.setChecked(newValue);
    }

    @Click
    void coPrefPushWZClicked() {
        Boolean newValue;
        newValue = !prefs.receiveWZPush().get();
        prefs.edit().receiveWZPush().put(newValue).apply();
        cbPrefPushWZ.setChecked(newValue);
    }

    @Click
    void coPrefPushDerWestenClicked() {
        Boolean newValue;
        newValue = !prefs.receiveDerWestenPush().get();
        prefs.edit().receiveDerWestenPush().put(newValue).apply();
        cbPrefPushDerWesten.setChecked(newValue);
    }

    @Click
    void coPrefPushKickerClicked() {
        Boolean newValue;
        newValue = !prefs.receiveKickerPush().get();
        prefs.edit().receiveKickerPush().put(newValue).apply();
        cbPrefPushKicker.setChecked(newValue);
    }

    @Click
    void coPrefPushBorussiaClicked() {
        Boolean newValue;
        newValue = !prefs.receiveBorussiaPush().get();
        prefs.edit().receiveBorussiaPush().put(newValue).apply();
        cbPrefPushBorussia.setChecked(newValue);
    }

    @Click
    void coPrefPushExpressClicked() {
        Boolean newValue;
        newValue = !prefs.receiveExpressPush().get();
        prefs.edit().receiveExpressPush().put(newValue).apply();
        cbPrefPushExpress.setChecked(newValue);
    }

    @Click
    void coPrefPushTorfabrikClicked() {
        Boolean newValue;
        newValue = !prefs.receiveTorfabrikPush().get();
        prefs.edit().receiveTorfabrikPush().put(newValue).apply();
        cbPrefPushTorfabrik.setChecked(newValue);
    }

    @Click
    void coPrefPushFohlenHautnahClicked() {
        Boolean newValue;
        newValue = !prefs.receiveFohlenHautnahPush().get();
        prefs.edit().receiveFohlenHautnahPush().put(newValue).apply();
        cbPrefPushFohlenHautnah.setChecked(newValue);
    }

    /**
     * Picks the initial radio row from the stored URI. An empty value gives 0, the exact literal
     * that case 2 stores gives 2, and any other non-empty value gives 1. For example, after option
     * 1 stores the default notification URI, the dialog reopens with row 1 checked.
     */
    @Click
    void coPrefFeedPushSoundClicked() {
        int selectedItem = 0;

        if (!TextUtils.isEmpty(prefs.ringtoneUri().get())) {

            // This literal must stay identical to the one stored in case 2, or that choice reopens
            // as row 1.
            if (prefs.ringtoneUri().get().equals("android.resource://de.lorvara.app.gladbach/2131099649"))
            {
                selectedItem = 2;
            }
            else
            {
                selectedItem = 1;
            }
        }

        // The list has no item listener, so tapping a row only moves the check and nothing is
        // stored until OK is pressed. Closing the dialog any other way leaves ringtoneUri
        // unchanged. The order of R.array.notification_sounds must match positions 0, 1 and 2 in
        // the switch.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pref_feed_push_sound)
                .setSingleChoiceItems(getResources().getStringArray(R.array.notification_sounds), selectedItem, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        int selection;
                        // Reads the row checked when OK is pressed, which starts as selectedItem.
                        selection = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        // A position outside 0 to 2 matches no case and stores nothing.
                        switch (selection) {
                            case 0:
                                // An empty value is what the opening check reads back as row 0.
                                prefs.ringtoneUri().put("");
                                break;

                            case 1:
                                // Any non-empty value other than the case 2 literal reopens as row
                                // 1, so this URI needs no exact match on reopening.
                                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                prefs.ringtoneUri().put(uri.toString());
                                break;

                            case 2:
                                prefs.ringtoneUri().put("android.resource://de.lorvara.app.gladbach/2131099649");
                                break;
                        }

                        dialog.dismiss();
                    }
                })

                .show();
    }

}
