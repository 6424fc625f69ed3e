// Stand-in for the ads SDK's ad listener (the SDK is not served here).
package unnamed;

public abstract class AdEventListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
