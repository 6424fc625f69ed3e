// Stand-in for the ads SDK's wrapper of a content ad listener (the SDK is not served here).
package unnamed;

public class ContentAdListenerWrapper {
    public final ContentAdData.OnLoadedListener listener;

    public ContentAdListenerWrapper(ContentAdData.OnLoadedListener listener) {
        this.listener = listener;
    }
}
