/*
 * Shows an exit screen with a grid of other apps and, on back press, a non-cancelable exit dialog
 * with a banner ad. On creation loadExitContent compares the saved fetch time with now. Within six
 * hours it builds the grid from the JSON cached under exit_json; otherwise, when online, it
 * fetches fresh JSON on a background thread. The fetch callback stores the JSON and the time, then
 * re-runs loadExitContent, which now takes the cached path. The three static lists hold each app's
 * image, name and link at the same index, and the grid's click handler opens the link at the
 * tapped position.
 */
package renlelix.pipphotoframe.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import renlelix.pipphotoframe.R;

import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdLoadRequest;
import unnamed.ExitAppsAdapter;
import unnamed.PreferenceStore;
import unnamed.ServerRequest;

public class Back_Activity extends AppCompatActivity {
    /**
     * Whole hours between the saved fetch time and now, truncated; set by loadExitContent, and 0
     * when either time can't be parsed.
     */
    public int hoursSinceExit;
    public Dialog exitDialog;
    /**
     * Parallel lists shared by all instances: index i of imageUrls, appNames and appUrls describes
     * the same app, and populateExitGrid rebuilds all three together.
     */
    public static ArrayList<String> imageUrls = new ArrayList<String>();
    public static ArrayList<String> appNames = new ArrayList<String>();
    public static ArrayList<String> appUrls = new ArrayList<String>();
    public GridView exitGrid;
    public PreferenceStore preferences;
    /**
     * Set by the fetch callback before it re-runs loadExitContent, so an empty cached array then
     * doesn't start another fetch for this instance.
     */
    public boolean jsonFetched = false;




    @Override
    public void onBackPressed() {
        // A new dialog is built on every back press and replaces exitDialog; setCancelable(false)
        // means only its two buttons can close it.
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dialog);
        exitDialog.setCancelable(false);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AdView adView = (AdView) exitDialog.findViewById(R.id.adView);

        // The banner is only made visible and loaded when a network is connected or connecting.
        if (isNetworkAvailable()){
            adView.setVisibility(View.VISIBLE);
            AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
            adView.loadAd(adRequest);
        }



        Button no =(Button) exitDialog.findViewById(R.id.btn_no);
        no .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No returns to MainActivity and closes this screen.
                startActivity(new Intent(Back_Activity.this, MainActivity.class));
                finish();
                exitDialog.dismiss();
            }
        });
        Button yes =(Button) exitDialog.findViewById(R.id.btn_yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Yes finishes this activity and every activity below it in the task, then ends
                // the process.
                finish();
                finishAffinity();
                System.exit(0);

              exitDialog.dismiss();
            }
        });


        exitDialog.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // preferences must be set before loadExitContent, which reads the saved time and JSON from
        // it.
        preferences = PreferenceStore.getInstance(this);
        exitGrid = (GridView) findViewById(R.id.exit_app);
        loadExitContent();

    }

    /**
     * Shows the cached exit apps when they were fetched less than six hours ago,
     * otherwise fetches them again from the server if a network is available.
     */
    public final void loadExitContent() {

        Calendar calendar = Calendar.getInstance();

        // Both times pass through the same pattern, so the current time is cut to whole seconds
        // like the stored one.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        String thisMoment = sdf.format(calendar.getTime());

        String formerMoment = preferences.getString("time_of_get_app_EXIT");

        try {
            Date currentMoment = sdf.parse(thisMoment);
            Date oldMoment = sdf.parse(formerMoment);

            long difference = currentMoment.getTime() - oldMoment.getTime();

             // Integer division by 3,600,000 ms truncates toward zero: 5 h 59 min gives 5 and uses
             // the cache, exactly 6 h gives 6 and fetches, and a stored time 30 min in the future
             // gives 0 and still counts as fresh.
             hoursSinceExit = (int) (difference / (1000 * 60 * 60));

        } catch (Exception e) {
            e.printStackTrace();
            hoursSinceExit = 0;
        }

        // A stored time more than an hour in the future makes the hours negative, which fails the
        // range test and refetches when online; offline, every case falls back to the cache.
        if (hoursSinceExit >= 0  && hoursSinceExit < 6) {
            populateExitGrid();

        } else if (isNetworkAvailable()){
            fetchExitApps();
        } else {
            populateExitGrid();
        }

    }

    /**
     * Saves the current moment as the time of the last exit apps fetch.
     */
    public void saveExitTime() {

        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        String thisMoment = sdf.format(calendar.getTime());


        // This is the key loadExitContent reads, so saving here restarts the six-hour window.
        preferences.putString("time_of_get_app_EXIT", thisMoment);


    }

    public final void populateExitGrid() {

        String categoryContent = preferences.getString("exit_json");
        // An empty or absent cache fetches once per activity instance, like an empty array.
        if (!TextUtils.isEmpty(categoryContent))
            try {
                JSONArray jsonArray = new JSONArray(categoryContent);
                // Entries are read by key; a missing key or a non-object entry throws
                // JSONException after the lists were cleared, leaving them partly filled and the
                // grid's adapter unchanged.
                if (jsonArray.length() > 0) {

                    // Cleaning presets
                    appNames.clear();
                    appUrls.clear();
                    imageUrls.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj1 = jsonArray.getJSONObject(i);
                        String app_name1 = jsonObj1.getString("app_name");
                        String url1 = jsonObj1.getString("url");
                        String app_img1 = jsonObj1.getString("app_img");
                        imageUrls.add(app_img1);
                        appNames.add(app_name1);
                        appUrls.add(url1);

                    }

                    final ExitAppsAdapter adapter = new ExitAppsAdapter(Back_Activity.this, appUrls, imageUrls, appNames);

                    // runOnUiThread runs the block at once on the main thread and posts it
                    // otherwise, which matters because this method is also reached from the fetch
                    // callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            exitGrid.setAdapter(adapter);
                        }
                    });
                }else if (!jsonFetched) fetchExitApps();

            } catch (JSONException e) {

                e.printStackTrace();
            }

        else if (!jsonFetched) fetchExitApps();


        // The listener is set on every call, even when no data was loaded; it reads appUrls by
        // position, so it relies on the lists matching the adapter's rows.
        exitGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Uri url = Uri.parse(appUrls.get(position));

                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // A link that no installed app can open ends in this toast rather than an
                    // exception.
                    Toast.makeText(Back_Activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                }

            }
        });


    }

    /**
     * The request runs on a new thread. On a response without an error status, the raw result is
     * cached, the time is saved, and loadExitContent runs again. It then sees 0 hours and shows
     * the new data.
     */
    public final void fetchExitApps() {
        new Thread(
                new Runnable() {

                    @Override
                    public void run() {



                        // The call is made from a background thread rather than the UI thread; the
                        // query selects the exit category.
                        ServerRequest.send("", "app_id=17&category=exit", false,new ServerRequest.ResponseListener(){

                            @Override
                            public void onResponse(int status, String result) {
                                jsonFetched = true;
                                System.out.println("Response-" +result);
                                System.out.println("Code-" + status);

                                // The raw response is cached without being parsed;
                                // populateExitGrid catches any JSONException it causes.
                                preferences.putString("exit_json", result);

                                saveExitTime();

                                loadExitContent();

                            }

                            // A failure or error status stores nothing and keeps the old time, so
                            // the next load tries again.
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
