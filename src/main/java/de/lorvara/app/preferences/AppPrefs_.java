/*
 * Gives typed, named access to one app-private SharedPreferences file called "AppPrefs", for
 * flags, counters and strings. Reads go through the outer class: each accessor builds a field
 * object for one fixed key and supplies the value returned when that key has never been written.
 * Writes go through the editor that edit() returns: each of its methods selects the same key,
 * `put` stages a value and returns the editor for chaining, and nothing is stored until `apply()`
 * is called on it. The outer class and the editor share no state except the underlying
 * SharedPreferences. Their key strings must match exactly for a write to be seen by a read.
 */
package de.lorvara.app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Holds no fields of its own; the SharedPreferences it wraps comes from the superclass, and each
 * accessor is a cheap lookup that builds a new field object on every call. Because Android returns
 * the same SharedPreferences instance for the same file name within a process, separate AppPrefs_
 * instances see each other's applied writes.
 */
public final class AppPrefs_ extends SharedPreferencesHelper {

    /**
     * Batches writes to the same SharedPreferences through one editor. A typical chain is
     * `prefs.edit().hasRated().put(true).numberOfStarts().put(4).apply()`; the generic self type
     * lets each `put` return this editor so the next key can follow. Without the final `apply()`
     * the staged values are discarded.
     */
    public static final class AppPrefsEditor_ extends EditorHelper<AppPrefsEditor_> {

        /**
         * Package-private, so callers obtain an editor only through AppPrefs_.edit(), which passes
         * in the same SharedPreferences the read accessors use.
         */
        AppPrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Editor methods carry no default values; a default only matters when reading, so it lives
         * in the outer class's matching accessor.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> allowTracking() {
            return booleanField("allowTracking");
        }

        /**
         * Stores an int under the same key that numberOfStarts() in the outer class reads. A value
         * is replaced, not added to: to count up, read the current value, add one, then put the
         * result.
         */
        public IntPrefEditorField<AppPrefsEditor_> numberOfStarts() {
            return intField("numberOfStarts");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> hasRated() {
            return booleanField("hasRated");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> neverRemind() {
            return booleanField("neverRemind");
        }

        /**
         * Writes a string under the key whose read accessor falls back to a fixed non-empty
         * hashtag. Writing here replaces that fallback for good, until the key is removed.
         */
        public StringPrefEditorField<AppPrefsEditor_> hashtagForWall() {
            return stringField("hashtagForWall");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> firstStart() {
            return booleanField("firstStart");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> allowPush() {
            return booleanField("allowPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> useExternalBrowser() {
            return booleanField("useExternalBrowser");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> enableNewRingtone() {
            return booleanField("enableNewRingtone");
        }

        /**
         * Holds a string under "ringtoneUri". Its reader defaults to an empty string, so callers
         * that need to tell "never set" from "set to empty" should check whether the key exists
         * rather than compare the value.
         */
        public StringPrefEditorField<AppPrefsEditor_> ringtoneUri() {
            return stringField("ringtoneUri");
        }

        /**
         * Writes under "lastTimeCacheFlushed"; the value is stored as a plain string and is not
         * parsed or checked here, so any format agreement lives with the callers.
         */
        public StringPrefEditorField<AppPrefsEditor_> lastTimeCacheFlushed() {
            return stringField("lastTimeCacheFlushed");
        }

        /**
         * Writes under "lastChangeDate" as an unchecked string. Whatever is put here replaces the
         * reader's built-in default the next time it is read.
         */
        public StringPrefEditorField<AppPrefsEditor_> lastChangeDate() {
            return stringField("lastChangeDate");
        }

        /**
         * Stores an int under "tableLastSelectedItem"; no range is enforced, so any int, including
         * a negative one, is kept as given.
         */
        public IntPrefEditorField<AppPrefsEditor_> tableLastSelectedItem() {
            return intField("tableLastSelectedItem");
        }

        /**
         * From here the editor mirrors the receive-news, receive-push and follow keys of the outer
         * class. Renaming a key string on only one side would make writes invisible to reads,
         * which would then silently keep returning their default.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> receiveRPOnlineNews() {
            return booleanField("receiveRPOnlineNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveBorussiaNews() {
            return booleanField("receiveBorussiaNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveWZNews() {
            return booleanField("receiveWZNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveKickerNews() {
            return booleanField("receiveKickerNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveDerWestenNews() {
            return booleanField("receiveDerWestenNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveReviersportNews() {
            return booleanField("receiveReviersportNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveExpressNews() {
            return booleanField("receiveExpressNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveTorfabrikNews() {
            return booleanField("receiveTorfabrikNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveFohlenHautnahRSSNews() {
            return booleanField("receiveFohlenHautnahRSSNews");
        }

        /**
         * Editor methods for the receive-push keys. Their defaults on the read side differ, so
         * writing false to a key whose default is already false changes what `exists()` reports
         * but not what `get()` returns.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> receiveRPOnlinePush() {
            return booleanField("receiveRPOnlinePush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveBorussiaPush() {
            return booleanField("receiveBorussiaPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveWZPush() {
            return booleanField("receiveWZPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveKickerPush() {
            return booleanField("receiveKickerPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveDerWestenPush() {
            return booleanField("receiveDerWestenPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveReviersportPush() {
            return booleanField("receiveReviersportPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveExpressPush() {
            return booleanField("receiveExpressPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveTorfabrikPush() {
            return booleanField("receiveTorfabrikPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveFohlenHautnahPush() {
            return booleanField("receiveFohlenHautnahPush");
        }

        /**
         * Editor methods for the keys ending in Fb; each writes a boolean under its own key.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> followBorussiaFb() {
            return booleanField("followBorussiaFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followSommerFb() {
            return booleanField("followSommerFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followJantschkeFb() {
            return booleanField("followJantschkeFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followDominguezFb() {
            return booleanField("followDominguezFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followKorbFb() {
            return booleanField("followKorbFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followHerrmannFb() {
            return booleanField("followHerrmannFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followXhakaFb() {
            return booleanField("followXhakaFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followHahnFb() {
            return booleanField("followHahnFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followDahoudFb() {
            return booleanField("followDahoudFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followRaffaelFb() {
            return booleanField("followRaffaelFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followSippelFb() {
            return booleanField("followSippelFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followHofmannFb() {
            return booleanField("followHofmannFb");
        }

        /**
         * Editor methods for the keys ending in Insta; the key strings must stay identical to the
         * ones in the read accessors further down.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> followBorussiaInsta() {
            return booleanField("followBorussiaInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followSommerInsta() {
            return booleanField("followSommerInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followDominguezInsta() {
            return booleanField("followDominguezInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followWendtInsta() {
            return booleanField("followWendtInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followKorbInsta() {
            return booleanField("followKorbInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followJohnsonInsta() {
            return booleanField("followJohnsonInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followHazardInsta() {
            return booleanField("followHazardInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followNordveitInsta() {
            return booleanField("followNordveitInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followHrgotaInsta() {
            return booleanField("followHrgotaInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followDahoudInsta() {
            return booleanField("followDahoudInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followSippelInsta() {
            return booleanField("followSippelInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followSchulzInsta() {
            return booleanField("followSchulzInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followElvediInsta() {
            return booleanField("followElvediInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followNicoSchulzInsta() {
            return booleanField("followNicoSchulzInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followChristensenInsta() {
            return booleanField("followChristensenInsta");
        }

        /**
         * Editor methods for a second group of receive-news keys; on the read side they all
         * default to true, like the first group.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> receiveFPMGSupportersNews() {
            return booleanField("receiveFPMGSupportersNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveSeitenwahlNews() {
            return booleanField("receiveSeitenwahlNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveNeunzehnhundertKunstwerkeNews() {
            return booleanField("receiveNeunzehnhundertKunstwerkeNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveNordkurvenfotosNews() {
            return booleanField("receiveNordkurvenfotosNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveMitgedachtNews() {
            return booleanField("receiveMitgedachtNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveFanbeauftragteNews() {
            return booleanField("receiveFanbeauftragteNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveSottoculturaNews() {
            return booleanField("receiveSottoculturaNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveFohlenblogNews() {
            return booleanField("receiveFohlenblogNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveHalbangstNews() {
            return booleanField("receiveHalbangstNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveVollrauteNews() {
            return booleanField("receiveVollrauteNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveFohlenHautnahInstaNews() {
            return booleanField("receiveFohlenHautnahInstaNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveBorussenfaktenNews() {
            return booleanField("receiveBorussenfaktenNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveVfl1900News() {
            return booleanField("receiveVfl1900News");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveBildBundesligaNews() {
            return booleanField("receiveBildBundesligaNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveSSNHDNews() {
            return booleanField("receiveSSNHDNews");
        }

        /**
         * The last editor method; any new preference needs a matching method here as well as a
         * read accessor in the outer class, or it can be read but not written through the editor.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> receiveBorussiaTVNews() {
            return booleanField("receiveBorussiaTVNews");
        }

    }

    /**
     * Opens, or creates on first use, the preference file named "AppPrefs" through the given
     * Context. MODE_PRIVATE restricts the file to this application.
     */
    public AppPrefs_(Context context) {
        super(context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE));
    }

    /**
     * Returns a new editor on each call. Two editors from separate calls do not share staged
     * values, so changes put on one are stored only when that same editor is applied.
     */
    public AppPrefsEditor_ edit() {
        return new AppPrefsEditor_(getSharedPreferences());
    }

    /**
     * Read accessors below return a field whose `get()` yields the stored value, or the second
     * argument when the key is absent. Here an untouched install reads allowTracking as true.
     * Changing a default affects only installs that never wrote the key.
     */
    public BooleanPrefField allowTracking() {
        return booleanField("allowTracking", true);
    }

    /**
     * Defaults to 0, so a first read before any write gives 0, and after
     * `edit().numberOfStarts().put(1).apply()` it gives 1.
     */
    public IntPrefField numberOfStarts() {
        return intField("numberOfStarts", 0);
    }

    /**
     * hasRated and neverRemind both default to false, so they only read true after something has
     * explicitly stored true.
     */
    public BooleanPrefField hasRated() {
        return booleanField("hasRated", false);
    }

    public BooleanPrefField neverRemind() {
        return booleanField("neverRemind", false);
    }

    /**
     * Falls back to a fixed non-empty hashtag when nothing has been stored, so readers never get
     * an empty value here unless one was written.
     */
    public StringPrefField hashtagForWall() {
        return stringField("hashtagForWall", "fohlenelf");
    }

    /**
     * Defaults to true; it reads false only once something writes false through the editor, and it
     * reverts to true if the key is removed.
     */
    public BooleanPrefField firstStart() {
        return booleanField("firstStart", true);
    }

    /**
     * allowPush defaults to true, independently of the individual receive-push keys below, which
     * have their own defaults.
     */
    public BooleanPrefField allowPush() {
        return booleanField("allowPush", true);
    }

    /**
     * Defaults to false, unlike most boolean keys in this class.
     */
    public BooleanPrefField useExternalBrowser() {
        return booleanField("useExternalBrowser", false);
    }

    /**
     * Defaults to true, while the related ringtoneUri defaults to an empty string, so enabled with
     * no stored ringtoneUri is the starting state.
     */
    public BooleanPrefField enableNewRingtone() {
        return booleanField("enableNewRingtone", true);
    }

    public StringPrefField ringtoneUri() {
        return stringField("ringtoneUri", "");
    }

    /**
     * Defaults to an empty string, which is what readers see until a value is stored.
     */
    public StringPrefField lastTimeCacheFlushed() {
        return stringField("lastTimeCacheFlushed", "");
    }

    /**
     * Unlike lastTimeCacheFlushed, this key has a non-empty built-in default string, so a read on
     * a fresh install returns that fixed value rather than an empty one.
     */
    public StringPrefField lastChangeDate() {
        return stringField("lastChangeDate", "2013-12-23T15:37:17.753");
    }

    /**
     * Defaults to 0 when never written.
     */
    public IntPrefField tableLastSelectedItem() {
        return intField("tableLastSelectedItem", 0);
    }

    /**
     * Every receive-news key in this block defaults to true, so all of them read as enabled until
     * a false value is stored.
     */
    public BooleanPrefField receiveRPOnlineNews() {
        return booleanField("receiveRPOnlineNews", true);
    }

    public BooleanPrefField receiveBorussiaNews() {
        return booleanField("receiveBorussiaNews", true);
    }

    public BooleanPrefField receiveWZNews() {
        return booleanField("receiveWZNews", true);
    }

    public BooleanPrefField receiveKickerNews() {
        return booleanField("receiveKickerNews", true);
    }

    public BooleanPrefField receiveDerWestenNews() {
        return booleanField("receiveDerWestenNews", true);
    }

    public BooleanPrefField receiveReviersportNews() {
        return booleanField("receiveReviersportNews", true);
    }

    public BooleanPrefField receiveExpressNews() {
        return booleanField("receiveExpressNews", true);
    }

    public BooleanPrefField receiveTorfabrikNews() {
        return booleanField("receiveTorfabrikNews", true);
    }

    public BooleanPrefField receiveFohlenHautnahRSSNews() {
        return booleanField("receiveFohlenHautnahRSSNews", true);
    }

    /**
     * Among the receive-push keys, only receiveBorussiaPush defaults to true; this one and the
     * other seven default to false.
     */
    public BooleanPrefField receiveRPOnlinePush() {
        return booleanField("receiveRPOnlinePush", false);
    }

    /**
     * The one receive-push key with a true default.
     */
    public BooleanPrefField receiveBorussiaPush() {
        return booleanField("receiveBorussiaPush", true);
    }

    public BooleanPrefField receiveWZPush() {
        return booleanField("receiveWZPush", false);
    }

    public BooleanPrefField receiveKickerPush() {
        return booleanField("receiveKickerPush", false);
    }

    public BooleanPrefField receiveDerWestenPush() {
        return booleanField("receiveDerWestenPush", false);
    }

    public BooleanPrefField receiveReviersportPush() {
        return booleanField("receiveReviersportPush", false);
    }

    public BooleanPrefField receiveExpressPush() {
        return booleanField("receiveExpressPush", false);
    }

    public BooleanPrefField receiveTorfabrikPush() {
        return booleanField("receiveTorfabrikPush", false);
    }

    public BooleanPrefField receiveFohlenHautnahPush() {
        return booleanField("receiveFohlenHautnahPush", false);
    }

    /**
     * The keys ending in Fb all default to true.
     */
    public BooleanPrefField followBorussiaFb() {
        return booleanField("followBorussiaFb", true);
    }

    public BooleanPrefField followSommerFb() {
        return booleanField("followSommerFb", true);
    }

    public BooleanPrefField followJantschkeFb() {
        return booleanField("followJantschkeFb", true);
    }

    public BooleanPrefField followDominguezFb() {
        return booleanField("followDominguezFb", true);
    }

    public BooleanPrefField followKorbFb() {
        return booleanField("followKorbFb", true);
    }

    public BooleanPrefField followHerrmannFb() {
        return booleanField("followHerrmannFb", true);
    }

    public BooleanPrefField followXhakaFb() {
        return booleanField("followXhakaFb", true);
    }

    public BooleanPrefField followHahnFb() {
        return booleanField("followHahnFb", true);
    }

    public BooleanPrefField followDahoudFb() {
        return booleanField("followDahoudFb", true);
    }

    public BooleanPrefField followRaffaelFb() {
        return booleanField("followRaffaelFb", true);
    }

    public BooleanPrefField followSippelFb() {
        return booleanField("followSippelFb", true);
    }

    public BooleanPrefField followHofmannFb() {
        return booleanField("followHofmannFb", true);
    }

    /**
     * The keys ending in Insta all default to true as well.
     */
    public BooleanPrefField followBorussiaInsta() {
        return booleanField("followBorussiaInsta", true);
    }

    public BooleanPrefField followSommerInsta() {
        return booleanField("followSommerInsta", true);
    }

    public BooleanPrefField followDominguezInsta() {
        return booleanField("followDominguezInsta", true);
    }

    public BooleanPrefField followWendtInsta() {
        return booleanField("followWendtInsta", true);
    }

    public BooleanPrefField followKorbInsta() {
        return booleanField("followKorbInsta", true);
    }

    public BooleanPrefField followJohnsonInsta() {
        return booleanField("followJohnsonInsta", true);
    }

    public BooleanPrefField followHazardInsta() {
        return booleanField("followHazardInsta", true);
    }

    public BooleanPrefField followNordveitInsta() {
        return booleanField("followNordveitInsta", true);
    }

    public BooleanPrefField followHrgotaInsta() {
        return booleanField("followHrgotaInsta", true);
    }

    public BooleanPrefField followDahoudInsta() {
        return booleanField("followDahoudInsta", true);
    }

    public BooleanPrefField followSippelInsta() {
        return booleanField("followSippelInsta", true);
    }

    public BooleanPrefField followSchulzInsta() {
        return booleanField("followSchulzInsta", true);
    }

    public BooleanPrefField followElvediInsta() {
        return booleanField("followElvediInsta", true);
    }

    public BooleanPrefField followNicoSchulzInsta() {
        return booleanField("followNicoSchulzInsta", true);
    }

    public BooleanPrefField followChristensenInsta() {
        return booleanField("followChristensenInsta", true);
    }

    /**
     * A second block of receive-news keys, all defaulting to true like the first.
     */
    public BooleanPrefField receiveFPMGSupportersNews() {
        return booleanField("receiveFPMGSupportersNews", true);
    }

    public BooleanPrefField receiveSeitenwahlNews() {
        return booleanField("receiveSeitenwahlNews", true);
    }

    public BooleanPrefField receiveNeunzehnhundertKunstwerkeNews() {
        return booleanField("receiveNeunzehnhundertKunstwerkeNews", true);
    }

    public BooleanPrefField receiveNordkurvenfotosNews() {
        return booleanField("receiveNordkurvenfotosNews", true);
    }

    public BooleanPrefField receiveMitgedachtNews() {
        return booleanField("receiveMitgedachtNews", true);
    }

    public BooleanPrefField receiveFanbeauftragteNews() {
        return booleanField("receiveFanbeauftragteNews", true);
    }

    public BooleanPrefField receiveSottoculturaNews() {
        return booleanField("receiveSottoculturaNews", true);
    }

    public BooleanPrefField receiveFohlenblogNews() {
        return booleanField("receiveFohlenblogNews", true);
    }

    public BooleanPrefField receiveHalbangstNews() {
        return booleanField("receiveHalbangstNews", true);
    }

    public BooleanPrefField receiveVollrauteNews() {
        return booleanField("receiveVollrauteNews", true);
    }

    public BooleanPrefField receiveFohlenHautnahInstaNews() {
        return booleanField("receiveFohlenHautnahInstaNews", true);
    }

    public BooleanPrefField receiveBorussenfaktenNews() {
        return booleanField("receiveBorussenfaktenNews", true);
    }

    public BooleanPrefField receiveVfl1900News() {
        return booleanField("receiveVfl1900News", true);
    }

    public BooleanPrefField receiveBildBundesligaNews() {
        return booleanField("receiveBildBundesligaNews", true);
    }

    public BooleanPrefField receiveSSNHDNews() {
        return booleanField("receiveSSNHDNews", true);
    }

    /**
     * The last read accessor; its key string must stay equal to the one in the editor method of
     * the same name.
     */
    public BooleanPrefField receiveBorussiaTVNews() {
        return booleanField("receiveBorussiaTVNews", true);
    }

}
