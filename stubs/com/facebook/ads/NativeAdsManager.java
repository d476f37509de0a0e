// Stand-in for Facebook Audience Network's ads manager (ad service, not served here): every load answers "no ad" through onAdError.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        if (listener != null)
            listener.onAdError(new AdError());
    }

    public void loadAds(NativeAd.MediaCacheFlag flag) {
        loadAds();
    }
}
