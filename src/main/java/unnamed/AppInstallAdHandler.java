package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import renlelix.pipphotoframe.Activity.MainActivity;
import renlelix.pipphotoframe.R;

/**
 * Shows each loaded app-install ad on the start screen.
 */
public class AppInstallAdHandler implements AppInstallAdData.OnLoadedListener {
    private final MainActivity activity;

    public AppInstallAdHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppInstallAdLoaded(AppInstallAdData ad) {
        NativeAppInstallAdView adView = (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.ad_app_install, null);
        MainActivity.populateAppInstallAd(activity, ad, adView);
        show(activity, adView);
    }

    /** Puts a filled ad view in the start screen's ad frame, in place of any earlier ad. */
    static void show(MainActivity activity, View adView) {
        FrameLayout frame = (FrameLayout) activity.findViewById(R.id.ad_frame);
        frame.removeAllViews();
        frame.addView(adView);
    }
}
