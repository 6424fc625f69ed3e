/*
 * Shows the bitmap held in SavedImage and, when the share button is tapped, offers the file at
 * SavedImage.path to other apps through a chooser. Both static fields are read as they stand, so
 * the saving screen must set them before it starts this one.
 */
package renlelix.pipphotoframe.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import renlelix.pipphotoframe.R;
import unnamed.SavedImage;

/**
 * Shows the image that blurclass saved and shares its file.
 */
public class Share_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_);
        ((ImageView) findViewById(R.id.saved_image)).setImageBitmap(SavedImage.bitmap);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is exposed as a content URI through the FileProvider whose authority is
                // the package name plus ".fileprovider"; the provider must be declared under that
                // authority or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(Share_Activity.this, getPackageName() + ".fileprovider", new File(SavedImage.path));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this flag the app picked in the chooser could not open the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });
    }
}
