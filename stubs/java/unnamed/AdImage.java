// Stand-in for the ads SDK's native ad image (the SDK is not served here).
package unnamed;

import android.graphics.drawable.Drawable;

public class AdImage extends NativeAdModel.Image {
    public final Drawable drawable;

    public AdImage(Drawable drawable) {
        this.drawable = drawable;
    }
}
