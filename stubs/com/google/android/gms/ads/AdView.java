// Stand-in for Google Mobile Ads' banner view (ad service, not served here): a plain empty view that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
    }
}
