package unnamed;

import renlelix.pipphotoframe.Activity.MainActivity;

/**
 * The start screen's native ad loader's listener. Loaded ads reach the screen through
 * AppInstallAdHandler and ContentAdHandler, so the loader's own events need no action.
 */
public class NativeAdEventHandler extends AdEventListener {
    public final MainActivity activity;

    public NativeAdEventHandler(MainActivity activity) {
        this.activity = activity;
    }
}
