// Stand-in for Google's mobile ads SDK, which is not served here and whose ad service is not
// rebuilt: only the members FullscreenActivity calls.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad. No ad network is reachable, so it never loads one and shows nothing. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Fixed false, unlike the ads SDK, which returns true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
