/*
 * Inflates the content-ad layout for each loaded content ad and lets MainActivity fill it. It then
 * places it through AppInstallAdHandler.show, so both ad kinds share the start screen's single ad
 * frame and the newest ad replaces the last.
 */
package unnamed;

import com.google.android.gms.ads.formats.NativeContentAdView;

import renlelix.pipphotoframe.Activity.MainActivity;
import renlelix.pipphotoframe.R;

/**
 * Shows each loaded content ad on the start screen.
 */
public class ContentAdHandler implements ContentAdData.OnLoadedListener {
    private final MainActivity activity;

    public ContentAdHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContentAdLoaded(ContentAdData ad) {
        NativeContentAdView adView = (NativeContentAdView) activity.getLayoutInflater().inflate(R.layout.ad_content, null);
        MainActivity.populateContentAd(activity, ad, adView);
        AppInstallAdHandler.show(activity, adView);
    }
}
