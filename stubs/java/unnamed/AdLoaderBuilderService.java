// Stand-in for the ads SDK's native ad loader builder (the SDK is not served here): it keeps the
// listeners and options set on it, and the built loader records its requests here. No ad comes
// by itself: a loaded ad reaches the app only when a caller hands one to a kept listener.
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaby;

import java.util.ArrayList;
import java.util.List;

public class AdLoaderBuilderService {
    public final String adUnitId;
    public AppInstallAdListenerWrapper appInstallListener;
    public ContentAdListenerWrapper contentListener;
    public AdListenerWrapper adListener;
    public zzaby nativeAdOptions;
    public final List<AdLoadRequest> requests = new ArrayList<AdLoadRequest>();

    public AdLoaderBuilderService(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAppInstallAdListener(AppInstallAdListenerWrapper listener) throws RemoteException {
        appInstallListener = listener;
    }

    public void setContentAdListener(ContentAdListenerWrapper listener) throws RemoteException {
        contentListener = listener;
    }

    public void setNativeAdOptions(zzaby options) throws RemoteException {
        nativeAdOptions = options;
    }

    public void setAdListener(AdListenerWrapper listener) throws RemoteException {
        adListener = listener;
    }

    public AdLoaderBuilderService buildLoader() throws RemoteException {
        return this;
    }
}
