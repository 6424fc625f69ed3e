// Stand-in for the ads SDK's banner view (the SDK is not served here): it records each banner
// request and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdLoadRequest;

public class AdView extends FrameLayout {
    public final List<AdLoadRequest> requests = new ArrayList<AdLoadRequest>();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for a banner. */
    public void loadAd(AdLoadRequest request) {
        requests.add(request);
    }
}
