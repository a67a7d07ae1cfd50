/*
 * Serves as the menu screen: a two-line list whose rows map by position to the calculator
 * activities, plus an options menu for sharing, rating and a privacy page. An interstitial ad is
 * requested when the screen is created and kept in a field once it loads. Each time the screen
 * resumes it reads the usage counter that other screens store in the "saved_data" preferences.
 * Once the counter reaches 3 and an ad is ready, the ad is shown and the counter is reset to 0.
 */
package com.syvatia.mathsolver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    /**
     * Null until loading succeeds, after a failed load and after the ad has been shown, so
     * onResume uses it as a readiness check.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        // The callbacks only store or clear the ad; this is the only request the class makes, so
        // after one ad is shown no other is loaded until onCreate runs again.
        InterstitialAd.load(this, getResources().getString(R.string.admob_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });

        ListView lv = findViewById(R.id.main);

        // Indexed by list position, so its order must match the order the rows are added below;
        // the final null marks the last row, which opens a store page instead of an activity.
        final Class[] mathActivities = { GCF.class, DecimalArithmetic.class, IntegerArithmetic.class, Fraction.class,
                                      Percent.class, Addition.class, Bodmas.class, PrimeFactor.class,
                                      LinearOne.class, null };

        // These keys serve as the adapter's from array, pairing each map's row1 and row2 values
        // with the views R.id.row1 and R.id.row2 of each list item.
        final String rowKeys[] = {"row1", "row2"};

        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();

        Map<String, String> group = new HashMap<String, String>(2);
        group.put(rowKeys[0], getString(R.string.day_calculator));
        group.put(rowKeys[1], getString(R.string.mathematics));
        list.add(group);

        group = new HashMap<String, String>(2);
        group.put(rowKeys[0], getString(R.string.decimal_arithmetic));
        group.put(rowKeys[1], getString(R.string.decimal_arithmetic_desc));
        list.add(group);

        group = new HashMap<String, String>(2);
        group.put(rowKeys[0], getString(R.string.integers_title));
        group.put(rowKeys[1], getString(R.string.integer_desc));
        list.add(group);

        group = new HashMap<String, String>(2);
        group.put(rowKeys[0], getString(R.string.fraction_arithmetic));
        group.put(rowKeys[1], getString(R.string.fraction_arithmetic_desc));
        list.add(group);

        group = new HashMap<String, String>(2);
        group.put(rowKeys[0], getString(R.string.percent_title));
        group.put(rowKeys[1], getString(R.string.percent_desc));
        list.add(group);

        group = new HashMap<String, String>(2);
        group.put(rowKeys[0], getString(R.string.addition));
        group.put(rowKeys[1], getString(R.string.first_calculator));
        list.add(group);

        group = new HashMap<String, String>(2);
        group.put(rowKeys[0], getString(R.string.bodmas_main_title));
        group.put(rowKeys[1], getString(R.string.bodmas_desc));
        list.add(group);

        group = new HashMap<String, String>(2);
        group.put(rowKeys[0], getString(R.string.pfactor_title));
        group.put(rowKeys[1], getString(R.string.prime_number_info));
        list.add(group);

        group = new HashMap<String, String>(2);
        group.put(rowKeys[0], getString(R.string.linear1_main_title));
        group.put(rowKeys[1], getString(R.string.linear1_main_desc));
        list.add(group);

        group = new HashMap<String, String>(2);
        group.put(rowKeys[0], getString(R.string.about));
        group.put(rowKeys[1], getString(R.string.report));
        list.add(group);

        SimpleAdapter adapter = new SimpleAdapter(this,
                list,
                R.layout.main_list_item,
                rowKeys,
                new int[]{R.id.row1, R.id.row2});
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent;
                // A null entry is the only case that leaves the app's own activities.
                if (mathActivities[position] != null) { //All The Math Stuff
                    intent = new Intent(MainActivity.this, mathActivities[position]);
                } else { // Other Apps
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            // Builds a plain-text share message and wraps it in a chooser, so the user picks the
            // target app each time.
            case R.id.action_share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.info_text) + ": https://play.google.com/store/apps/details?id=com.syvatia.mathsolver");
                CharSequence title = getResources().getText(R.string.action_share_title);
                // Create intent to show the chooser dialog
                intent = Intent.createChooser(shareIntent, title);
                break;

            case R.id.action_rate:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.syvatia.mathsolver"));
                // Limits resolution to the store app's package rather than to any app that can
                // open the link.
                intent.setPackage("com.android.vending");
                break;

            case R.id.action_privacy:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://apps.example/mathsolver-android-privacy.html"));
                break;

            // Unhandled items go to the superclass, whose boolean is returned as is.
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same file and key that IntegerArithmetic increments and saves.
        SharedPreferences prefs = this.getSharedPreferences("saved_data", MODE_PRIVATE);
        int usageCount = prefs.getInt("used", 0);

        // Below three recorded uses nothing happens; if the ad has not loaded yet, the counter is
        // left as it is, so the check repeats on the next resume.
        if (usageCount >= 3) {
            if (interstitialAd != null) {
                // The callback is set before show so that the shown event can clear the field and
                // the same ad is not shown again.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {}

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Set the ad reference to null so you don't show the ad a second time.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {}
                });
                interstitialAd.show(MainActivity.this);

                // The reset follows the show call directly, whether or not the ad is later
                // displayed.
                SharedPreferences.Editor ed = prefs.edit();
                ed.putInt("used", 0); // Resetting activity usage count
                ed.commit();    // commit changes
            }
        }
    }
}
