// Stand-in for Google's mobile ads SDK, which is not served here and whose ad service is not
// rebuilt: only the members FullscreenActivity calls.
package com.google.android.gms.ads;

/** Receives an interstitial's events; the stand-in loads no ad, so none arrives. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
