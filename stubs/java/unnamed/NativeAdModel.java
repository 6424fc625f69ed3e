// Stand-in for the ads SDK's native ad assets (the SDK is not served here).
package unnamed;

import android.os.RemoteException;

public class NativeAdModel {
    public final String headline;
    private final String body;
    private final String callToAction;
    private final String advertiser;

    public NativeAdModel(String headline, String body, String callToAction, String advertiser) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
    }

    public String getHeadline() throws RemoteException { return headline; }

    public String getBody() throws RemoteException { return body; }

    public String getCallToAction() throws RemoteException { return callToAction; }

    public String getAdvertiser() throws RemoteException { return advertiser; }

    public abstract static class Image {
    }
}
