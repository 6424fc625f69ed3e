// Stand-in for the ads SDK's native ad options (the SDK is not served here).
package com.google.android.gms.internal.ads;

import unnamed.NativeAdSettings;

public class zzaby {
    public final NativeAdSettings settings;

    public zzaby(NativeAdSettings settings) {
        this.settings = settings;
    }
}
