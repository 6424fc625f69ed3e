// Stand-in for the ads SDK's native ad loader (the SDK is not served here): it records each
// request on its builder.
package unnamed;

import android.content.Context;

public class NativeAdLoader {
    private final AdLoaderBuilderService loader;

    public NativeAdLoader(Context context, AdLoaderBuilderService loader) {
        this.loader = loader;
    }

    public void loadAd(AdLoadRequest request) {
        loader.requests.add(request);
    }
}
