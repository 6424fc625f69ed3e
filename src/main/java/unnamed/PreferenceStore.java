package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's string settings, such as the cached app lists and the times they were fetched.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    /** A view of the app's settings; the platform keeps one SharedPreferences behind all of them. */
    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    /** The stored value, or null when none is stored. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
