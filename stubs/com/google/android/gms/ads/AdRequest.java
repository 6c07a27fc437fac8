/*
 * Stand-in for the Mobile Ads request, which no registry here serves: it carries nothing, and
 * the stand-in AdView loads nothing with it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
