/*
 * Backs a grid with one cell per position across three parallel lists: urls is what getItem
 * returns, imageUrls feeds the icon and names the label. getView inflates a new cell on every call
 * instead of reusing convertView, and starts one thread for that cell's icon.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import renlelix.pipphotoframe.R;

/**
 * Grid cells of apps: entry i of the three lists describes one app, shown as its icon, loaded
 * from its URL off the UI thread, above its name.
 */
public class SplashAppsAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> urls;
    private final List<String> imageUrls;
    private final List<String> names;

    public SplashAppsAdapter(Context context, List<String> urls, List<String> imageUrls, List<String> names) {
        this.context = context;
        this.urls = urls;
        this.imageUrls = imageUrls;
        this.names = names;
    }

    @Override
    public int getCount() {
        // The count comes from names alone, so urls and imageUrls must be at least as long or
        // getItem and getView throw IndexOutOfBoundsException.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = LayoutInflater.from(context).inflate(R.layout.grid_app_item, parent, false);
        ((TextView) cell.findViewById(R.id.app_name)).setText(names.get(position));
        // The icon arrives later than the cell, so a cell is first shown with its name and no
        // image.
        loadIcon((ImageView) cell.findViewById(R.id.app_icon), imageUrls.get(position));
        return cell;
    }

    private static void loadIcon(final ImageView view, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the new thread, since network access on the main thread is refused
                    // by the platform.
                    InputStream in = new URL(url).openStream();
                    // decodeStream returns null for data it cannot decode, and the posted call
                    // then leaves the view without an image.
                    final Bitmap icon = BitmapFactory.decodeStream(in);
                    in.close();
                    // Views may only be changed on the UI thread, so the bitmap is handed to the
                    // main looper rather than set here.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(icon);
                        }
                    });
                } catch (IOException e) {
                    // A failed download is only logged; the icon stays empty and nothing retries
                    // it.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
