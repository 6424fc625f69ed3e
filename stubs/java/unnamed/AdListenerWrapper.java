// Stand-in for the ads SDK's wrapper of an ad listener (the SDK is not served here).
package unnamed;

public class AdListenerWrapper {
    public final AdEventListener listener;

    public AdListenerWrapper(AdEventListener listener) {
        this.listener = listener;
    }
}
