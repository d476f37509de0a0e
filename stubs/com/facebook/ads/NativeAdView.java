// Stand-in for Facebook Audience Network's native ad view (ad service, not served here): only the size type the app names.
package com.facebook.ads;

public class NativeAdView {
    public enum Type {
        HEIGHT_400
    }
}
