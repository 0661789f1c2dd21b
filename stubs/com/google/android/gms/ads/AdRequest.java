// Stand-in for Google's mobile ads SDK, which is not served here and whose ad service is not
// rebuilt: only the members FullscreenActivity calls.
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing, since no ad network is reachable. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
