package unnamed;

import android.graphics.Bitmap;

/**
 * The image that the editor saved last, handed on to the share screen.
 */
public class SavedImage {
    public static Bitmap bitmap;
    public static String path;
}
