// Stand-in for Facebook Audience Network's ad strip (ad service, not served here): an empty view, no ad is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdScrollView extends View {
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
    }
}
