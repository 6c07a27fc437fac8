/*
 * Sets up the app-wide services. onCreate points the Parse SDK at the server named in the string
 * resources; Application.onCreate runs before any activity, so this happens before any screen can
 * query. The getters give every screen the same Analytics tracker and the same Volley queue, each
 * built on first use. trackView sends screen views through that tracker, but only while the stored
 * allowTracking flag is set. isNetworkAvailable and mailCompose keep no state and only wrap system
 * services.
 */
package de.lorvara.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;

import de.lorvara.app.preferences.AppPrefs_;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Connects the app to its Parse Server and holds what the screens share: the tracker, the Volley
 * queue, the network check and the mail composer.
 */
@EApplication
public class LorvaraApplication extends Application {

    /**
     * Injected by AndroidAnnotations; it reads the same shared preferences that the privacy screen
     * writes.
     */
    @Pref
    AppPrefs_ prefs;

    private Tracker tracker;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Parse must be set up before any ParseQuery runs, and the server URL, application id and
        // client key all come from resources.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }

    /**
     * Built on first use; the lock means callers on different threads get one tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return tracker;
    }

    /**
     * Sends a screen view, only while the user allows tracking.
     */
    public void trackView(String screenName) {
        // The flag is read on every call, so switching tracking off stops the very next screen
        // view without a restart.
        if (prefs.allowTracking().get()) {
            Tracker t = getTracker();
            t.setScreenName(screenName);
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * One queue for the whole app, so every request shares its cache and worker threads.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Lets the user pick a mail app, with the address, subject and text filled in.
     */
    public void mailCompose(Context context, String to, String subject, String body) {
        // A mailto URI with ACTION_SENDTO offers only apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // The subject also serves as the chooser's title.
        context.startActivity(Intent.createChooser(intent, subject));
    }
}
