// Stand-in for the ads SDK's app-install ad (the SDK is not served here).
package unnamed;

public abstract class AppInstallAdData {
    public abstract VideoPlayback getVideoPlayback();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public interface OnLoadedListener {
        void onAppInstallAdLoaded(AppInstallAdData ad);
    }
}
