/*
 * Declares the app's persistent settings for AndroidAnnotations, which generates a typed accessor
 * class from this interface. Each method name becomes a preference key, and its annotation gives
 * the value returned while nothing has been stored for that key. The keys cover start and rating
 * state, browser, tracking and push switches, per-source news and push opt-ins, social accounts to
 * follow, notification sound and a wall hashtag.
 */
package de.lorvara.app.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * UNIQUE scope keeps all these keys in one preferences file named after this interface, shared by
 * the whole app rather than tied to one activity.
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface AppPrefs {
    /**
     * Reads true until something writes false.
     */
    @DefaultBoolean(true)
    boolean firstStart();

    @DefaultBoolean(false)
    boolean hasRated();

    @DefaultBoolean(false)
    boolean neverRemind();

    /**
     * Starts at 0 and only changes when code writes it back, since reading alone never increments
     * it.
     */
    @DefaultInt(0)
    int numberOfStarts();

    /**
     * Stores a plain int position; nothing here bounds it against the size of any list it is used
     * with.
     */
    @DefaultInt(0)
    int tableLastSelectedItem();

    @DefaultBoolean(false)
    boolean useExternalBrowser();

    @DefaultBoolean(true)
    boolean allowTracking();

    @DefaultBoolean(true)
    boolean allowPush();

    /**
     * The default is a fixed timestamp string with fractional seconds and no zone offset, so a
     * parser must accept that format.
     */
    @DefaultString("2013-12-23T15:37:17.753")
    String lastChangeDate();

    @DefaultString("")
    String lastTimeCacheFlushed();

    /**
     * Every receive…News flag defaults to true, so each news source is on until the user turns it
     * off.
     */
    @DefaultBoolean(true)
    boolean receiveBorussenfaktenNews();

    @DefaultBoolean(true)
    boolean receiveTorfabrikNews();

    /**
     * Every receive…Push flag defaults to false except receiveBorussiaPush, so per-source pushes
     * are opt-in.
     */
    @DefaultBoolean(false)
    boolean receiveTorfabrikPush();

    @DefaultBoolean(true)
    boolean receiveSottoculturaNews();

    @DefaultBoolean(true)
    boolean receiveSSNHDNews();

    @DefaultBoolean(true)
    boolean receiveReviersportNews();

    @DefaultBoolean(false)
    boolean receiveReviersportPush();

    @DefaultBoolean(true)
    boolean receiveNeunzehnhundertKunstwerkeNews();

    @DefaultBoolean(true)
    boolean receiveHalbangstNews();

    @DefaultBoolean(true)
    boolean receiveFohlenblogNews();

    @DefaultBoolean(true)
    boolean receiveVfl1900News();

    @DefaultBoolean(true)
    boolean receiveKickerNews();

    @DefaultBoolean(false)
    boolean receiveKickerPush();

    @DefaultBoolean(true)
    boolean receiveDerWestenNews();

    /**
     * Each follow…Fb flag defaults to true, so all listed Facebook accounts are followed from the
     * first start.
     */
    @DefaultBoolean(true)
    boolean followJantschkeFb();

    @DefaultBoolean(true)
    boolean followBorussiaFb();

    @DefaultBoolean(true)
    boolean followDominguezFb();

    @DefaultBoolean(true)
    boolean followHofmannFb();

    @DefaultBoolean(true)
    boolean followRaffaelFb();

    @DefaultBoolean(true)
    boolean followXhakaFb();

    @DefaultBoolean(true)
    boolean followHahnFb();

    @DefaultBoolean(true)
    boolean followHerrmannFb();

    @DefaultBoolean(true)
    boolean followKorbFb();

    @DefaultBoolean(true)
    boolean followSippelFb();

    @DefaultBoolean(true)
    boolean followDahoudFb();

    @DefaultBoolean(true)
    boolean followSommerFb();

    /**
     * Each follow…Insta flag likewise defaults to true for the listed Instagram accounts.
     */
    @DefaultBoolean(true)
    boolean followKorbInsta();

    @DefaultBoolean(true)
    boolean followElvediInsta();

    @DefaultBoolean(true)
    boolean followBorussiaInsta();

    @DefaultBoolean(true)
    boolean followWendtInsta();

    @DefaultBoolean(true)
    boolean followHrgotaInsta();

    @DefaultBoolean(true)
    boolean followDahoudInsta();

    @DefaultBoolean(true)
    boolean followHazardInsta();

    @DefaultBoolean(true)
    boolean followSchulzInsta();

    @DefaultBoolean(true)
    boolean followChristensenInsta();

    @DefaultBoolean(true)
    boolean followNordveitInsta();

    @DefaultBoolean(true)
    boolean followDominguezInsta();

    @DefaultBoolean(true)
    boolean followJohnsonInsta();

    @DefaultBoolean(true)
    boolean followSippelInsta();

    @DefaultBoolean(true)
    boolean followSommerInsta();

    @DefaultBoolean(true)
    boolean followNicoSchulzInsta();

    @DefaultBoolean(true)
    boolean receiveFohlenHautnahRSSNews();

    @DefaultBoolean(true)
    boolean receiveFohlenHautnahInstaNews();

    @DefaultBoolean(false)
    boolean receiveDerWestenPush();

    /**
     * The only per-source push flag that is on by default.
     */
    @DefaultBoolean(true)
    boolean receiveBorussiaPush();

    @DefaultBoolean(true)
    boolean receiveBorussiaNews();

    @DefaultBoolean(true)
    boolean receiveBildBundesligaNews();

    @DefaultBoolean(true)
    boolean receiveBorussiaTVNews();

    @DefaultBoolean(true)
    boolean receiveFanbeauftragteNews();

    @DefaultBoolean(true)
    boolean receiveNordkurvenfotosNews();

    @DefaultBoolean(true)
    boolean receiveExpressNews();

    @DefaultBoolean(false)
    boolean receiveExpressPush();

    @DefaultBoolean(true)
    boolean receiveSeitenwahlNews();

    @DefaultBoolean(true)
    boolean receiveMitgedachtNews();

    @DefaultBoolean(true)
    boolean receiveFPMGSupportersNews();

    @DefaultBoolean(true)
    boolean receiveVollrauteNews();

    @DefaultBoolean(true)
    boolean receiveRPOnlineNews();

    @DefaultBoolean(false)
    boolean receiveRPOnlinePush();

    @DefaultBoolean(true)
    boolean receiveWZNews();

    @DefaultBoolean(false)
    boolean receiveWZPush();

    @DefaultBoolean(false)
    boolean receiveFohlenHautnahPush();

    /**
     * Stored as a string, so a reader has to turn it back into a URI and handle the empty default.
     */
    @DefaultString("")
    String ringtoneUri();

    @DefaultBoolean(true)
    boolean enableNewRingtone();

    /**
     * Defaults to a fixed hashtag string until the user stores another one.
     */
    @DefaultString("fohlenelf")
    String hashtagForWall();
}
