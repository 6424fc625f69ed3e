// Stand-in for the ads SDK's video controller (the SDK is not served here).
package unnamed;

public class VideoPlayback {
    private final boolean hasVideo;
    public Callbacks callbacks;

    public VideoPlayback(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean hasVideoContent() {
        return hasVideo;
    }

    public abstract static class Callbacks {
        public void onVideoEnd() {
        }
    }
}
