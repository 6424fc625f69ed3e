// Stand-in for the ads SDK's video options (the SDK is not served here).
package unnamed;

public class VideoSettings {
    public VideoSettings(Builder builder, Object extra) {
    }

    public static class Builder {
    }
}
