/*
 * Drives the start screen's native ad handlers by hand. Each test builds an ad from fixed assets
 * and passes it to the listener that `MainActivity` set on the registry's last loader builder. It
 * then reads back the view the activity placed in the ad frame. The tests check that headline,
 * body, call to action, price, store, rating and drawables reach the matching child views, and
 * that absent assets hide their views.
 */
package renlelix.pipphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import renlelix.pipphotoframe.Activity.MainActivity;
import unnamed.AdClientRegistry;
import unnamed.AdImage;
import unnamed.AppInstallAdImpl;
import unnamed.ContentAdImpl;
import unnamed.NativeAdModel;
import unnamed.ServerRequest;
import unnamed.VideoPlayback;

/** Job 7: native ads handed to the start screen's handlers, as the ad network would. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    /**
     * Two separate drawable objects, so `assertSame` can tell which one ended up in the icon view
     * and which in the image view.
     */
    private final AdImage icon = new AdImage(new ColorDrawable(0xFFFF0000));
    private final AdImage image = new AdImage(new ColorDrawable(0xFF0000FF));
    /**
     * A one-element list; the tests expect this first image in the ad's image view.
     */
    private final List<NativeAdModel.Image> images = Collections.<NativeAdModel.Image>singletonList(image);
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Points requests at the local server before the activity starts, so whatever the activity
        // requests while starting goes there. `TestSupport` starts the server only once and reuses
        // its URL.
        ServerRequest.baseUrl = TestSupport.serverUrl();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The ad view is expected as child 0 of `ad_frame`. Callers cast it to the format they loaded,
     * so a view of the wrong format fails with a `ClassCastException`.
     */
    private View shownAd() {
        return ((FrameLayout) activity.findViewById(R.id.ad_frame)).getChildAt(0);
    }

    private static String text(View ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    /**
     * Reaches the app-install listener through `lastBuilder`, which `newAdLoaderBuilder` replaces
     * on each call. The listener therefore belongs to the activity built in `setUp`.
     */
    private void loadAppInstallAd(AppInstallAdImpl ad) {
        AdClientRegistry.instance.loaderFactory.lastBuilder.appInstallListener.listener.onAppInstallAdLoaded(ad);
    }

    @Test
    public void appInstallAdIsFilledAndShown() {
        // Video is off here, so the media view should be gone and the single image shown instead.
        AppInstallAdImpl ad = new AppInstallAdImpl(new NativeAdModel("Head", "Body", "Install", null),
                icon, images, "Free", "Store", 4.5, new VideoPlayback(false));
        loadAppInstallAd(ad);
        NativeAppInstallAdView view = (NativeAppInstallAdView) shownAd();
        assertSame(ad, view.nativeAd);
        assertEquals("Head", text(view, R.id.appinstall_headline));
        assertEquals("Body", text(view, R.id.appinstall_body));
        assertEquals("Install", text(view, R.id.appinstall_call_to_action));
        assertEquals("Free", text(view, R.id.appinstall_price));
        assertEquals("Store", text(view, R.id.appinstall_store));
        // The rating arrives as the `Double` 4.5 and is read back as a float, so it is compared
        // within 0.01.
        assertEquals(4.5f, ((RatingBar) view.findViewById(R.id.appinstall_stars)).getRating(), 0.01f);
        assertSame(icon.drawable, ((ImageView) view.findViewById(R.id.appinstall_app_icon)).getDrawable());
        assertSame(image.drawable, ((ImageView) view.findViewById(R.id.appinstall_image)).getDrawable());
        assertEquals(View.GONE, view.findViewById(R.id.appinstall_media).getVisibility());
    }

    @Test
    public void appInstallAdWithVideoAndNoPriceStoreOrStars() {
        // Empty image list, null price, store and rating, and video on: the opposite case of each
        // asset in the first test.
        loadAppInstallAd(new AppInstallAdImpl(new NativeAdModel("Head", "Body", "Install", null),
                icon, Collections.<NativeAdModel.Image>emptyList(), null, null, null, new VideoPlayback(true)));
        NativeAppInstallAdView view = (NativeAppInstallAdView) shownAd();
        // With video, the layout's media view must be the one registered on the ad view.
        assertSame(view.findViewById(R.id.appinstall_media), view.mediaView);
        assertEquals(View.GONE, view.findViewById(R.id.appinstall_image).getVisibility());
        // Missing price, store and stars are made `INVISIBLE`, not `GONE`, so they keep their
        // place in the layout.
        for (int id : new int[]{R.id.appinstall_price, R.id.appinstall_store, R.id.appinstall_stars}) {
            assertEquals(View.INVISIBLE, view.findViewById(id).getVisibility());
        }
    }

    @Test
    public void contentAdIsFilledAndShownAndHidesAMissingLogo() {
        ContentAdImpl ad = new ContentAdImpl(new NativeAdModel("News", "Story", "Read", "Paper"), images, icon);
        AdClientRegistry.instance.loaderFactory.lastBuilder.contentListener.listener.onContentAdLoaded(ad);
        NativeContentAdView view = (NativeContentAdView) shownAd();
        assertSame(ad, view.nativeAd);
        assertEquals("News", text(view, R.id.contentad_headline));
        assertEquals("Story", text(view, R.id.contentad_body));
        assertEquals("Read", text(view, R.id.contentad_call_to_action));
        assertEquals("Paper", text(view, R.id.contentad_advertiser));
        assertSame(image.drawable, ((ImageView) view.findViewById(R.id.contentad_image)).getDrawable());
        assertSame(icon.drawable, ((ImageView) view.findViewById(R.id.contentad_logo)).getDrawable());
        assertEquals(View.VISIBLE, view.findViewById(R.id.contentad_logo).getVisibility());

        // A second content ad for the same activity, this time with a null logo. `shownAd()` is
        // read again instead of reusing `view`, because the frame's child may have changed.
        AdClientRegistry.instance.loaderFactory.lastBuilder.contentListener.listener.onContentAdLoaded(
                new ContentAdImpl(new NativeAdModel("News", "Story", "Read", "Paper"), images, null));
        assertEquals(View.INVISIBLE, shownAd().findViewById(R.id.contentad_logo).getVisibility());
    }
}
