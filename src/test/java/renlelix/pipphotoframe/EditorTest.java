/*
 * Drives the editor activity blurclass under Robolectric with native graphics, so decoding,
 * drawing and pixel reads are real, and checks its images, sliders, gestures, panels, saving and
 * the share screen that saving opens. Before each test, setUp writes an 800x600 JPEG and registers
 * the Gallery provider under the authority "gallery". It then starts the editor with a content URI
 * in its "image_Uri" extra. Colours are compared with a margin because JPEG compression shifts
 * them. The save tests go through SavedImage, whose static fields carry the saved bitmap and path
 * from the editor to Share_Activity.
 */
package renlelix.pipphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import renlelix.pipphotoframe.Activity.MainActivity;
import renlelix.pipphotoframe.Activity.Share_Activity;
import renlelix.pipphotoframe.Activity.blurclass;
import unnamed.SavedImage;

/** Jobs 10 to 19: the editor and the share screen, with real pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /** The gallery: one 800x600 JPEG, red on the left and blue on the right, stored turned by 90 degrees. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by setUp before the provider is registered; openFile serves this one file whatever
         * the URI.
         */
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // MatrixCursor rejects a row whose length differs from the column count, so this works
            // only for a query that names exactly one column.
            MatrixCursor cursor = new MatrixCursor(columns);
            // The single value 90 is the photo's stored turn, as the class comment gives it.
            cursor.addRow(new Object[]{90});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // Read-only access is enough for opening and decoding the photo.
                return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert gives no URI, and update and delete report zero
            // rows.
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    private blurclass editor;

    @Before
    public void setUp() throws Exception {
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The red left half and blue right half are what the later colour checks look for.
        canvas.drawRect(0, 0, 400, 600, red);
        // A fresh temp file per test; the provider serves whichever file setUp wrote last.
        Gallery.photo = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(Gallery.photo);
        // Quality 95 keeps the colours within assertColor's margin.
        photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        Intent intent = new Intent().putExtra("image_Uri", "content://gallery/1");
        // setup() runs the activity through create, start and resume, so its views and first
        // images exist before any test runs.
        editor = Robolectric.buildActivity(blurclass.class, intent).setup().get();
    }

    private Bitmap shown(int id) {
        // Assumes the view holds a BitmapDrawable; any other drawable fails with
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Checks all four 8-bit channels, alpha included, and allows each to differ by at most 23.
     * Example: expected 0xFFFF0000 and actual 0xFFF01008 pass, since the largest gap is 16, in
     * green. The failure message is the actual colour in hex.
     */
    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >>> shift & 255) - (actual >>> shift & 255)) < 24);
        }
    }

    @Test
    public void opensWithTheBlurredPhotoBelowAndTheShapedPhotoAbove() {
        // The bottom view shows a blurred copy of the upright photo, scaled to a 320x320 square
        // even though the source is 800x600.
        Bitmap bottom = shown(R.id.imageview);
        assertEquals(320, bottom.getWidth());
        assertEquals(320, bottom.getHeight());
        // Turned upright, the photo's left half is on top.
        assertColor(Color.RED, bottom.getPixel(300, 20));
        assertColor(Color.BLUE, bottom.getPixel(20, 300));
        // 24 is the starting radius, the same value the blur slider starts at.
        assertEquals(24, editor.blurRadius);

        Bitmap top = shown(R.id.topimageview);
        assertColor(Color.RED, top.getPixel(115, 30));
        assertColor(Color.BLUE, top.getPixel(115, 200));
        // A corner point lies outside the shape, so it is fully transparent.
        assertEquals(0, Color.alpha(top.getPixel(3, 3)));
        // Just below the shape the shadow shows: some alpha, with low red and blue.
        int shadow = top.getPixel(125, 230);
        assertTrue(Color.alpha(shadow) > 0 && Color.red(shadow) < 40 && Color.blue(shadow) < 40);
        float[] matrix = new float[9];
        ((ImageView) editor.findViewById(R.id.topimageview)).getImageMatrix().getValues(matrix);
        // Entry 0 of the matrix is the x scale; 0.6 matches the size slider's starting 60 of 100.
        assertEquals(0.6f, matrix[0], 0.001f);
        // Opening the editor asks for exactly one interstitial ad.
        assertEquals(1, editor.interstitialAd.delegate.requests.size());
    }

    private int id(String name, String type) {
        // getIdentifier returns 0 for an unknown name, so a missing option or drawable makes the
        // lookup fail.
        return editor.getResources().getIdentifier(name, type, editor.getPackageName());
    }

    @Test
    public void eachShapeRecutsThePhoto() {
        // Shapes are numbered 1 to 33, and each option view shares its number with a shape
        // drawable.
        for (int i = 1; i <= 33; i++) {
            editor.findViewById(id("option" + i, "id")).performClick();
            Bitmap shape = BitmapFactory.decodeResource(editor.getResources(), id("shape" + i, "drawable"));
            // Samples a 30x30 grid of points, every 8 pixels from 4 to 236. At each point the
            // mask's alpha must equal the shape drawable's.
            for (int x = 4; x < 240; x += 8) {
                for (int y = 4; y < 240; y += 8) {
                    assertEquals("shape " + i, Color.alpha(shape.getPixel(x, y)), Color.alpha(editor.maskedBitmap.getPixel(x, y)));
                }
            }
            // Whatever the shape, the point (115, 100) of the top image still shows the photo's
            // red.
            assertColor(Color.RED, shown(R.id.topimageview).getPixel(115, 100));
        }
    }

    @Test
    public void eachBackgroundIsShownBehindTheShape() {
        for (int i = 1; i <= 15; i++) {
            editor.findViewById(id("option_bg_" + i, "id")).performClick();
            // The drawable's pixel at (0, 0) is taken as that background's colour, which the
            // bottom image must show at its centre.
            int colour = BitmapFactory.decodeResource(editor.getResources(), id("background" + i, "drawable")).getPixel(0, 0);
            assertColor(colour, shown(R.id.imageview).getPixel(160, 160));
        }
        // Option 0 brings back the blurred photo, as red at the top right proves.
        editor.findViewById(R.id.option_bg_0).performClick();
        assertColor(Color.RED, shown(R.id.imageview).getPixel(300, 20));
    }

    @Test
    public void slidersSetTheShadowTheBlurAndTheSize() {
        // Clicking layout2 brings up the shadow slider, with range 0 to 20 and start 15.
        editor.findViewById(R.id.layout2).performClick();
        SeekBar shadow = editor.findViewById(R.id.seekbar_shadow);
        assertEquals(View.VISIBLE, shadow.getVisibility());
        assertEquals(20, shadow.getMax());
        assertEquals(15, shadow.getProgress());
        Bitmap before = shown(R.id.topimageview);
        shadow.setProgress(0);
        // Progress 0 gives a shadow radius of 1, not 0.
        assertEquals(1, editor.shadowRadius);
        // A changed shadow puts a new bitmap object into the top view.
        assertNotSame(before, shown(R.id.topimageview));

        editor.findViewById(R.id.layout5).performClick();
        SeekBar blur = editor.findViewById(R.id.seekbar_blur);
        // Opening the blur panel hides the shadow slider.
        assertEquals(View.INVISIBLE, shadow.getVisibility());
        assertEquals(25, blur.getMax());
        assertEquals(24, blur.getProgress());
        blur.setProgress(0);
        // As with the shadow, progress 0 maps to radius 1.
        assertEquals(1, editor.blurRadius);

        editor.findViewById(R.id.layout6).performClick();
        SeekBar size = editor.findViewById(R.id.seekbar_size);
        assertEquals(100, size.getMax());
        assertEquals(60, size.getProgress());
        size.setProgress(30);
        float[] matrix = new float[9];
        ((ImageView) editor.findViewById(R.id.topimageview)).getImageMatrix().getValues(matrix);
        // Size 30 of 100 scales the top image by 0.3.
        assertEquals(0.3f, matrix[0], 0.001f);
    }

    /**
     * Each event is stamped 20 ms after the last, so the gesture's events stay in time order.
     */
    private long time;

    /**
     * xy holds x,y pairs, one per finger, with pointer ids 0, 1 and so on. The event is dispatched
     * straight to the top image view with precision 1 and no meta or button state.
     */
    private void touch(int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        editor.findViewById(R.id.topimageview).dispatchTouchEvent(MotionEvent.obtain(0, time += 20, action,
                properties.length, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /**
     * ACTION_POINTER_DOWN with pointer index 1 packed into the index bits: a second finger coming
     * down.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    @Test
    public void pinchTurnAndDragChangeTheShape() {
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(SECOND_DOWN, 100, 200, 300, 200);
        // The fingers stay on one horizontal line while their gap grows from 200 to 300 and then
        // 400, so only the scale changes and the angle stays 0.
        touch(MotionEvent.ACTION_MOVE, 50, 200, 350, 200);
        touch(MotionEvent.ACTION_MOVE, 0, 200, 400, 200);
        assertEquals(0.8f, editor.scale, 0.01f);
        assertEquals(0f, editor.rotation, 0.01f);

        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(SECOND_DOWN, 100, 200, 400, 200);
        // The second finger moves from straight right of the first to (212.13, 212.13) away from
        // it, an angle of atan(1), which is 45 degrees.
        touch(MotionEvent.ACTION_MOVE, 100, 200, 100 + 212.13f, 200 + 212.13f);
        assertEquals(45f, editor.rotation, 0.1f);

        // With one finger the gesture is a drag. The translation ends at the finger's position
        // (80, 90), not at the 30-pixel move.
        touch(MotionEvent.ACTION_DOWN, 50, 60);
        touch(MotionEvent.ACTION_MOVE, 80, 90);
        assertEquals(80f, editor.translateX, 0.01f);
        assertEquals(90f, editor.translateY, 0.01f);
        // The image point (120, 120) is mapped through the view's current matrix.
        float[] centre = {120, 120};
        ((ImageView) editor.findViewById(R.id.topimageview)).getImageMatrix().mapPoints(centre);
        // The shape's centre sits on the finger.
        assertEquals(80f, centre[0], 0.01f);
        assertEquals(90f, centre[1], 0.01f);
    }

    @Test
    public void panelsToggleWithAHighlightAndClosingPutsTheTitleBack() {
        View shapes = editor.findViewById(R.id.layout1);
        View backgrounds = editor.findViewById(R.id.layout3);
        shapes.performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.effectsScrollview).getVisibility());
        // The open panel's button gets the highlight colour, and opening another panel clears it.
        assertEquals(0xFF641C90, ((ColorDrawable) shapes.getBackground()).getColor());
        backgrounds.performClick();
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.effectsScrollview).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.backgroundScrollview).getVisibility());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) shapes.getBackground()).getColor());
        assertEquals(0xFF641C90, ((ColorDrawable) backgrounds.getBackground()).getColor());

        TextView title = editor.findViewById(R.id.titleText);
        // layout3 is still open from the step above, so it is only clicked to close it; each other
        // panel is opened first. The title is changed before each closing click, so the check
        // shows that closing restores it.
        for (int panel : new int[]{R.id.layout3, R.id.layout1, R.id.layout2, R.id.layout5}) {
            if (panel != R.id.layout3) {
                editor.findViewById(panel).performClick();
            }
            title.setText("Editing");
            editor.findViewById(panel).performClick();
            assertEquals("Pip Shape Editor", title.getText().toString());
            assertEquals(Color.TRANSPARENT, ((ColorDrawable) editor.findViewById(panel).getBackground()).getColor());
        }
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.backgroundScrollview).getVisibility());
    }

    @Test
    public void aTapHidesTheInfoOverlay() {
        View info = editor.findViewById(R.id.info);
        // The info overlay starts visible, and one click on it hides it.
        assertEquals(View.VISIBLE, info.getVisibility());
        info.performClick();
        assertEquals(View.INVISIBLE, info.getVisibility());
    }

    private Intent save() {
        editor.findViewById(R.id.save).performClick();
        // The intent the editor started after the save click, or null if it started none.
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void saveWritesAJpegAndOpensTheShareScreen() {
        Intent share = save();
        File saved = new File(SavedImage.path);
        // The file goes to the same folder that My_Creation lists, with the same .jpeg ending.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PIP Shape Photo Editor"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpeg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The saved file is the 320x320 composite, with red at the top right as on screen.
        assertEquals(320, jpeg.getWidth());
        assertEquals(320, jpeg.getHeight());
        assertColor(Color.RED, jpeg.getPixel(300, 20));
        // The first broadcast asks the media scanner to index the new file by its path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(saved.getPath(), scan.getData().getPath());
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Share_Activity.class.getName(), share.getComponent().getClassName());
        // Saving also finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void shareScreenShowsTheSavedImageAndSharesItsFile() throws Exception {
        // The share screen starts from the very intent that save produced, with SavedImage already
        // filled.
        Share_Activity share = Robolectric.buildActivity(Share_Activity.class, save()).setup().get();
        assertSame(SavedImage.bitmap, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.saved_image)).getDrawable()).getBitmap());
        share.findViewById(R.id.share).performClick();
        // The started intent is the chooser; the send intent it carries sits in EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Opening the shared URI through the content resolver proves it reaches the saved file:
        // its available bytes equal the file's length.
        InputStream in = share.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(new File(SavedImage.path).length(), in.available());
        in.close();
    }

    @Test
    public void backReturnsToTheStartScreen() {
        // Back does more than close: the editor starts MainActivity and finishes itself.
        editor.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }
}
