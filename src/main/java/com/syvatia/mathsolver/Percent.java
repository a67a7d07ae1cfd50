/*
 * Percentage solver screen. A spinner picks one of five problem kinds, and the matching input
 * panel is shown. The calculate handler s parses the inputs, builds a self-contained HTML page of
 * worked steps, and shows it in a new WebView inside the calculateSteps layout. Both the spinner
 * listener and s remove any earlier WebView carrying the solutionSteps id, so at most one solution
 * is on screen. An adaptive banner ad is set up in onCreate, and a usage counter is incremented in
 * onResume and saved in onStop.
 */
package com.syvatia.mathsolver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import util.MathHelper;

public class Percent extends AppCompatActivity {
    /**
     * Read by s to pick the calculation; its position indexes the five strings built in onCreate,
     * so positions 0 to 4 must keep that order.
     */
    Spinner typeSpinner;
    SharedPreferences prefs;
    /**
     * Stored count from the saved_data preferences plus one; it only holds a meaningful value
     * after onResume has run.
     */
    int usageCount;

    private FrameLayout adContainer;
    private AdView adView;

    /**
     * Builds the stacked fraction markup used on every solution page. It only renders as a stacked
     * fraction with the .fraction CSS that each page puts in its head, which hides the bar span
     * and draws a rule above the denominator.
     */
    private String fraction(String n, String d) {return "<span class=\"fraction\"><span class=\"fup\">" + n + "</span><span class=\"bar\">/</span><span class=\"fdn\">" + d + "</span></span>";}

    /**
     * Sizes an anchored adaptive banner to the full screen width for the current orientation.
     */
    private AdSize getAdSize() {
        // Get current display.
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in density-independent pixels is pixel width over density, truncated: 1080 px at
        // density 2.75 gives 392.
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

        // The size is applied before loadAd so the request is made for a banner of known width.
        AdSize adSize = getAdSize();
        // Adjusting barner ad size.
        adView.setAdSize(adSize);
        // Starting a network request to the AdMob for a banner ad.
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.percent);

        // Initializing AdMob Mobile SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // Nothing waits on this callback; loadAd below runs straight away.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // The AdView is created in code and placed into the ad_view_container frame before it
        // loads.
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ad_id));
        adContainer.addView(adView);
        loadAd();

        typeSpinner = findViewById(R.id.percent_type_spinner);
        // Order matters: s and the listener below treat positions 0 to 2 as the two-number
        // problems, 3 as the numerator/denominator panel and 4 as the single-value panel.
        String[] percentTypes = {getString(R.string.what_percent_of), getString(R.string.what_percent_is), getString(R.string.is_what_percent), getString(R.string.percent_to_fraction), getString(R.string.fraction_to_percent)};
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, percentTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        // On each selection, shows one of three input panels and drops the previous solution.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The first three kinds share one panel with two number fields. Only the heading
                // text changes, and both fields are cleared so numbers typed for one question are
                // not reused for another.
                if (pos < 3) {
                    findViewById(R.id.percent_type1).setVisibility(View.VISIBLE);
                    findViewById(R.id.percent_type2).setVisibility(View.GONE);
                    findViewById(R.id.percent_type3).setVisibility(View.GONE);

                    TextView txtView = findViewById(R.id.percent_type_text);
                    switch (pos) {
                        case 0:
                            txtView.setText(getString(R.string.what_percent_of));
                            break;
                        case 1:
                            txtView.setText(getString(R.string.what_percent_is));
                            break;
                        case 2:
                            txtView.setText(getString(R.string.is_what_percent));
                            break;
                    }

                    ((EditText) findViewById(R.id.valueField)).setText("");
                    ((EditText) findViewById(R.id.percentEnter2)).setText("");
                } else if (pos == 3) {
                    // Panel for the numerator and denominator read by s at position 3; its fields
                    // are kept, not cleared.
                    findViewById(R.id.percent_type2).setVisibility(View.VISIBLE);
                    findViewById(R.id.percent_type1).setVisibility(View.GONE);
                    findViewById(R.id.percent_type3).setVisibility(View.GONE);
                } else if (pos == 4) {
                    // Panel for the single value read by s at position 4; its field is kept too.
                    findViewById(R.id.percent_type3).setVisibility(View.VISIBLE);
                    findViewById(R.id.percent_type1).setVisibility(View.GONE);
                    findViewById(R.id.percent_type2).setVisibility(View.GONE);
                }

                // Clear out previous calculation steps
                WebView webView = findViewById(R.id.solutionSteps);
                // findViewById returns null when no solution has been shown yet, and the removal
                // is then skipped.
                if (webView!=null) {
                    LinearLayout linearLayout = findViewById(R.id.calculateSteps);
                    linearLayout.removeView(webView);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-reads the stored count and adds one; the new value lives only in the
        // field until onStop writes it.
        prefs = getSharedPreferences("saved_data", MODE_PRIVATE);
        usageCount = prefs.getInt("used", 0);
        usageCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // commit writes synchronously, using the prefs instance fetched in onResume.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("used", usageCount);
        editor.commit();
    }

    /**
     * Builds the solution HTML for the selected problem kind and replaces any solution on screen
     * with it. Every branch sets solutionSteps to either a full page or a short red error
     * fragment, and both are displayed the same way below.
     */
    public void s(View view) {
        // Hiding keyboard from screen on calculate button press
        MathHelper.hideKeyboard(this);

        String solutionSteps = "";
        int percentagePos = typeSpinner.getSelectedItemPosition();
        // Both fields are parsed as doubles; an empty or non-numeric field throws
        // NumberFormatException and shows the invalid-entries message.
        if(percentagePos<3) {
            EditText etPercentage1 = findViewById(R.id.valueField);
            EditText etPercentage2 = findViewById(R.id.percentEnter2);
            try {
                double p1 = Double.parseDouble(etPercentage1.getText().toString());
                double p2 = Double.parseDouble(etPercentage2.getText().toString());
                // Zero, negative and NaN values go to the error message, so cases 1 and 2 never
                // divide by zero.
                if (p1 > 0 && p2 > 0) {
                    switch (percentagePos) {
                        // x = p1% of p2. The last step keeps two decimals by scaling by 100 around
                        // the rounding: p1 = 25 and p2 = 80 give 0.25 × 80 = 20, then 2000 rounded
                        // and divided by 100.0 is 20.
                        case 0:
                            solutionSteps = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">" + ".fraction {display: inline-block;" + "vertical-align: middle; margin: 0 0.2em 0.4ex;" + "text-align: center;}" + ".fraction > span {display: block;padding-top: 0.15em;}" + ".fraction span.fdn {border-top: thin solid black;}" + ".fraction span.bar {display: none;}</style></head><body>";
                            solutionSteps += "<p>Let <b>x</b> = " + MathHelper.format(p1) + "% of " + MathHelper.format(p2) + "</p>";
                            solutionSteps += "<p><b>Remember:</b> Percentages are numerators of fractions with denominator 100.</p>";
                            solutionSteps += "<p>= " + fraction("" + MathHelper.format(p1), "100") + " of " + MathHelper.format(p2) + "</p>";
                            solutionSteps += "<b>Note:</b> <em>of</em> represents multiplication";
                            solutionSteps += "<p>= " + fraction("" + MathHelper.format(p1), "100") + " &times; " + MathHelper.format(p2) + "</p>";
                            solutionSteps += "<p>= " + MathHelper.format(Math.round(p1 / 100 * p2 * 100) / 100.0) + "</p>";
                            solutionSteps += "</body></html>";
                            break;
                        // Solves x% of p2 = p1, so x = p1 × 100 / p2. The extra × 100 before
                        // rounding and the / 100.0 after keep two decimals: p1 = 20 and p2 = 80
                        // give 25, then 2500, shown as 25.
                        case 1:
                            solutionSteps = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">" + ".fraction {display: inline-block;" + "vertical-align: middle; margin: 0 0.2em 0.4ex;" + "text-align: center;}" + ".fraction > span {display: block;padding-top: 0.15em;}" + ".fraction span.fdn {border-top: thin solid black;}" + ".fraction span.bar {display: none;}</style></head><body>";
                            solutionSteps += "<p>We can rewrite the problem as<br/><b>x</b>% of " + MathHelper.format(p2) + " = " + MathHelper.format(p1) + "</p>";
                            solutionSteps += "<p>or, " + fraction("<b>x</b>", "100") + " &times; " + MathHelper.format(p2) + " = " + MathHelper.format(p1) + "</p>";
                            solutionSteps += "<p>Rearranging the terms, we have<br/><b>x</b> = " + fraction(MathHelper.format(p1) + " &times; 100", MathHelper.format(p2)) + "</p>";
                            double ans = p1 * 100 / p2 * 100;
                            solutionSteps += "<p>Therefore <b>x</b> = " + MathHelper.format(Math.round(ans) / 100.0) + "</p>";
                            solutionSteps += "<p>or, <b>x</b>% = " + MathHelper.format(Math.round(ans) / 100.0) + "%</p>";
                            solutionSteps += "</body></html>";
                            break;
                        // Solves p2% of x = p1, which rearranges to the same p1 × 100 / p2 as case
                        // 1: p1 = 20 and p2 = 25 give 80.
                        case 2:
                            solutionSteps = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">" + ".fraction {display: inline-block;" + "vertical-align: middle; margin: 0 0.2em 0.4ex;" + "text-align: center;}" + ".fraction > span {display: block;padding-top: 0.15em;}" + ".fraction span.fdn {border-top: thin solid black;}" + ".fraction span.bar {display: none;}</style></head><body>";
                            solutionSteps += "<p>We can rewrite the problem as<br/>" + MathHelper.format(p2) + "% of <b>x</b> = " + MathHelper.format(p1) + "</p>";
                            solutionSteps += "<p>or, " + fraction(MathHelper.format(p2), "100") + " &times; <b>x</b> = " + MathHelper.format(p1) + "</p>";
                            solutionSteps += "<p>Rearranging the terms, we have<br/><b>x</b> = " + fraction(MathHelper.format(p1) + " &times; 100", MathHelper.format(p2)) + "</p>";
                            double ans2 = p1 * 100 / p2 * 100;
                            solutionSteps += "<p>= " + MathHelper.format(Math.round(ans2) / 100.0) + "</p>";
                            solutionSteps += "</body></html>";
                            break;
                    }
                } else {
                    solutionSteps = "<font color=\"red\">Enter numbers greater than 0</font>";
                }
            } catch(NumberFormatException e1) {
                solutionSteps = "<font color=\"red\">Invalid entries!</font>";
            }
        } else if (percentagePos==3) {
            // Position 3 turns an integer fraction into a percent. The page head is written first
            // and the body is appended after parsing; any exception replaces the whole string with
            // the error.
            solutionSteps = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">" + ".fraction {display: inline-block;" + "vertical-align: middle; margin: 0 0.2em 0.4ex;" + "text-align: center;}" + ".fraction > span {display: block;padding-top: 0.15em;}" + ".fraction span.fdn {border-top: thin solid black;}" + ".fraction span.bar {display: none;}</style></head><body>";
            EditText etNumerator = findViewById(R.id.numerator);
            EditText etDenominator = findViewById(R.id.denominator);
            try {
                // Integer.parseInt rejects decimals and empty text, which also ends in the error
                // message.
                int numerator = Integer.parseInt(etNumerator.getText().toString());
                int denominator = Integer.parseInt(etDenominator.getText().toString());
                // A zero denominator has no percentage: it gets the error message below.
                if (denominator == 0) throw new ArithmeticException("/ by zero");
                // A denominator of 100 is read off directly; any other denominator goes through
                // the multiply-by-100 steps.
                if (denominator == 100)
                    solutionSteps += "<p>Since denominator is 100, " + fraction("" + numerator, denominator + "") + " = " + numerator + "%</p>";
                else {
                    solutionSteps += "<p>Multiply both numerator and denominator by 100.</p>";
                    solutionSteps += "<p>" + fraction("" + numerator, denominator + "") + " = " + fraction("" + numerator, denominator + "") + " &times; " + fraction("100", "100") + "</p>";
                    solutionSteps += "<p><b>Remember:</b> Percentages are numerators of fractions with denominator 100.</p>";
                    solutionSteps += "<p>= " + fraction("" + numerator, denominator + "") + " &times; 100%</p>";
                    solutionSteps += "<p>Solve the expression</p>";
                    // numerator * 100.0 is double arithmetic, so large numerators cannot overflow
                    // int. For 3/8 the value is 37.5, which becomes 3750 and is rounded and
                    // divided back to 37.5%.
                    solutionSteps += "<p>= " + MathHelper.format(Math.round(numerator * 100.0 / denominator * 100.0) / 100.0) + "%</p>";
                }
                solutionSteps += "</body></html>";
            } catch (Exception e2) {
                solutionSteps = "<font color=\"red\">Invalid entry!</font>";
            }
        } else if (percentagePos==4) {
            // Position 4 multiplies a decimal by 100 with no rounding or sign check: 0.35 becomes
            // 35%.
            EditText etPercent = findViewById(R.id.percentToFraction);
            try {
                double fraction = Double.parseDouble(etPercent.getText().toString());
                solutionSteps = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">" + ".fraction {display: inline-block;" + "vertical-align: middle; margin: 0 0.2em 0.4ex;" + "text-align: center;}" + ".fraction > span {display: block;padding-top: 0.15em;}" + ".fraction span.fdn {border-top: thin solid black;}" + ".fraction span.bar {display: none;}</style></head><body>";
                solutionSteps += "<p>We can write</p>";
                solutionSteps += "<p>" + MathHelper.format(fraction) + " = " + MathHelper.format(fraction) + " &times; " + fraction("100", "100") + "</p>";
                solutionSteps += "<p><b>Remember:</b> Percentages are numerators of fractions with denominator 100.</p>";
                solutionSteps += "<p>= " + MathHelper.format(fraction) + " &times; 100%</p>";
                solutionSteps += "<p>Solve the expression</p>";
                solutionSteps += "<p>= " + MathHelper.format(fraction * 100) + "%</p>";
                solutionSteps += "</body></html>";
            } catch (Exception e3) {
                solutionSteps = "<font color=\"red\">Invalid entry!</font>";
            }
        }

        // Removes the previous WebView by its shared id before adding the new one, so repeated
        // presses do not stack solutions.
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
