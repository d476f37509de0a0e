// Stand-in for Google Mobile Ads' listener (ad service, not served here): its callbacks are never called, since no ad loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
