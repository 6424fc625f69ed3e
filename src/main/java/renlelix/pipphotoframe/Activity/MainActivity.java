/*
 * Runs the start screen: two animated buttons to pick a photo or open saved creations, a grid of
 * promoted apps, an interstitial ad and a native ad loader. Picking a gallery image returns
 * through onActivityResult, which passes the image URI to blurclass. decideSplashContent uses the
 * JSON cached under splash1_json when it is under six hours old. Otherwise it fetches the JSON on
 * a background thread, and the callback saves it and runs decideSplashContent again. The back
 * button first asks for a rating unless the rateus flag is already stored, then leads to
 * Back_Activity.
 */
package renlelix.pipphotoframe.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import renlelix.pipphotoframe.R;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.internal.ads.zzaby;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdClientRegistry;
import unnamed.AdEventListener;
import unnamed.AdImage;
import unnamed.AdListenerWrapper;
import unnamed.AdLoadRequest;
import unnamed.AdLoaderBuilderService;
import unnamed.AdLog;
import unnamed.AppInstallAdData;
import unnamed.AppInstallAdHandler;
import unnamed.AppInstallAdImpl;
import unnamed.AppInstallAdListenerWrapper;
import unnamed.ContentAdData;
import unnamed.ContentAdHandler;
import unnamed.ContentAdImpl;
import unnamed.ContentAdListenerWrapper;
import unnamed.FullScreenAd;
import unnamed.MediationAdapterCreator;
import unnamed.NativeAdEventHandler;
import unnamed.NativeAdLoader;
import unnamed.NativeAdModel;
import unnamed.NativeAdSettings;
import unnamed.PreferenceStore;
import unnamed.ServerRequest;
import unnamed.SplashAppsAdapter;
import unnamed.VideoPlayback;
import unnamed.VideoSettings;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Parallel static lists: position i in each describes one promoted app; populateSplashGrid
     * clears and refills all three together.
     */
    public static ArrayList<String> imageUrls = new ArrayList<String>();
    public static ArrayList<String> appNames = new ArrayList<String>();
    public static ArrayList<String> appUrls = new ArrayList<String>();
    /**
     * Whole hours since the last splash fetch, truncated; 0 when either time can't be parsed.
     */
    public int  hoursSinceSplash;
    public ImageView start;
    public TextView st;
    public TextView cr;
    public ImageView my_creation;
    public Uri uri;
    /**
     * Raw milliseconds between the last splash fetch and now, written only when both times parse.
     */
    public long elapsedMillis =0;
    /**
     * Created and first loaded in onCreate; reloaded each time it closes.
     */
    public FullScreenAd interstitialAd;
    public GridView splashGrid;
    public PreferenceStore preferences;
    /**
     * Set by the fetch callback before decideSplashContent runs again, so an empty cached array
     * doesn't start a second fetch for this instance.
     */
    public boolean jsonFetched = false;
    /**
     * Private preferences file named rate; its rateus flag, written through editor, decides
     * whether back shows the rating dialog.
     */
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;



    /**
     * Loads through the ad's delegate, so interstitialAd must be assigned first, as onCreate does.
     */
    public void loadInterstitialAd() {
        AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
        interstitialAd.delegate.loadAd(adRequest.requestData);
    }
    /**
     * The ad unit id comes from the AdMob_InterstitialAd string resource; onAdLoaded and
     * onAdOpened do nothing.
     */
    public FullScreenAd createInterstitialAd() {
        FullScreenAd interstitialAd = new FullScreenAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        interstitialAd.setAdListener(new AdEventListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Reloading on close keeps an ad ready for the next showInterstitialAd call.
                loadInterstitialAd();
            }
        });
        return interstitialAd;
    }
    public final void showInterstitialAd() {
        // Shows nothing when the ad is missing or has not finished loading.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.delegate.show();
        }
    }
    /**
     * Shown after a 1 to 3 star choice; both buttons only close it, and yes also shows a thank-you
     * toast.
     */
    public void showFeedbackDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.comment_diaog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button no = (Button) dialog.findViewById(R.id.btn_no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button yes = (Button) dialog.findViewById(R.id.btn_yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this,"Thnank For Submit Feedback",Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Static entry points that take the activity explicitly; each only forwards to the matching
     * fill method.
     */
    public static void populateContentAd(MainActivity mainActivity , ContentAdData contentAd, NativeContentAdView nativeContentAdView) {

        mainActivity.fillContentAd(contentAd, nativeContentAdView);

    }



    /**
     * Each asset view is registered with the ad view before any text is set, and setNativeAd comes
     * last, once every asset is in place.
     */
    public final void fillContentAd(ContentAdData contentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        String advertiser = null;
        ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
        TextView bodyView = (TextView) adView.getBodyView();
        // The cast to ContentAdImpl reaches the delegate, images and logo, so the ad passed in
        // must be that implementation.
        ContentAdImpl contentAdImpl = (ContentAdImpl) contentAd;
        String body;
        // Each delegate getter is wrapped separately: a RemoteException is logged and that field
        // shows no text, while the other fields still fill.
        try {
            body = contentAdImpl.delegate.getBody();
        } catch (RemoteException e) {
            AdLog.error("", e);
            body = null;
        }
        bodyView.setText(body);
        TextView callToActionView = (TextView) adView.getCallToActionView();
        String callToAction;
        try {
            callToAction = contentAdImpl.delegate.getCallToAction();
        } catch (RemoteException e) {
            AdLog.error("", e);
            callToAction = null;
        }
        callToActionView.setText(callToAction);
        TextView advertiserView = (TextView) adView.getAdvertiserView();
        // advertiser starts as null, so a failed advertiser lookup leaves the view empty.
        try {
            advertiser = contentAdImpl.delegate.getAdvertiser();
        } catch (RemoteException e) {
            AdLog.error("", e);
        }
        advertiserView.setText(advertiser);
        // Only the first image is shown; with none, the image view keeps its current drawable.
        List<NativeAdModel.Image> list = contentAdImpl.images;
        if (list.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(((AdImage) list.get(0)).drawable);
        }


        AdImage logo = contentAdImpl.logo;
        if (logo == null) {
            // The logo keeps its layout space when absent.
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logo.drawable);
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(contentAd);

    }

    public static void populateAppInstallAd(MainActivity mainActivity , AppInstallAdData installAd, NativeAppInstallAdView nativeAppInstallAdView) {

        mainActivity.fillAppInstallAd(installAd, nativeAppInstallAdView);

    }


    public final void fillAppInstallAd(AppInstallAdData installAd, NativeAppInstallAdView adView) {
        // The video callbacks are set before the views are filled; onVideoEnd does nothing.
        VideoPlayback videoPlayback = installAd.getVideoPlayback();
        videoPlayback.setCallbacks(new VideoPlayback.Callbacks() {

            @Override
            public void onVideoEnd() {

            }
        });
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));


        TextView headlineView = (TextView) adView.getHeadlineView();
        // The cast to AppInstallAdImpl gives access to the delegate, icon and images used below.
        AppInstallAdImpl installAdImpl = (AppInstallAdImpl) installAd;
        String callToAction = null;
        String headline;
        try {
            headline = installAdImpl.delegate.getHeadline();
        } catch (RemoteException e) {
            AdLog.error("", e);
            headline = null;
        }
        headlineView.setText(headline);
        TextView bodyView = (TextView) adView.getBodyView();
        String body;
        try {
            body = installAdImpl.delegate.getBody();
        } catch (RemoteException e) {
            AdLog.error("", e);
            body = null;
        }
        bodyView.setText(body);
        Button callToActionView = (Button) adView.getCallToActionView();
        try {
            callToAction = installAdImpl.delegate.getCallToAction();
        } catch (RemoteException e) {
            AdLog.error("", e);
        }
        callToActionView.setText(callToAction);
       ((ImageView) adView.getIconView()).setImageDrawable(installAdImpl.icon.drawable);

        MediaView mediaView = (MediaView)adView.findViewById(R.id.appinstall_media);
        ImageView imageView = (ImageView)adView.findViewById(R.id.appinstall_image);
        // With video, the media view is registered and the image view is removed from the layout;
        // otherwise the first image fills the image view and the media view is removed with GONE.
        if (videoPlayback.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            imageView.setImageDrawable(((AdImage) installAdImpl.images.get(0)).drawable);
        }
        // Price, store and rating use INVISIBLE, so the layout keeps their space when the ad lacks
        // that field.
        if (installAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)adView.getPriceView()).setText(installAd.getPrice());
        }
        if (installAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView)adView.getStoreView()).setText(installAd.getStore());
        }
        if (installAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)adView.getStarRatingView()).setRating(installAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(installAd);
    }


    /**
     * Static reference set in onCreate; the rating dialog reads its package name to build the
     * store link.
     */
    public static AppCompatActivity currentActivity;

    /**
     * Request code for the gallery picker started from onClick; onActivityResult acts only on this
     * code together with RESULT_OK.
     */
    private static final int GALLERY_REQUEST = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or any other request code does nothing, and the activity stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST:

                    uri = data.getData();


                    // The picked image's URI goes to blurclass as a string extra under image_Uri,
                    // and this activity finishes after starting it.
                    Intent intent = new Intent(this, blurclass.class);
                    showInterstitialAd();
                    intent.putExtra("image_Uri", uri.toString());
                    startActivity(intent);
                    showInterstitialAd();
                    finish();
                    break;

            }
        }
    }



    @Override
    public void onBackPressed() {

        // Once rateus is true, back goes straight to Back_Activity with no dialog.
        if (pref.getBoolean("rateus",false)){
            startActivity(new Intent(MainActivity.this,Back_Activity.class));
            finish();
        }
        else {
            final Dialog dialog1 = new Dialog(this);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.rating_cusyom_dialog);
            dialog1.setCancelable(false);
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button bt123 = (Button) dialog1.findViewById(R.id.star123);
            Button bt45 = (Button) dialog1.findViewById(R.id.star45);
            Button bt_maybe = (Button) dialog1.findViewById(R.id.maybe);
            Button rate_now = (Button) dialog1.findViewById(R.id.ratenow);

            // Low ratings store rateus and open the feedback dialog; the user stays here, so the
            // next back press goes straight to Back_Activity.
            bt123.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor.putBoolean("rateus",true);
                    editor.commit();
                    editor.apply();
                    dialog1.dismiss();
                    showFeedbackDialog();
                    Toast.makeText( MainActivity.this , "Thanks For Give FeedBack" , Toast.LENGTH_LONG).show();
                }
            });

            // High ratings store rateus and open this package's store page; if nothing can handle
            // the market link, a toast is shown instead.
            bt45.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor.putBoolean("rateus",true);
                    editor.commit();
                    editor.apply();
                    dialog1.dismiss();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + currentActivity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Maybe later stores false, so the rating dialog appears again on the next back press
            // here, and moves on to the exit screen.
            bt_maybe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor.putBoolean("rateus",false);
                    editor.commit();
                    editor.apply();
                    dialog1.dismiss();
                    Intent i=new Intent(MainActivity.this,Back_Activity.class);
                    startActivity(i);
                    finish();
                }
            });

            rate_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            dialog1.show();
        }

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The interstitial is created before loading because loadInterstitialAd reads the field.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all
            // four are granted; one denial gives -1, and then all four are requested with code 10.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    + ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    + ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.INTERNET)
                    + ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.SET_WALLPAPER)
                    != 0) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.INTERNET,
                        android.Manifest.permission.SET_WALLPAPER

                }, 10);
            }
        }


       // pref and editor must exist before the back button is handled, since onBackPressed reads
       // and writes the rateus flag through them.
       pref = getSharedPreferences("rate", MODE_PRIVATE);
       editor = pref.edit();

        // Native ad loader set up for app install and content ads
        String advanceid = getString(R.string.native_advance);
        // The builder collects the app install and content listeners, the native options and a
        // general ad listener before buildLoader; each step logs its RemoteException and carries
        // on.
        AdLoaderBuilderService loaderBuilder = AdClientRegistry.instance.loaderFactory.newAdLoaderBuilder(this, advanceid, new MediationAdapterCreator());

        AppInstallAdHandler appInstallHandler = new AppInstallAdHandler(this);
        try {
            loaderBuilder.setAppInstallAdListener(new AppInstallAdListenerWrapper(appInstallHandler));
        } catch (RemoteException e) {
            AdLog.warn("Failed to add app install ad listener", e);
        }


        ContentAdHandler contentHandler = new ContentAdHandler(this);
        try {
            loaderBuilder.setContentAdListener(new ContentAdListenerWrapper(contentHandler));
        } catch (RemoteException e) {
            AdLog.warn("Failed to add content ad listener", e);
        }


        // Default video settings are wrapped into the native ad options passed to the builder.
        VideoSettings.Builder videoSettingsBuilder = new VideoSettings.Builder();
        VideoSettings videoSettings = new VideoSettings(videoSettingsBuilder, null);
        NativeAdSettings.Builder adSettingsBuilder = new NativeAdSettings.Builder();
        adSettingsBuilder.setVideoSettings(videoSettings);
        NativeAdSettings adSettings = adSettingsBuilder.build();

        try {
            loaderBuilder.setNativeAdOptions(new zzaby(adSettings));
        } catch (RemoteException e) {
            AdLog.warn("Failed to specify native ad options", e);
        }

        NativeAdEventHandler adListener = new NativeAdEventHandler(this);
        try {
            loaderBuilder.setAdListener(new AdListenerWrapper(adListener));
        } catch (RemoteException e) {
            AdLog.warn("Failed to set AdListener.", e);
        }

        NativeAdLoader adLoader = null;
        try {
            adLoader = new NativeAdLoader(this, loaderBuilder.buildLoader());
        } catch (RemoteException e) {
            AdLog.error("Failed to build AdLoader.", e);
        }
        // One native ad request is made per onCreate.
        adLoader.loadAd(new AdLoadRequest.Builder().build());

        currentActivity = this;
        // preferences must be set before decideSplashContent reads the cached JSON and time from
        // it.
        preferences = PreferenceStore.getInstance(this);
        // anim slides in from one view width to the left and anim1 from one width to the right,
        // both over 1800 ms; each is shared by a button and its label.
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.0f, Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(1800);
        Animation anim1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.0f, Animation.RELATIVE_TO_SELF, 0);
        anim1.setDuration(1800);
        start = (ImageView) findViewById(R.id.start);
        start.startAnimation(anim);
        start.setOnClickListener(this);
        my_creation = (ImageView) findViewById(R.id.Mycreation);
        my_creation.startAnimation(anim1);
        my_creation.setOnClickListener(this);
        st = (TextView) findViewById(R.id.tv_start);
        st.startAnimation(anim);
        cr = (TextView) findViewById(R.id.tv_gallery);
        cr.startAnimation(anim1);


        splashGrid = (GridView) findViewById(R.id.splash_app);

        decideSplashContent();

    }

    @Override
    public void onClick(View v) {
        // Only start and Mycreation register this listener; their labels have none.
        switch (v.getId()) {

            case R.id.start:
                // The picker's result comes back to onActivityResult under GALLERY_REQUEST.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, GALLERY_REQUEST);
                break;
            case R.id.Mycreation:
                // Opens My_Creation, shows the interstitial if one has loaded, then closes this
                // screen.
                startActivity(new Intent(MainActivity.this, My_Creation.class));
                showInterstitialAd();
                finish();
                break;
            default:
                break;
        }

    }






    /**
     * Shows the cached splash apps when they were fetched less than six hours ago,
     * otherwise fetches them again from the server if a network is available.
     */
    public final void decideSplashContent() {

        Calendar calendar = Calendar.getInstance();

        // Formatting and reparsing the current time cuts it to whole seconds, matching the stored
        // value.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        String thisMoment = sdf.format(calendar.getTime());

        String formerMoment = preferences.getString("time_of_get_app_splash");

        try {
            Date currentMoment = sdf.parse(thisMoment);
            Date oldMoment = sdf.parse(formerMoment);

            long difference = currentMoment.getTime() - oldMoment.getTime();

            elapsedMillis = difference;

            // Dividing by 3,600,000 truncates toward zero: 2 h 30 min gives 2 and keeps the cache,
            // 7 h gives 7 and refetches, and a stored time under an hour in the future gives 0.
            hoursSinceSplash = (int) (difference / (1000 * 60 * 60));

        } catch (Exception e) {
            e.printStackTrace();
            hoursSinceSplash = 0;
        }

        // Negative hours, from a stored time more than an hour ahead, refetch when online;
        // offline, every case shows the cache.
        if (hoursSinceSplash >= 0  && hoursSinceSplash < 6) {
            populateSplashGrid();

        } else if (isNetworkAvailable()){
            fetchSplashApps();
        } else {
            populateSplashGrid();
        }

    }

    /**
     * Saves the current moment as the time of the last splash apps fetch.
     */
    public void saveSplashTime() {

        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        String thisMoment = sdf.format(calendar.getTime());


        // Written under the key decideSplashContent reads, restarting the six-hour window.
        preferences.putString("time_of_get_app_splash", thisMoment);


    }

    public final void populateSplashGrid() {

        String categoryContent = preferences.getString("splash1_json");

        // An empty or absent cache fetches once per activity instance, like an empty array.
        if (!TextUtils.isEmpty(categoryContent))
            try {
                JSONArray array = new JSONArray(categoryContent);

                // Entries are read by key; a missing key throws JSONException after the lists were
                // cleared, leaving them partly filled and the adapter unchanged.
                if (array.length() != 0) {

                    // Cleaning presets
                    imageUrls.clear();
                    appNames.clear();
                    appUrls.clear();



                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObj;
                        jsonObj = array.getJSONObject(i);

                        String app_name = jsonObj.getString("app_name");
                        String url = jsonObj.getString("url");
                        String splash_app_img = jsonObj.getString("app_img");

                        System.out.println("app_name -" + app_name);
                        System.out.println("url -" + url);
                        System.out.println("app_img -" + splash_app_img);

                        imageUrls.add(splash_app_img);
                        appNames.add(app_name);
                        appUrls.add(url);



                
                    }

                    final SplashAppsAdapter adapter = new SplashAppsAdapter(MainActivity.this, appUrls, imageUrls, appNames);

                    // runOnUiThread is needed because this path is also reached from the fetch
                    // callback; on the main thread it runs the block at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            splashGrid.setAdapter(adapter);
                        }
                    });
                }else if (!jsonFetched) fetchSplashApps();

            } catch (JSONException e) {

                e.printStackTrace();
            }

        else if (!jsonFetched) fetchSplashApps();


        // Set on every call, even when nothing loaded; it looks up appUrls by the tapped position.
        splashGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Uri url = Uri.parse(appUrls.get(position));

                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                }

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * The status is only logged, and any result without an error status is cached and
     * timestamped. decideSplashContent then sees 0 hours and reads the new cache.
     */
    public final void fetchSplashApps() {
        new Thread(
                new Runnable() {

                    @Override
                    public void run() {


                        // Started from a new thread so the request stays off the UI thread; the
                        // query asks for the splash category.
                        ServerRequest.send("", "app_id=17&category=splash", false,new ServerRequest.ResponseListener(){

                            @Override
                            public void onResponse(int status, String result) {
                                jsonFetched = true;
                                System.out.println("Response-" +result);
                                System.out.println("Code-" + status);

                                // Stored raw; a body that doesn't parse is caught in
                                // populateSplashGrid and leaves the grid as it was.
                                preferences.putString("splash1_json", result);

                                saveSplashTime();


                                decideSplashContent();

                            }

                            // A failure or error status keeps the old time and cache, so the next
                            // check fetches again.
                            @Override
                            public void onFailure(int status, String result) {

                            }

                        });

                    }
                }).start();
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
