/*
 * Covers the start screen and the exit screen: what the activity sets up when created, the photo
 * pick that leads to the editor, the saved-images list, the three rating choices reached through
 * Back, and the exit dialog's banner. Each test builds a fresh activity after `setUp` points
 * requests at the local server. The rating flag lives in the shared preferences file "rate" under
 * the key "rateus".
 */
package renlelix.pipphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import renlelix.pipphotoframe.Activity.Back_Activity;
import renlelix.pipphotoframe.Activity.MainActivity;
import renlelix.pipphotoframe.Activity.My_Creation;
import renlelix.pipphotoframe.Activity.blurclass;
import unnamed.AdClientRegistry;
import unnamed.AdLoaderBuilderService;
import unnamed.ServerRequest;

/** Jobs 1, 3, 4, 5, 6 and 9: the start screen, its dialogs and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * `assertEquals` compares lists in order, so this order must match the order in which the
     * activity requests the permissions.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.SET_WALLPAPER};

    @Before
    public void setUp() throws Exception {
        ServerRequest.baseUrl = TestSupport.serverUrl();
    }

    /**
     * `setup()` takes the activity through create, start and resume, so the views are attached and
     * visible.
     */
    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Pops the next started intent. An explicit intent gives its class name; an implicit one gives
     * its data, such as the market URL.
     */
    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    /**
     * Back opens a dialog. The newest dialog gets the click and is returned, so callers can check
     * whether it closed.
     */
    private static Dialog backAndClick(Activity activity, int button) {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        return dialog;
    }

    @Test
    public void opensWithAnimationsAdsAndAPermissionRequest() {
        // Only `create()` runs here, so the checks see what the activity set up before start and
        // resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        for (int id : new int[]{R.id.start, R.id.Mycreation, R.id.tv_start, R.id.tv_gallery}) {
            assertEquals(1800, activity.findViewById(id).getAnimation().getDuration());
        }
        assertEquals(activity.getString(R.string.AdMob_InterstitialAd), activity.interstitialAd.adUnitId);
        assertEquals(1, activity.interstitialAd.delegate.requests.size());
        AdLoaderBuilderService loader = AdClientRegistry.instance.loaderFactory.lastBuilder;
        assertEquals(activity.getString(R.string.native_advance), loader.adUnitId);
        assertNotNull(loader.appInstallListener);
        assertNotNull(loader.contentListener);
        assertNotNull(loader.adListener);
        assertEquals(1, loader.requests.size());
        // The request code 10 and the four permissions must come from the same, most recent
        // request.
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        // Once all four permissions are granted, a newly built activity is expected to request
        // none, so its last request is null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        assertNull(shadowOf(open()).getLastRequestedPermission());
    }

    @Test
    public void startPicksAPhotoForTheEditor() {
        MainActivity activity = open();
        activity.findViewById(R.id.start).performClick();
        // The pick is started for a result, so it is read from the for-result queue rather than
        // from `nextStarted`.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A cancelled pick leaves the activity open.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent editor;
        // Skips started intents that have no component until the explicit intent to the editor
        // turns up.
        do {
            editor = shadowOf(activity).getNextStartedActivity();
        } while (editor.getComponent() == null);
        assertEquals(blurclass.class.getName(), editor.getComponent().getClassName());
        // The picked URI reaches the editor as a string extra named "image_Uri".
        assertEquals("content://media/external/images/media/7", editor.getStringExtra("image_Uri"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myCreationListsTheSavedImages() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "PIP Shape Photo Editor");
        folder.mkdirs();
        // A real PNG saved under a ".jpeg" name, beside a text file that the list below is
        // expected to leave out.
        Files.copy(Paths.get("src/main/res/drawable/background1.png"), new File(folder, "20261216_101010.jpeg").toPath());
        new File(folder, "notes.txt").createNewFile();
        MainActivity activity = open();
        activity.findViewById(R.id.Mycreation).performClick();
        assertEquals(My_Creation.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());

        // Robolectric does not launch the started intent, so `My_Creation` is built on its own to
        // check its grid.
        GridView grid = Robolectric.buildActivity(My_Creation.class).setup().get().findViewById(R.id.creation_grid);
        assertEquals(Arrays.asList("20261216_101010.jpeg"), TestSupport.cellNames(grid));
        final ImageView image = grid.getAdapter().getView(0, null, grid).findViewById(R.id.app_icon);
        // Waits for the first cell's image to receive a drawable; fails after ten seconds.
        TestSupport.idleUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void lowRatingMarksRatedAndAsksForFeedback() {
        MainActivity activity = open();
        // A low rating closes the rating dialog, sets "rateus" and opens a feedback dialog.
        Dialog rating = backAndClick(activity, R.id.star123);
        assertFalse(rating.isShowing());
        assertTrue(activity.getSharedPreferences("rate", 0).getBoolean("rateus", false));
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        feedback.findViewById(R.id.btn_yes).performClick();
        // The toast is compared word for word, so the expected text must match the app's string
        // exactly.
        assertEquals("Thnank For Submit Feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isShowing());

        // The feedback dialog is opened again directly so that its No button can be checked too.
        activity.showFeedbackDialog();
        feedback = ShadowDialog.getLatestDialog();
        feedback.findViewById(R.id.btn_no).performClick();
        assertFalse(feedback.isShowing());

        // Once rated, Back goes straight to the exit screen.
        activity.onBackPressed();
        assertEquals(Back_Activity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void highRatingOpensTheStorePage() {
        MainActivity activity = open();
        // A high rating opens the store page for this package.
        Dialog rating = backAndClick(activity, R.id.star45);
        assertEquals("market://details?id=renlelix.pipphotoframe", nextStarted(activity));
        assertTrue(activity.getSharedPreferences("rate", 0).getBoolean("rateus", false));

        // Without an app store, a toast says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rating.findViewById(R.id.star45).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void maybeOpensTheExitScreenAndAsksAgainNextTime() {
        MainActivity activity = open();
        backAndClick(activity, R.id.maybe);
        assertEquals(Back_Activity.class.getName(), nextStarted(activity));
        // The default here is `true`, so the assertion passes only if "rateus" was actually stored
        // as false, not merely left unset.
        assertFalse(activity.getSharedPreferences("rate", 0).getBoolean("rateus", true));
    }

    @Test
    public void exitDialogRequestsABannerAndNoGoesBack() {
        Back_Activity activity = Robolectric.buildActivity(Back_Activity.class).setup().get();
        // Back on the exit screen opens its dialog; No is clicked.
        Dialog dialog = backAndClick(activity, R.id.btn_no);
        AdView banner = dialog.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // With a network, the banner is shown and asked for exactly one ad.
        assertEquals(1, banner.requests.size());
        assertFalse(dialog.isShowing());
        // No goes back to the start screen and finishes the exit screen.
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next dialog's banner is hidden and requests nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.onBackPressed();
        banner = ShadowDialog.getLatestDialog().findViewById(R.id.adView);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(banner.requests.isEmpty());
    }
}
