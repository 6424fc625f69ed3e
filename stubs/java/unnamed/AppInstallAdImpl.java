// Stand-in for the ads SDK's app-install ad (the SDK is not served here): the assets a caller
// hands in, as the ad network would.
package unnamed;

import java.util.List;

public class AppInstallAdImpl extends AppInstallAdData {
    public final NativeAdModel delegate;
    public final AdImage icon;
    public final List<NativeAdModel.Image> images;
    private final String price;
    private final String store;
    private final Double starRating;
    private final VideoPlayback videoPlayback;

    public AppInstallAdImpl(NativeAdModel delegate, AdImage icon, List<NativeAdModel.Image> images,
                            String price, String store, Double starRating, VideoPlayback videoPlayback) {
        this.delegate = delegate;
        this.icon = icon;
        this.images = images;
        this.price = price;
        this.store = store;
        this.starRating = starRating;
        this.videoPlayback = videoPlayback;
    }

    @Override
    public VideoPlayback getVideoPlayback() { return videoPlayback; }

    @Override
    public String getPrice() { return price; }

    @Override
    public String getStore() { return store; }

    @Override
    public Double getStarRating() { return starRating; }
}
