package renlelix.pipphotoframe.Activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import renlelix.pipphotoframe.R;
import unnamed.SplashAppsAdapter;

/**
 * The images that blurclass saved in "PIP Shape Photo Editor" on external storage, oldest first.
 */
public class My_Creation extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__creation);
        ArrayList<String> imageUrls = new ArrayList<String>();
        ArrayList<String> names = new ArrayList<String>();
        File[] files = new File(Environment.getExternalStorageDirectory(), "PIP Shape Photo Editor").listFiles();
        if (files != null) {
            // The names are the save times, so their order is the order of saving.
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(".jpeg")) {
                    imageUrls.add(file.toURI().toString());
                    names.add(file.getName());
                }
            }
        }
        GridView grid = (GridView) findViewById(R.id.creation_grid);
        grid.setAdapter(new SplashAppsAdapter(this, imageUrls, imageUrls, names));
    }
}
