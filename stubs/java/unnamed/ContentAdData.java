// Stand-in for the ads SDK's content ad (the SDK is not served here).
package unnamed;

public abstract class ContentAdData {
    public abstract String getHeadline();

    public interface OnLoadedListener {
        void onContentAdLoaded(ContentAdData ad);
    }
}
