// Stand-in for the ads SDK's interstitial (the SDK is not served here): it records the load
// requests and never holds a loaded ad.
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FullScreenAd {
    public final Delegate delegate = new Delegate();
    public String adUnitId;
    public AdEventListener listener;

    public FullScreenAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public static class Delegate {
        public final List<Bundle> requests = new ArrayList<Bundle>();

        public void loadAd(Bundle requestData) {
            requests.add(requestData);
        }

        public void show() {
        }
    }
}
