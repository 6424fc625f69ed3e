// Stand-in for the ads SDK's client registry (the SDK is not served here): its loader factory
// hands out builders that record what the app sets on them.
package unnamed;

import android.content.Context;

public final class AdClientRegistry {
    public static final AdClientRegistry instance = new AdClientRegistry();

    public final LoaderFactory loaderFactory = new LoaderFactory();

    public static final class LoaderFactory {
        public AdLoaderBuilderService lastBuilder;

        public AdLoaderBuilderService newAdLoaderBuilder(Context context, String adUnitId, MediationAdapterCreator creator) {
            lastBuilder = new AdLoaderBuilderService(adUnitId);
            return lastBuilder;
        }
    }
}
