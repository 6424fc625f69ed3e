package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The exit screen's grid cells, the same as the start screen's.
 */
public class ExitAppsAdapter extends SplashAppsAdapter {
    public ExitAppsAdapter(Context context, List<String> urls, List<String> imageUrls, List<String> names) {
        super(context, urls, imageUrls, names);
    }
}
