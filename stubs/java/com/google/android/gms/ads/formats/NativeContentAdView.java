// Stand-in for the ads SDK's content ad view (the SDK is not served here): it keeps the views and
// the ad registered with it.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ContentAdData;

public class NativeContentAdView extends NativeAdView {
    private View logoView;
    private View advertiserView;
    public ContentAdData nativeAd;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogoView(View view) { logoView = view; }
    public View getLogoView() { return logoView; }
    public void setAdvertiserView(View view) { advertiserView = view; }
    public View getAdvertiserView() { return advertiserView; }
    public void setNativeAd(ContentAdData ad) { nativeAd = ad; }
}
