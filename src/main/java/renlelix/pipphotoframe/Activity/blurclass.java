/*
 * Activity that lays a user photo, cut to a chosen shape with a drop shadow, over a blurred copy
 * of a background, then saves the composition as a JPEG. onCreate reads the image URI, sizes a
 * square canvas, and initViews decodes the photo and builds the blurred bottom layer and masked
 * top layer. Touch gestures update shared scale, rotation and translation fields, and onTouch
 * rebuilds transformMatrix from them on every event. Toolbar handlers open one panel or seek bar
 * at a time through switchPanel and re-render blur, shadow or size. saveImage captures the layout
 * to a file, hands it to Share_Activity and finishes.
 */
package renlelix.pipphotoframe.Activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import renlelix.pipphotoframe.R;
import unnamed.AdEventListener;
import unnamed.AdLoadRequest;
import unnamed.FullScreenAd;
import unnamed.MoveDetector;
import unnamed.RotateDetector;
import unnamed.SavedImage;
import unnamed.ShoveDetector;

/**
 * Registered as the touch listener of the top image so gestures reach every detector.
 */
public class blurclass extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Pinch detector; its listener multiplies scale.
     */
    public ScaleGestureDetector scaleDetector;
    public RotateDetector rotateDetector;
    public MoveDetector moveDetector;
    /**
     * Its listener only writes alpha.
     */
    public ShoveDetector alphaDetector;

    /**
     * Zoom factor of the top image, starting at 0.6; pinch keeps it within 0.1 to 10.
     */
    public float scale;
    /**
     * Rotation of the top image in degrees, applied around the pivot computed in onTouch.
     */
    public float rotation;
    /**
     * Screen point where the top image's pivot is placed; initScreen sets it to the display center
     * and the move listener overwrites it with the gesture focus.
     */
    public float translateX;
    public float translateY;
    public int alpha;
    /**
     * Size of the background_2 drawable, not of the shape; onTouch and setScale use it to place
     * the rotation pivot.
     */
    public int imageWidth;
    public int imageHeight;
    /**
     * Rebuilt from scratch by onTouch and setScale, so it never piles up earlier gestures.
     */
    public Matrix transformMatrix;


    /**
     * Fill for the active toolbar panel in switchPanel.
     */
    public String highlightColor;

    public ImageView bottomImageView;
    public ImageView topImageView;

    public RelativeLayout imageLayout;


    /**
     * Last shape-masked photo without shadow; the shadow seek bar redraws from it so shadows never
     * stack.
     */
    public Bitmap maskedBitmap;

    /**
     * Background the blur seek bar re-blurs; starts as the user photo and changes with
     * changeBackgroundImage.
     */
    public Bitmap selectedBackground;

    /**
     * User photo cropped to a screen-width square; source for shape masks and the fallback
     * background.
     */
    public Bitmap croppedBitmap;

    public RelativeLayout captureLayout;

    public String imageUriString = null;
    public Uri imageUri;

    public SeekBar blurSeekBar;

    /**
     * Blur radius for ScriptIntrinsicBlur, kept in 1 to 25 by the seek bar handler.
     */
    public int blurRadius;

    /**
     * Id of the highlighted toolbar panel; switchPanel clears it before another is highlighted.
     */
    public int currentLayoutId;



    /**
     * Scroll view to hide on the next panel switch; 0 means none yet.
     */
    public int lastScrollViewId;

    /**
     * Static so decodeOrientedBitmap can compare image size with it; initScreen must set it before
     * any decode.
     */
    public static int screenWidth;
    public SeekBar shadowSeekBar;
    /**
     * Shadow blur radius and offset used when the shadow seek bar redraws.
     */
    public int shadowRadius;
    public int shadowOffsetX;
    public int shadowOffsetY;
    public SeekBar sizeSeekBar;
    public TextView titleText;
    public String title;
    public FullScreenAd interstitialAd;

    /**
     * Sets the editing defaults: fully opaque, unrotated, 0.6 scale, and the title restored when a
     * panel closes.
     */
    public blurclass() {
        highlightColor = "#641c90";


        alpha = 255;
        translateX = 0.0f;
        translateY = 0.0f;
        transformMatrix = new Matrix();
        rotation = 0.0f;
        scale = 0.6f;
        title = "Pip Shape Editor";

    }


    /**
     * Keeps scale cumulative: each event multiplies by the step factor, so 0.6 times 1.5 gives
     * 0.9.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // Clamping right after the multiply stops the image from shrinking away or growing
            // without bound across many events.
            scale *= detector.getScaleFactor();

            // Limit scale factor to reasonable values
            scale = Math.max(0.1f, Math.min(scale, 10.0f));



            System.out.println("Scale factor : " + scale);

            return true;
        }
    }

    /**
     * Turns the change in angle of the line between two fingers into degrees added to rotation.
     */
    public class RotateListener extends RotateDetector.OnRotateListener {

        @Override
        public boolean onRotate(RotateDetector detector) {
            // Subtracting (previous angle minus current angle) adds (current minus previous); if
            // the finger line turns from 0 to 90 degrees, rotation goes up by 90.
            rotation -= (float) ((Math.atan2(detector.previousDy, detector.previousDx) - Math.atan2(detector.currentDy,
                    detector.currentDx)) * 180. / Math.PI);
            return true;
        }
    }

    /**
     * Leaves the translation fields equal to the current gesture focus, where onTouch then puts
     * the shape's pivot.
     */
    public class TranslateListener extends MoveDetector.OnMoveListener {

        @Override
        public boolean onMove(MoveDetector detector) {
            PointF focusDelta = detector.focusDelta;
            translateX += focusDelta.x;
            translateY += focusDelta.y;
            PointF focusCurrent = detector.focus;
            translateX = focusCurrent.x;
            translateY = focusCurrent.y;
            return true;
        }
    }

    /**
     * Each shove sets alpha back to fully opaque.
     */
    public class AlphaListener extends ShoveDetector.OnShoveListener {

        @Override
        public boolean onShove(ShoveDetector detector) {
            alpha = 255;
            if (alpha > 255) alpha = 255;
            else if (alpha < 0) alpha = 255;
            return true;
        }
    }







    /**
     * Reads the image twice: once for bounds and once for pixels, downsampling when either side
     * exceeds screenWidth, rotating by the MediaStore orientation, then re-encoding and decoding
     * the result.
     */
    public static Bitmap decodeOrientedBitmap(Context context, Uri uri) {
        // The bounds pass reads this stream to its end, so a second stream is opened later for the
        // pixel decode.
        InputStream sampleSizeStream = null;
        try {
            sampleSizeStream = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
// decode the input stream to retrieve the image dimensions
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Fills only outWidth and outHeight, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(sampleSizeStream, null, opts);
        try {
            sampleSizeStream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
                null, null, null);
// get the orientation of the image - if available
        int rotation = -1;
        // Only a single-row answer is trusted; otherwise rotation stays -1 and no rotation is
        // applied below.
        if (cursor.getCount() == 1) {
            cursor.moveToFirst();
            rotation = cursor.getInt(0);
        }
        cursor.close();
        int imageWidth, imageHeight;
// swap width and height when the orientation was 90 or 270 degree
        if (rotation == 90 || rotation == 270) {
            imageWidth = opts.outHeight;
            imageHeight = opts.outWidth;
        } else {
            imageWidth = opts.outWidth;
            imageHeight = opts.outHeight;
        }
        Bitmap orientedBitmap = null;
        InputStream decodeStream = null;
        try {
            decodeStream = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
// if the size of the original image exceeds our threshold, we will
// try to resize it
        if (imageWidth > screenWidth || imageHeight > screenWidth) {
            // Example with screenWidth 1080 and an upright 4000 by 3000 photo: widthScale 3.70,
            // heightScale 2.78, the larger 3.70 is taken and truncated to inSampleSize 3.
            float widthScale = (float) imageWidth
                    / screenWidth;
            float heightScale = (float) imageHeight
                    / screenWidth;
            float scale = Math.max(widthScale, heightScale);
            opts = new BitmapFactory.Options();
            opts.inSampleSize = (int) scale;
            // Uses fresh options, since the earlier ones still have inJustDecodeBounds set.
            orientedBitmap = BitmapFactory.decodeStream(decodeStream, null, opts);
        } else {
// the original image size is ok, we can load the image into memory
            orientedBitmap = BitmapFactory.decodeStream(decodeStream);
        }
        try {
            decodeStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Rotates the decoded pixels so the bitmap is upright; when no orientation was found,
        // rotation is -1 and this is skipped.
        if (rotation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            orientedBitmap = Bitmap.createBitmap(orientedBitmap, 0, 0,
                    orientedBitmap.getWidth(), orientedBitmap.getHeight(), matrix, true);
        }
        // Re-encodes at quality 100 in the source format and decodes again, so the returned bitmap
        // is a new decode of those bytes.
        String mimeType = context.getContentResolver().getType(uri);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // For any MIME type other than PNG or JPEG nothing is written, the byte array is empty and
        // decodeByteArray returns null, which loadBitmap passes on.
        if (mimeType.equals("image/png"))
            orientedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        else if (mimeType.equals("image/jpg") || mimeType.equals("image/jpeg"))
            orientedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] bitmapdata = stream.toByteArray();
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        orientedBitmap = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
        return orientedBitmap;
    }


    /**
     * Sends a new default request to the interstitial; called in onCreate and again whenever the
     * ad is closed.
     */
    public void loadAd() {
        AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
        this.interstitialAd.delegate.loadAd(adRequest.requestData);
    }

    /**
     * Builds both layers: the first plain decode is kept only if loadBitmap returns null, then it
     * is set as the first background thumbnail, cropped to a square and blurred, and the top image
     * is masked with the default shape.
     */
    public void initViews() {
        Bitmap bitmap = null;
        if (imageUri == null) {
            System.out.println(imageUri);
        }
        // Plain full-size decode kept as a fallback for when the oriented decode fails.
        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            System.out.println("bitmap - null");
        }

        // Oriented, downsampled decode; it needs screenWidth, which initScreen sets before calling
        // here.
        Bitmap bmp = loadBitmap(imageUri);
        if (bmp != null) {
            bitmap = bmp;
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;

        ImageButton button = (ImageButton) findViewById(R.id.option_bg_0);
        button.setImageBitmap(bitmap);

        // The photo is the first background the blur seek bar works on.
        selectedBackground = bitmap;


        // cropCenter takes height before width; a square makes the order irrelevant here.
        croppedBitmap = cropCenter(bitmap, width, width);
        // bottomImageView must be assigned before applyBlur, which draws into it.
        bottomImageView = findViewById(R.id.imageview);
        applyBlur(bitmap);
        topImageView = findViewById(R.id.topimageview);
        topImageView.setImageBitmap(croppedBitmap);

        // A null view falls to the default case and masks croppedBitmap with shape1.
        applySelectedImage(null);
        topImageView.setOnTouchListener(this);
        TextView watermarkTextView = findViewById(R.id.watermarkText);
        // Only this drawable's size is used, as the reference size for the pivot.
        Drawable d = getResources().getDrawable(R.drawable.background_2);
        imageHeight = d.getIntrinsicHeight();
        imageWidth = d.getIntrinsicWidth();
        // Example: a 400 by 400 reference drawable at scale 0.6 is scaled, then shifted by 120
        // pixels on each axis.
        transformMatrix.postScale(scale, scale);

        // Initial translation is half the scaled size of the reference drawable
        float initialTranslateX = imageWidth * scale / 2;
        float initialTranslateY = imageHeight * scale / 2;

        transformMatrix.postTranslate(initialTranslateX, initialTranslateY);
        topImageView.setImageMatrix(transformMatrix);
        // Detectors exist only from here on; onTouch dereferences all four, so touches must not be
        // dispatched before initViews finishes.
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        rotateDetector = new RotateDetector(getApplicationContext(), new RotateListener());
        moveDetector = new MoveDetector(getApplicationContext(), new TranslateListener());
        alphaDetector = new ShoveDetector(getApplicationContext(), new AlphaListener());
    }


    /**
     * Builds the interstitial whose close callback loads the next ad, so a later save has one
     * ready.
     */
    public FullScreenAd createInterstitialAd() {
        FullScreenAd interstitialAd = new FullScreenAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        interstitialAd.setAdListener(new AdEventListener() {
            @Override
            public void onAdClosed() {

                blurclass.this.loadAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }

    /**
     * Picks a shape drawable by the tapped view's id, with shape1 for a null view or any unmatched
     * id, and masks croppedBitmap with it; the top layer always starts again from the unmasked
     * crop.
     */
    public void applySelectedImage(View v) {
        Bitmap originalImage;
        int viewID = 0;
        if (v != null) {
            viewID = v.getId();

        }

        switch (viewID) {
            case R.id.option1:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape1);

                break;
            case R.id.option2:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape2);

                break;
            case R.id.option3:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape3);

                break;
            case R.id.option4:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape4);

                break;
            case R.id.option5:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape5);

                break;
            case R.id.option6:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape6);

                break;
            case R.id.option7:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape7);

                break;
            case R.id.option8:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape8);

                break;
            case R.id.option9:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape9);

                break;
            case R.id.option10:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape10);

                break;
            case R.id.option11:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape11);

                break;
            case R.id.option12:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape12);

                break;
            case R.id.option13:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape13);

                break;
            case R.id.option14:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape14);

                break;
            case R.id.option15:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape15);

                break;
            case R.id.option16:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape16);

                break;
            case R.id.option17:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape17);

                break;
            case R.id.option18:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape18);

                break;
            case R.id.option19:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape19);

                break;
            case R.id.option20:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape20);

                break;
            case R.id.option21:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape21);

                break;
            case R.id.option22:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape22);

                break;
            case R.id.option23:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape23);

                break;
            case R.id.option24:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape24);

                break;
            case R.id.option25:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape25);

                break;
            case R.id.option26:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape26);

                break;
            case R.id.option27:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape27);

                break;
            case R.id.option28:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape28);

                break;
            case R.id.option29:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape29);

                break;
            case R.id.option30:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape30);

                break;
            case R.id.option31:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape31);

                break;
            case R.id.option32:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape32);

                break;
            case R.id.option33:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape33);
                break;


            default:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape1);
                break;
        }
        Bitmap maskImage = ((BitmapDrawable) ((ImageView) findViewById(R.id.topimageview)).getDrawable()).getBitmap();

        // croppedBitmap is used rather than selectedBackground, so changing the background never
        // changes the photo inside the shape.
        applyShapeMask(croppedBitmap, originalImage);
    }

    /**
     * Toggles the shadow seek bar: when it is showing, it hides it and clears the panel highlight,
     * otherwise it activates layout2 and shows a 0 to 20 bar that redraws the shadow live.
     */
    public void chanegShadowIntensity(View v) {
        if (shadowSeekBar.getVisibility() == View.VISIBLE) {
            titleText.setText(title);
            shadowSeekBar.setVisibility(View.INVISIBLE);
            // Passing 0 clears the highlight without marking another panel.
            switchPanel(currentLayoutId, 0);
        } else {
            // switchPanel runs before the bar is shown because it hides every seek bar.
            switchPanel(currentLayoutId, R.id.layout2);
            currentLayoutId = R.id.layout2;
            shadowSeekBar.setEnabled(true);
            shadowSeekBar.setVisibility(View.VISIBLE);
            shadowSeekBar.setMax(20);
            shadowSeekBar.setProgress(shadowRadius);
            shadowSeekBar.setBackgroundColor(Color.BLACK);
            shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    int value = progress;
                    // Progress 0 is lifted to 1 because BlurMaskFilter needs a radius above zero.
                    if (value == 0) {
                        value = 1;
                    }

                    shadowRadius = value;
                    if (maskedBitmap != null) {
                        System.out.println(".....value......." + value);
                        // Redraws from the saved unshadowed mask so shadows do not stack; the
                        // view's matrix is unchanged, so the shape keeps its position.
                        topImageView.setImageBitmap(createShadow(maskedBitmap, maskedBitmap.getHeight(), maskedBitmap.getWidth(), Color.BLACK, shadowRadius, shadowOffsetX, shadowOffsetY));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        }


    }


    /**
     * Maps a background option id to its drawable and blurs it into the bottom layer; any
     * unmatched id, such as option_bg_0, keeps croppedBitmap, so the user photo comes back.
     */
    public void changeBackgroundImage(View v) {
        Bitmap originalImage = croppedBitmap;
        int viewID = 0;
        if (v != null) {
            viewID = v.getId();

        }
        switch (viewID) {
            case R.id.option_bg_1:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.background1);

                break;
            case R.id.option_bg_2:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.background2);
                break;
            case R.id.option_bg_3:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.background3);

                break;
            case R.id.option_bg_4:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.background4);

                break;
            case R.id.option_bg_5:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.background5);

                break;
            case R.id.option_bg_6:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.background6);

                break;
            case R.id.option_bg_7:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.background7);

                break;
            case R.id.option_bg_8:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.background8);

                break;
            case R.id.option_bg_9:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.background9);

                break;
            case R.id.option_bg_10:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.background10);

                break;
            case R.id.option_bg_11:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.background11);

                break;
            case R.id.option_bg_12:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.background12);

                break;
            case R.id.option_bg_13:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.background13);

                break;
            case R.id.option_bg_14:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.background14);

                break;
            case R.id.option_bg_15:
                originalImage = BitmapFactory.decodeResource(getResources(), R.drawable.background15);

                break;



        }
        // Stored so later blur seek bar moves re-blur this background and not the previous one.
        selectedBackground = originalImage;
        applyBlur(originalImage);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides the view that was clicked.
     */
    public void hideInfoScreen(View v) {
        v.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity and closes this editor.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_blurclass);
        this.interstitialAd = createInterstitialAd();
        loadAd();
        captureLayout = (RelativeLayout) findViewById(R.id.imagelayout);
        titleText = (TextView) findViewById(R.id.titleText);

        // Default blur radius, within the 25 the seek bar allows.
        blurRadius = 24;

        // Gives switchPanel a valid previous panel on the first toolbar tap.
        currentLayoutId = R.id.layout1;


        // Must run before initScreen, whose initViews decodes imageUri.
        readImageUri();


        initScreen();


    }

    /**
     * Passes each event to all four detectors, then builds the matrix from the updated fields and
     * applies it to the touched view.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
        moveDetector.onTouchEvent(event);
        alphaDetector.onTouchEvent(event);

        // Scale and rotate the image
        float px = imageWidth * scale / 2;
        // Pivot at the center of the scaled reference size; example: 400 by 400 at scale 0.6 gives
        // (120, 120).
        float py = imageHeight * scale / 2;
        transformMatrix.reset();
        transformMatrix.postScale(scale, scale);
        // Rotating about the pivot after scaling keeps the pivot fixed while the shape turns.
        transformMatrix.postRotate(rotation, px, py);
        // Puts the pivot on the translation point; with the pivot at (120, 120) and translateX
        // 540, the shift is 420.
        transformMatrix.postTranslate(translateX - px, translateY - py);
        ImageView view1 = (ImageView) view;
        view1.setImageMatrix(transformMatrix);
        view1.setAlpha(alpha);
        return true; // indicate event was handled
    }

    /**
     * Toggles the background picker: hides it and clears the highlight when showing, or activates
     * layout3 and shows it when invisible.
     */
    public void openBacgroundImageOptions(View v) {

        HorizontalScrollView bgScrollView = (HorizontalScrollView) findViewById(R.id.backgroundScrollview);
        if (bgScrollView.getVisibility() == View.VISIBLE) {
            titleText.setText(title);
            bgScrollView.setVisibility(View.INVISIBLE);

            switchPanel(currentLayoutId, 0);
        } else if (bgScrollView.getVisibility() == View.INVISIBLE) {


            switchPanel(currentLayoutId, R.id.layout3);
            currentLayoutId = R.id.layout3;


            // Remembered so the next switchPanel hides this picker.
            lastScrollViewId = R.id.backgroundScrollview;
            bgScrollView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Toggles the blur seek bar, kept within ScriptIntrinsicBlur's 1 to 25 radius range, and
     * re-blurs selectedBackground on every change.
     */
    public void openBlurAdjuster(View v) {
        if (blurSeekBar.getVisibility() == View.VISIBLE) {
            titleText.setText(title);
            blurSeekBar.setVisibility(View.INVISIBLE);
            switchPanel(currentLayoutId, 0);
        } else {
            switchPanel(currentLayoutId, R.id.layout5);
            currentLayoutId = R.id.layout5;


            blurSeekBar.setEnabled(true);
            blurSeekBar.setVisibility(View.VISIBLE);
            blurSeekBar.setMax(25);
            blurSeekBar.setProgress(blurRadius);
            blurSeekBar.setBackgroundColor(Color.BLACK);
            blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    int value = progress;

                    // ScriptIntrinsicBlur only accepts radii above 0 and at most 25, so progress 0
                    // is raised to 1.
                    if (value == 0) {
                        value = 1;
                    }

                    blurRadius = value;

                    applyBlur(selectedBackground);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        }


    }

    /**
     * Toggles the size seek bar, mapping progress 0 to 100 straight to a scale of 0 to 1.
     */
    public void openSizeAdjuster(View v) {
        if (sizeSeekBar.getVisibility() == View.VISIBLE) {
            sizeSeekBar.setVisibility(View.INVISIBLE);
            switchPanel(currentLayoutId, 0);
        } else {
            switchPanel(currentLayoutId, R.id.layout6);
            currentLayoutId = R.id.layout6;
            sizeSeekBar.setEnabled(true);
            sizeSeekBar.setVisibility(View.VISIBLE);
            sizeSeekBar.setMax(100);
            // Shows the current zoom as a percentage: scale 0.6 gives progress 60, truncated to an
            // int.
            float progress = scale * 100;
            System.out.println("Size--  "+progress+"mscale --"+scale);
            sizeSeekBar.setProgress((int)progress);
            sizeSeekBar.setBackgroundColor(Color.BLACK);
            sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    // Example: progress 45 gives scale 0.45.
                    setScale(progress/100f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        }
    }

    public void openCropView(View v) {

    }

    /**
     * Captures the composition layout, writes it as a quality-100 JPEG named by timestamp under
     * external storage, shares the bitmap and path through SavedImage, and moves on to
     * Share_Activity.
     */
    public void saveImage(View v) {

        SavedImage.bitmap = captureView(captureLayout);
        Bitmap bmap = SavedImage.bitmap;
        // mkdirs is a no-op when the folder already exists.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PIP Shape Photo Editor");
        folder.mkdirs();
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String name = date + ".jpeg";
        File file = new File(folder, name);
        String savedPath = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/PIP Shape Photo Editor/" + name;
        SavedImage.path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PIP Shape Photo Editor/" + name;
        try (FileOutputStream outputStream = new FileOutputStream(file)) {


            // A false result from compress becomes an exception so the catch below stops before
            // the share screen.
            if (!bmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) throw new IOException("JPEG not written");
            outputStream.flush();
            outputStream.close();

            // Asks the media scanner to index the new file so galleries list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(savedPath)));
            Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write keeps the editor open, so the share screen never names a missing file.
            return;
        }
        startActivity(new Intent(this, Share_Activity.class));
        // The interstitial is only shown if one has loaded; the editor then finishes either way.
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.delegate.show();
        }
        finish();


    }


    /**
     * Toggles the shape picker, highlighting layout1 and recording it as the scroll view to hide
     * later.
     */
    public void showShapes(View v) {
        HorizontalScrollView effectsScrollView = (HorizontalScrollView) findViewById(R.id.effectsScrollview);
        if (effectsScrollView.getVisibility() == View.VISIBLE) {
            titleText.setText(title);
            effectsScrollView.setVisibility(View.INVISIBLE);


            switchPanel(currentLayoutId, 0);

        } else {

            switchPanel(currentLayoutId, R.id.layout1);
            currentLayoutId = R.id.layout1;


            lastScrollViewId = R.id.effectsScrollview;

            effectsScrollView.setVisibility(View.VISIBLE);

        }



    }


    /**
     * Sets screen-dependent state before initViews: the static screenWidth, a pivot at the display
     * center and a square image area as wide as the screen.
     */
    public void initScreen() {


        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // decodeOrientedBitmap, reached via initViews, compares image sides with this value.
        screenWidth = width;

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        translateX = ((float) defaultDisplay.getWidth()) / 2.0f;
        translateY = ((float) defaultDisplay.getHeight()) / 2.0f;

        imageLayout = findViewById(R.id.imagelayout);

        // A square canvas matches the square crops that cropCenter makes from the photo.
        imageLayout.getLayoutParams().width = width;
        imageLayout.getLayoutParams().height = width;


        initViews();

        // Defaults for the shadow seek bar; the first shadow drawn in initViews uses its own fixed
        // values.
        shadowRadius = 15;
        shadowOffsetX = 10;
        shadowOffsetY = 10;

        // Seek bars are only looked up here, so switchPanel and the toggle handlers need
        // initScreen to have finished.
        shadowSeekBar = findViewById(R.id.seekbar_shadow);
        blurSeekBar = findViewById(R.id.seekbar_blur);
        sizeSeekBar = (SeekBar) findViewById(R.id.seekbar_size);


    }


    /**
     * The launching intent must carry the "image_Uri" extra; Uri.parse rejects a null string.
     */
    public void readImageUri() {
        imageUriString = getIntent().getStringExtra("image_Uri");
        imageUri = Uri.parse(imageUriString);

    }


    /**
     * Clears the previous panel's highlight, highlights the current one unless it is 0, then hides
     * the remembered scroll view and hides and disables all three seek bars; callers show their
     * own control only after this.
     */
    public void switchPanel(int previous, int current) {
        RelativeLayout previousPanel = (RelativeLayout) findViewById(previous);
        previousPanel.setBackgroundColor(Color.TRANSPARENT);
        if (current != 0) {
            RelativeLayout currentPanel = (RelativeLayout) findViewById(current);

            currentPanel.setBackgroundColor(Color.parseColor(highlightColor));
        }

        if (lastScrollViewId != 0) {
            findViewById(lastScrollViewId).setVisibility(View.INVISIBLE);
        }
        blurSeekBar.setVisibility(View.INVISIBLE);
        sizeSeekBar.setVisibility(View.INVISIBLE);

        shadowSeekBar.setVisibility(View.INVISIBLE);
        shadowSeekBar.setEnabled(false);
        sizeSeekBar.setEnabled(false);
        blurSeekBar.setEnabled(false);

    }

    /**
     * Returns a new ARGB bitmap of the given size: originalImage fitted into the area less the
     * offsets, over a blurred shadow of that shape shifted by the offsets.
     */
    public Bitmap createShadow(Bitmap originalImage, int outerImageHeight, int outerImageWidth, int color, int blurRadius, float offSetX, float offSetY) {

        // ALPHA_8 keeps only coverage, which is all the shadow mask needs.
        Bitmap shadowImage = Bitmap.createBitmap(outerImageWidth, outerImageHeight, Bitmap.Config.ALPHA_8);
        Matrix scaleToFit = new Matrix();

        RectF src = new RectF(0, 0, originalImage.getWidth(), originalImage.getHeight());

        // Shrinking the target by the offsets leaves room for the shifted copy; a 500 by 500 image
        // with offsets 10 and 15 fits into 490 by 485 at scale 0.97, giving 485 by 485 at left
        // 2.5.
        RectF dst = new RectF(0, 0, outerImageWidth - offSetX, outerImageHeight - offSetY);
        scaleToFit.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        Matrix dropShadow = new Matrix(scaleToFit);

        dropShadow.postTranslate(offSetX, offSetY);
        Canvas maskCanvas = new Canvas(shadowImage);

        Paint imgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // First pass marks where the unshifted image covers.
        maskCanvas.drawBitmap(originalImage, scaleToFit, imgPaint);

        // SRC_OUT keeps the shifted copy only where the first pass left nothing, so the shadow
        // shows only outside the shape.
        imgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        maskCanvas.drawBitmap(originalImage, dropShadow, imgPaint);


        BlurMaskFilter blurFilter = new BlurMaskFilter(blurRadius,
                BlurMaskFilter.Blur.NORMAL);
        // Reset drops the SRC_OUT mode before the blur paint is set up.
        imgPaint.reset();
        imgPaint.setAntiAlias(true);
        imgPaint.setColor(color);
        imgPaint.setMaskFilter(blurFilter);
        imgPaint.setFilterBitmap(true);

        Bitmap b = Bitmap.createBitmap(outerImageWidth, outerImageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // An ALPHA_8 bitmap drawn with this paint is filled with the paint color and softened by
        // the mask filter.
        canvas.drawBitmap(shadowImage, 0, 0, imgPaint);
        // Image drawn last, with the same fit matrix, so it sits on top of its shadow.
        canvas.drawBitmap(originalImage, scaleToFit, null);


        // The mask is no longer needed once composited.
        shadowImage.recycle();
        shadowImage = null;

        return b;
    }


    /**
     * Wraps decodeOrientedBitmap so that any exception, including a null cursor or MIME type,
     * gives null and initViews keeps its plain decode.
     */
    public Bitmap loadBitmap(Uri imageUri) {
        Bitmap bmp = null;

        try {

            bmp = decodeOrientedBitmap(this, imageUri);
        } catch (Exception e) {

        }

        return bmp;


    }


    /**
     * Crops the image to a screen-width square, blurs it with ScriptIntrinsicBlur at blurRadius
     * and shows it in the bottom view; a new RenderScript context is made and destroyed on each
     * call.
     */
    public void applyBlur(Bitmap originalImage) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        ImageView view = bottomImageView;
        int radius = blurRadius;

        Bitmap outputBitmap = cropCenter(originalImage, width, width);

        // Copy of the crop with the same size and config, used as the blur output target.
        final Bitmap temp = Bitmap.createBitmap(outputBitmap);

        final RenderScript rs = RenderScript.create(this);
        final Allocation input = Allocation.createFromBitmap(
                rs, outputBitmap, Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SCRIPT);
        // Output allocation takes the input's type so copyTo into temp matches in size and format.
        final Allocation output = Allocation.createTyped(rs, input.getType());
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,
                Element.U8_4(rs));
        script.setInput(input);
        script.setRadius(radius);
        script.forEach(output);
        output.copyTo(temp);
        // Allocations, script and context are released at once; none are reused by later calls.
        input.destroy();
        output.destroy();
        script.destroy();
        rs.destroy();

        view.setImageBitmap(temp);
    }


    /**
     * Scales the image to the shape's size, keeps it only where the shape is opaque, saves that as
     * maskedBitmap and shows it with a first shadow of radius 5 and offsets 10 and 15.
     */
    public void applyShapeMask(Bitmap image, Bitmap shapeImage) {
        ImageView view = (ImageView) findViewById(R.id.topimageview);

        // Scaling to the shape's size lines up the two layers pixel for pixel at the origin.
        image = Bitmap.createScaledBitmap(image, shapeImage.getWidth(), shapeImage.getHeight(), true);

        Bitmap result = Bitmap.createBitmap(shapeImage.getWidth(), shapeImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the photo drawn first and multiplies it by the shape's alpha, so
        // transparent shape pixels clear it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        tempCanvas.drawBitmap(image, 0, 0, null);
        tempCanvas.drawBitmap(shapeImage, 0, 0, paint);
        paint.setXfermode(null);
        maskedBitmap = result;

        // Arguments follow the signature's height, width order.
        view.setImageBitmap(createShadow(result, result.getHeight(), result.getWidth(), Color.BLACK, 5, 10, 15));

    }

    /**
     * Draws the view onto a white-backed bitmap of its measured size; the view must already be
     * laid out, and null is returned only when the bitmap cannot be made.
     */
    public Bitmap captureView(View view) {

        try {
            // A white background makes transparent parts come out white in the JPEG.
            view.setBackgroundColor(Color.WHITE);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            try {

                Canvas c = new Canvas(b);
                view.draw(c);
            } catch (Exception e) {
            }

            return b;
        } catch (Exception e) {


        }
        return null;
    }

    /**
     * Scales the image to cover a target of the given size, centering it and cutting off the
     * overflow; the first size argument is the height.
     */
    public Bitmap cropCenter(Bitmap bitmapImage, int height, int width) {
        float oWidth = (float) bitmapImage.getWidth();
        float oHeight = (float) bitmapImage.getHeight();
        float nWidth = (float) width;
        float nHeight = (float) height;

        float scaleWidth = nWidth / oWidth;
        float scaleHeight = nHeight / oHeight;
        // The larger scale makes both sides at least fill the target; 4000 by 3000 into 1080 by
        // 1080 gives 0.27 and 0.36, so 0.36.
        float scale = Math.max(scaleWidth, scaleHeight);
        float px = (oWidth * scale);
        float py = (oHeight * scale);

        // Centers the overflow: the example becomes 1440 by 1080 at left -180 and top 0, so 180
        // pixels are cut from each side.
        float left = (nWidth - px) / 2;
        float top = (nHeight - py) / 2;

        RectF targetRect = new RectF(left, top, left + px, top + py);


        // The result keeps the source's pixel config.
        Bitmap dest = Bitmap.createBitmap(width, height, bitmapImage.getConfig());
        Canvas canvas = new Canvas(dest);

        canvas.drawBitmap(bitmapImage, null, targetRect, null);

        return dest;
    }

    /**
     * Sets scale from the size seek bar and rebuilds the matrix the same way onTouch does; both
     * must stay in step or the shape jumps on the next touch.
     */
    public void setScale(float scale) {
        this.scale = scale;

        // Scale and rotate the image
        float px = imageWidth * (scale) / 2;
        float py = imageHeight * (scale) / 2;
        transformMatrix.reset();
        transformMatrix.postScale(scale, scale);
        transformMatrix.postRotate(rotation, px, py);
        transformMatrix.postTranslate(translateX - px, translateY - py);
        topImageView.setImageMatrix(transformMatrix);
        topImageView.setAlpha(alpha);
    }
}
