// Stand-in for the ads SDK's content ad (the SDK is not served here): the assets a caller hands
// in, as the ad network would.
package unnamed;

import java.util.List;

public class ContentAdImpl extends ContentAdData {
    public final NativeAdModel delegate;
    public final List<NativeAdModel.Image> images;
    public final AdImage logo;

    public ContentAdImpl(NativeAdModel delegate, List<NativeAdModel.Image> images, AdImage logo) {
        this.delegate = delegate;
        this.images = images;
        this.logo = logo;
    }

    @Override
    public String getHeadline() {
        return delegate.headline;
    }
}
