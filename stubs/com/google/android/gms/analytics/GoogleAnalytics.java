/*
 * Stand-in for the analytics library, which no registry here serves: it makes trackers that log
 * each hit instead of sending it.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
