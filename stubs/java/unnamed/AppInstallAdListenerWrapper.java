// Stand-in for the ads SDK's wrapper of an app-install ad listener (the SDK is not served here).
package unnamed;

public class AppInstallAdListenerWrapper {
    public final AppInstallAdData.OnLoadedListener listener;

    public AppInstallAdListenerWrapper(AppInstallAdData.OnLoadedListener listener) {
        this.listener = listener;
    }
}
