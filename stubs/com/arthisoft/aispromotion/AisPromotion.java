// Stand-in for the maker's ad/promotion service (not served here): setup calls do nothing and no ad is ever loaded.
package com.arthisoft.aispromotion;

import android.content.Context;
import android.view.View;

public class AisPromotion {
    public interface PromotionAdLoadedListener {
        void onAdLoaded(boolean isLoaded, View adView, int width, int height);
    }

    public static void setupAdmob(Context context, String adUnitId) {
    }

    public static void setInterstitialId(Context context, String interstitialId) {
    }

    public static void setOnPromotionAdLoadedListener(PromotionAdLoadedListener listener) {
    }

    public static void showInterstitialAd(Context context) {
    }

    public static void destroy() {
    }
}
