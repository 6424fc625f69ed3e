// Stand-in for the ads SDK's ad request (the SDK is not served here): a request with no targeting.
package unnamed;

import android.os.Bundle;

public class AdLoadRequest {
    public final Bundle requestData = new Bundle();

    public static class Builder {
        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
