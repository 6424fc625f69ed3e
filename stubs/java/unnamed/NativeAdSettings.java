// Stand-in for the ads SDK's native ad options (the SDK is not served here).
package unnamed;

public class NativeAdSettings {
    public final VideoSettings videoSettings;

    private NativeAdSettings(VideoSettings videoSettings) {
        this.videoSettings = videoSettings;
    }

    public static class Builder {
        private VideoSettings videoSettings;

        public Builder setVideoSettings(VideoSettings videoSettings) {
            this.videoSettings = videoSettings;
            return this;
        }

        public NativeAdSettings build() {
            return new NativeAdSettings(videoSettings);
        }
    }
}
