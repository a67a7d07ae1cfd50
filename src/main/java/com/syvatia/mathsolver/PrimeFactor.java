/*
 * Prime factorisation screen. s parses one integer and divides it by trial divisors from 2,
 * restarting at 2 after each hit. Each division becomes a table row, and the final product is
 * shown in a WebView that replaces any earlier solution. Input below 2, or input that fails to
 * parse, keeps the red error fragment set at the start of s. Ad setup in onCreate and the usage
 * counter kept by onResume and onStop follow the same pattern as Percent.
 */
package com.syvatia.mathsolver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import util.MathHelper;

public class PrimeFactor extends AppCompatActivity {
    EditText numberInput;
    SharedPreferences prefs;
    /**
     * Stored count plus one, set in onResume and written in onStop.
     */
    int usageCount;

    private FrameLayout adContainer;
    private AdView adView;

    /**
     * Adaptive banner width in dp is screen pixels over density, truncated to an int.
     */
    private AdSize getAdSize() {
        // Get current display.
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Return the optimal size to fit a banner ad.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Needs adView to exist and to have its ad unit id, which onCreate sets just before calling
     * this.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Adjusting barner ad size.
        adView.setAdSize(adSize);
        // Starting a network request to the AdMob for a banner ad.
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prime_factor);

        // Initializing AdMob Mobile SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ad_id));
        adContainer.addView(adView);
        loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-reads the stored count and adds one; onStop saves it with a synchronous
        // commit.
        prefs = getSharedPreferences("saved_data", MODE_PRIVATE);
        usageCount = prefs.getInt("used", 0);
        usageCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("used", usageCount);
        editor.commit();
    }

    public void s(View view) {
        // Default result: it stays in place when parsing throws or the number is below 2, since
        // the catch below swallows every exception.
        String solutionSteps = "<font color=\"red\">Invalid entry!</font>";
        // Hiding keyboard from screen on calculate button press
        MathHelper.hideKeyboard(this);

        numberInput = findViewById(R.id.valueField);
        try {
            int numberToFactorize = Integer.parseInt(numberInput.getText().toString());
            if (numberToFactorize > 1) {
                solutionSteps = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" />" + "<style type=\"text/css\">table {border-collapse:collapse}" + "td {border-bottom:1px solid #ccc}" + "td.c1{border-right:1px solid #ccc}" + "td.lr{border:none}</style></head><body>";
                solutionSteps += "<p>We divide the number " + numberToFactorize + " by the sequence of prime numbers viz., 2, 3, 5, 7, ... repeatedly so long as the quotient is divisible by that number.</p>";
                solutionSteps += "<p>Note: \"Divisible By\" means \"when you divide one number by another the result is a whole number\"</p>";
                solutionSteps += "<table>";
                String primeSeq = "";
                // Trial division that restarts at 2 after each factor is found. Setting i to 1
                // lets i++ bring it back to 2, so factors come out in ascending order with
                // repeats. The loop ends once i exceeds n, which happens when n has been divided
                // down to 1. For 12: 2 divides 12 (n = 6), 2 divides 6 (n = 3), 2 fails, 3 divides
                // 3 (n = 1), then i = 2 > 1 stops.
                for (int i = 2, n = numberToFactorize; i <= n; i++) {
                    if (n % i == 0) {
                        // Each row pairs the divisor with the value it divides, taken before the
                        // division.
                        solutionSteps += "<tr><td class=\"c1\">" + i + "</td><td>" + n + "</td></tr>";
                        primeSeq += i + " &times; ";
                        n /= i;
                        i = 1;
                    }
                }
                // The closing row shows the final quotient 1 under the value column.
                solutionSteps += "<tr><td class=\"lr\"></td>";
                solutionSteps += "<td class=\"lr\">1</td></tr>";
                solutionSteps += "</table>";
                // Strips the trailing " &times; ", which is 9 characters. primeSeq is never empty
                // here, because any n > 1 divides at least by itself.
                solutionSteps += "<p>Therefore, " + numberToFactorize + " = " + primeSeq.substring(0, primeSeq.length() - 9) + "</p></body>";
            }
        } catch (Exception ignored) {}

        // Removes the previous WebView by its shared id before adding the new one, so only one
        // solution is shown.
        LinearLayout linearLayout = findViewById(R.id.calculateSteps);
        if(linearLayout.findViewById(R.id.solutionSteps)!=null)
            linearLayout.removeView(linearLayout.findViewById(R.id.solutionSteps));

        // Creating web view to show solution steps
        WebView myWebView = new WebView(this);
        myWebView.setId(R.id.solutionSteps);
        // Passing the page as Base64, with loadData told the data is base64, keeps characters such
        // as % and # in the markup from being read as URL syntax.
        String encodedHtml = Base64.encodeToString(solutionSteps.getBytes(), Base64.NO_PADDING);
        myWebView.loadData(encodedHtml, "text/html", "base64");
        linearLayout.addView(myWebView);
    }
}
