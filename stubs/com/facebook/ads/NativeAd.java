// Stand-in for Facebook Audience Network's native ad (ad service, not served here): only the cache flag the app names.
package com.facebook.ads;

public class NativeAd {
    public enum MediaCacheFlag {
        ALL
    }
}
