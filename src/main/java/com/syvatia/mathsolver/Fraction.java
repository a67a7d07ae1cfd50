/*
 * Turns the user's choice of one of eight fraction tasks into a worked, step-by-step HTML
 * explanation shown in a WebView under the inputs. The spinner listener shows the input panel that
 * matches the chosen position and removes any earlier result. onCalculate reads the position
 * again, parses that panel's fields, builds the page by string concatenation, and swaps in a new
 * WebView. onResume reads a usage counter from shared preferences and adds one; onStop writes it
 * back, so onStop depends on onResume having set prefs first. A banner ad sized to the screen
 * width is created and loaded once in onCreate.
 */
package com.syvatia.mathsolver;

import android.content.Context;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import androidx.appcompat.app.AppCompatActivity;

import util.MathHelper;

/**
 * The result WebView lives inside the fraction_container layout and gets the id id_web_view, so
 * the spinner listener and later calculations can find and remove it.
 */
public class Fraction extends AppCompatActivity {

    /**
     * Positions 0 to 7 follow the order of the operations array built in onCreate. Both the
     * selection listener and onCalculate branch on these positions, so reordering that array
     * changes which branch every entry runs.
     */
    Spinner operationSpinner;
    /**
     * Layout slot that receives the banner; the AdView itself is built in code rather than
     * declared in the layout.
     */
    private FrameLayout adContainer;
    /**
     * Created in onCreate; getAdSize and loadAd assume it already exists.
     */
    private AdView mAdView;
    /**
     * Stored count plus one, set in onResume and written back unchanged in onStop; nothing else in
     * this class changes it.
     */
    int usageCount;
    /**
     * Assigned in onResume and read in onStop, so onStop relies on onResume having run first.
     */
    SharedPreferences prefs;

    // Stacked fraction markup, laid out by the page's .fraction CSS
    private  String fractionHtml(String n, String d){
        // n and d are inserted unescaped, so callers can pass entities such as &times; or &minus;.
        // The hidden "bar" span keeps a "/" in the copied text, while the visible bar is the top
        // border of the denominator span.
        return "<span class=\"fraction\"><span class=\"fup\">"
                + n
                + "</span><span class=\"bar\">/</span><span class=\"fdn\">"
                + d
                + "</span></span>";
    }

    /**
     * Converts the screen width from pixels to density-independent units and asks the Mobile Ads
     * SDK for an anchored adaptive banner of that width in the current orientation. For example,
     * 1080 pixels at density 2.75 gives 392.7, which becomes 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // getMetrics fills the passed object in place instead of returning one.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates, so the requested width is never wider than the screen.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The size has to be set on the view before loadAd is called on it; it is done here, right
     * before the request.
     */
    private void loadAd() {
        // Create an AdRequest to load an ad.
        AdRequest adRequest =
                new AdRequest.Builder().build();
        // Computed at load time, so it reflects the orientation the activity has when onCreate
        // runs.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        mAdView.setAdSize(adSize);

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds the ad view, fills the operation spinner and wires its listener; results are only
     * produced later, when onCalculate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain every view id looked up in this class, including the four input
        // panels and the result container.
        setContentView(R.layout.activity_fraction);

        // The completion listener is empty and the ad load below does not wait for it;
        // initialization and loading run independently.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Adding Banner Ad
        adContainer = findViewById(R.id.fraction_ad_view_container);
        // The unit id is set and the view attached before loadAd, which then also sets the
        // adaptive size.
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.fraction_adUnitId));
        adContainer.addView(mAdView);
        loadAd();

        operationSpinner = findViewById(R.id.fraction_operation);
        // The array index is the position number tested everywhere else: 0 to 3 are the arithmetic
        // branches, 4 the comparison, 5 simplifying, 6 decimal conversion and 7 the mixed-number
        // conversion.
        String[] operations = {getString(R.string.fraction_add),getString(R.string.fraction_subtract),
                getString(R.string.fraction_multiply),getString(R.string.fraction_divide),
                getString(R.string.fraction_compare),getString(R.string.fraction_simplify),
                getString(R.string.fraction_decimal_to_fraction),getString(R.string.fraction_mixed_to_improper)};

        // The built-in simple spinner layouts show each entry as a single line of text.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, operations);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        operationSpinner.setAdapter(adapter);

        // Runs when an entry is selected; it only changes visibility and clears the old result and
        // does no calculation.
        operationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Positions 0 to 4 share the two-fraction panel; only the symbol shown between the
                // two fractions differs.
                if (position<5) {
                    findViewById(R.id.fraction_linearlayout1).setVisibility(View.VISIBLE);
                    findViewById(R.id.fraction_linearlayout2).setVisibility(View.GONE);
                    findViewById(R.id.fraction_linearlayout3).setVisibility(View.GONE);
                    findViewById(R.id.fraction_linearlayout4).setVisibility(View.GONE);
                    // Plain Unicode characters are used here because setText shows text literally
                    // and does not decode HTML entities; position 0 keeps the plus sign.
                    String sign = "+";
                    if (position == 1)
                        sign = "\u2212";
                    else if (position == 2)
                        sign = "\u00d7";
                    else if (position == 3)
                        sign = "\u00f7";
                    else if (position == 4)
                        sign = "&";
                    // The sign view is only updated for positions 0 to 4; the other panels do not
                    // show it.
                    TextView fraction_operation_sign = findViewById(R.id.fraction_operation_sign);
                    fraction_operation_sign.setText(sign);
                } else if (position == 5) {
                    // The single-fraction panel used for simplifying.
                    findViewById(R.id.fraction_linearlayout2).setVisibility(View.VISIBLE);
                    findViewById(R.id.fraction_linearlayout1).setVisibility(View.GONE);
                    findViewById(R.id.fraction_linearlayout3).setVisibility(View.GONE);
                    findViewById(R.id.fraction_linearlayout4).setVisibility(View.GONE);
                } else if (position == 6) {
                    // The panel holding the one decimal field.
                    findViewById(R.id.fraction_linearlayout3).setVisibility(View.VISIBLE);
                    findViewById(R.id.fraction_linearlayout1).setVisibility(View.GONE);
                    findViewById(R.id.fraction_linearlayout2).setVisibility(View.GONE);
                    findViewById(R.id.fraction_linearlayout4).setVisibility(View.GONE);
                } else if (position == 7) {
                    // The panel with a whole-number field plus numerator and denominator, used in
                    // both conversion directions.
                    findViewById(R.id.fraction_linearlayout4).setVisibility(View.VISIBLE);
                    findViewById(R.id.fraction_linearlayout1).setVisibility(View.GONE);
                    findViewById(R.id.fraction_linearlayout2).setVisibility(View.GONE);
                    findViewById(R.id.fraction_linearlayout3).setVisibility(View.GONE);
                }

                // Removing the previous result stops an explanation from staying beside the inputs
                // of another operation. The lookup is null when nothing has been calculated yet,
                // which is why the check comes first.
                WebView webView = findViewById(R.id.id_web_view);
                if (webView != null) {
                    LinearLayout webViewHolder = findViewById(R.id.fraction_container);
                    webViewHolder.removeView(webView);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Each return to the foreground counts once: a stored 4 becomes 5 here and is saved in onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();

        prefs = getSharedPreferences("saved_data",Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first run stores 1.
        usageCount = prefs.getInt("used", 0)+1;
    }

    @Override
    protected void onStop(){
        super.onStop();

        // prefs comes from onResume, which runs before onStop in the activity lifecycle.
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("used", usageCount);
        // commit writes synchronously before onStop returns.
        prefsEditor.commit();
    }

    /**
     * Builds one HTML string in output for the selected operation, then replaces the result
     * WebView with a new one that shows it. Invalid input gives a short red message instead of a
     * full page.
     */
    public void onCalculate(View view){
        MathHelper.hideKeyboard(this);
        String output = "";
        // Scratch buffer for one explanation line; only the multiply and divide branches use it.
        String k = "";
        // p over s is the first fraction and q over t the second; after an LCM step they hold the
        // rescaled values.
        int p,q,s,t;
        // l and i are reused with different meanings in each branch: LCM, GCD, the bound on trial
        // divisors, the scaled decimal, or the index of the decimal point.
        int l,i;
        boolean error;
        // Read again here instead of being stored by the listener, so the current selection
        // decides which fields are parsed.
        int op = operationSpinner.getSelectedItemPosition();
        if (op < 5) {
            EditText num1 = findViewById(R.id.fraction_num1);
            EditText den1 = findViewById(R.id.fraction_den1);
            EditText num2 = findViewById(R.id.fraction_num2);
            EditText den2 = findViewById(R.id.fraction_den2);
            error = false;
            // One empty or non-integer field rejects all four. The 1s in the catch only satisfy
            // Java's definite assignment; the error flag stops them from reaching any calculation.
            try{
                p = Integer.parseInt(num1.getText().toString());
                s = Integer.parseInt(den1.getText().toString());
                q = Integer.parseInt(num2.getText().toString());
                t = Integer.parseInt(den2.getText().toString());
            }catch(NumberFormatException e){
                error =true;
                p = q = s = t = 1;
            }

            if (error) {
                output = "<font color=\"red\">Invalid entries!</font>";
            } else if (op == 0) {
                // A zero denominator is refused before any division by s or t.
                if (s ==0 || t==0) {
                    output = "<font color=\"red\">Invalid entries!</font>";
                } else {
                    // The style block gives fractionHtml's spans their stacked layout. Each branch
                    // repeats the same head, so a style change has to be made in every copy.
                    output += "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">" +
                            ".fraction {display: inline-block;vertical-align: middle; margin: 0 0.2em 0.4ex;text-align: center;}" +
                            ".fraction > span {display: block;padding-top: 0.15em;}" +
                            ".fraction span.fdn {border-top: thin solid black;}" +
                            ".fraction span.bar {display: none;}</style>" +
                            "</head><body>";
                    // Equal denominators skip the LCM step and go straight to adding numerators.
                    if (s != t) {
                        // Find LCM of the two denominators
                        l = MathHelper.lcm(Math.abs(s), Math.abs(t));
                        // Writing out equivalent fractions with denominator lcm
                        output += "<p>Find LCM of the two denominators. LCM of " + s
                                + " and " + t
                                + " is " + l
                                + ".</p>";
                        output += "<p>Find equivalent fractions with denominator " + l + ":</p>";
                        // l is a multiple of both |s| and |t|, so l / s divides exactly. With a
                        // negative denominator the multiplier is negative: for s = -4 and t = 6, l
                        // is 12 and the multiplier is -3, so p/-4 becomes -3p/12, which has the
                        // same value.
                        output += "<p>For the 1st fraction, since " +
                                s + " &times; " + (l / s) // multiplier
                                + " = " + l
                                + ",<br/>" +
                                fractionHtml("" + p, s + "");
                        output += " = " +
                                fractionHtml(p + " &times; " + l / s, s + " &times; " + l / s);
                        output += " = " +
                                fractionHtml("" + l / s * p, l + "");
                        output += "</p>";
                        output += "<p>Likewise, for the 2nd fraction, since " +
                                t + " &times; " + (l / t) // multiplier
                                + " = " + l
                                + ",<br/>" +
                                fractionHtml("" + q, t + "");
                        output += " = " +
                                fractionHtml(q + " &times; " + l / t, t + " &times; " + l / t);
                        output += " = " +
                                fractionHtml("" + l / t * q, l + "");
                        output += "</p>";
                        // Continue with the equivalent fractions
                        p = l / s * p;
                        q = l / t * q;
                        s = l;
                        t = l;
                    }
                    // For 1/4 + 1/6 this is 3 + 2 = 5 over 12.
                    int sum = p + q;
                    output +=
                            "<p>Since " +
                                    fractionHtml("" + p, "" + s) +
                                    " and " +
                                    fractionHtml("" + q, "" + t) +
                                    " are like fractions, therefore:</p><p>" +
                                    fractionHtml("" + p, "" + s) +
                                    " + " +
                                    fractionHtml("" + q, "" + t) +
                                    " = " +
                                    fractionHtml(p + " + " + q, "" + s);
                    output += " = " +
                            fractionHtml(sum + "", "" + s);
                    output += "</p>";
                    // Reduction divides both parts by their GCD. For 1/4 + 1/12 the sum is 4/12,
                    // the divisor is 4 and the answer shown is 1/3; for 5/12 the divisor is 1 and
                    // no reduction step is written.
                    int divisor = MathHelper.gcd(Math.abs(sum), Math.abs(s));
                    if (divisor > 1){
                        output += "<p>After reducing the fraction, the answer is " +
                                fractionHtml("" + sum / divisor, s / divisor + "");
                        output += "</p>";
                    }
                    output += "</body></html>";
                }
            } else if (op == 1) {
                // Same checks and LCM steps as addition, with a minus sign in the explanation and
                // in the result.
                if (s ==0 || t==0) {
                    output = "<font color=\"red\">Invalid entries!</font>";
                } else {
                    output += "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">" +
                            ".fraction {display: inline-block;vertical-align: middle; margin: 0 0.2em 0.4ex;text-align: center;}" +
                            ".fraction > span {display: block;padding-top: 0.15em;}" +
                            ".fraction span.fdn {border-top: thin solid black;}" +
                            ".fraction span.bar {display: none;}</style>" +
                            "</head><body>";
                    // After this block p and q share the denominator l, as in the addition branch.
                    if (s != t) {
                        // Find LCM of the two denominators
                        l = MathHelper.lcm(Math.abs(s), Math.abs(t));
                        // Writing out equivalent fractions with denominator lcm
                        output += "<p>Find LCM of the two denominators. LCM of " + s
                                + " and " + t
                                + " is " + l
                                + ".</p>";
                        output += "<p>Find equivalent fractions with denominator " + l + ":</p>";
                        output += "<p>For the 1st fraction, since " +
                                s + " &times; " + (l / s) // multiplier
                                + " = " + l
                                + ",<br/>" +
                                fractionHtml("" + p, s + "");
                        output += " = " +
                                fractionHtml(p + " &times; " + l / s, s + " &times; " + l / s);
                        output += " = " +
                                fractionHtml("" + l / s * p, l + "");
                        output += "</p>";
                        output += "<p>Likewise, for the 2nd fraction, since " +
                                t + " &times; " + (l / t) // multiplier
                                + " = " + l
                                + ",<br/>" +
                                fractionHtml("" + q, t + "");
                        output += " = " +
                                fractionHtml(q + " &times; " + l / t, t + " &times; " + l / t);
                        output += " = " +
                                fractionHtml("" + l / t * q, l + "");
                        output += "</p>";
                        // Continue with the equivalent fractions
                        p = l / s * p;
                        q = l / t * q;
                        s = l;
                        t = l;
                    }
                    // Example: 5/6 − 1/3 gives l = 6, p = 5, q = 2 and a difference of 3 over 6.
                    int difference = p - q;
                    output +=
                            "<p>Since " +
                                    fractionHtml("" + p, "" + s) +
                                    " and " +
                                    fractionHtml("" + q, "" + t) +
                                    " are like fractions, therefore:</p><p>" +
                                    fractionHtml("" + p, "" + s) +
                                    " &minus; " +
                                    fractionHtml("" + q, "" + t) +
                                    " = " +
                                    fractionHtml(p + " &minus; " + q, "" + s);
                    output += " = " +
                            fractionHtml(difference + "", "" + s);
                    output += "</p>";
                    // For 3/6 the divisor is 3 and the answer shown is 1/2.
                    int divisor = MathHelper.gcd(Math.abs(difference), Math.abs(s));
                    if (divisor > 1){
                        output += "<p>After reducing the fraction, the answer is " +
                                fractionHtml("" + difference / divisor, s / divisor + "");
                        output += "</p>";
                    }
                    output += "</body></html>";
                }
            } else if (op == 2) {
                // A zero numerator is accepted here; only the denominators must be non-zero.
                if (s ==0 || t==0) {
                    output = "<font color=\"red\">Invalid entries!</font>";
                } else {
                    output += "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">" +
                            ".fraction {display: inline-block;vertical-align: middle; margin: 0 0.2em 0.4ex;text-align: center;}" +
                            ".fraction > span {display: block;padding-top: 0.15em;}" +
                            ".fraction span.fdn {border-top: thin solid black;}" +
                            ".fraction span.bar {display: none;}</style>" +
                            "</head><body>";
                    output +=
                            "<p>Simply multiply the numerators and denominators separately:</p>";
                    // No common denominator is needed: 2/3 × 3/4 gives 6 over 12.
                    int productNumerator = p * q;
                    int productDenominator = s * t;
                    k =
                            "<p>" + fractionHtml("" + p, s + "");
                    k += " &times; " +
                            fractionHtml("" + q, t + "");
                    k += " = " +
                            fractionHtml(p + " &times; " + q, s + " &times; " + t);
                    k += " = " +
                            fractionHtml("" + productNumerator, productDenominator + "") + "</p>";
                    output += k;
                    // gcd(6, 12) = 6, so that example is shown reduced to 1/2.
                    int divisor = MathHelper.gcd(Math.abs(productNumerator), Math.abs(productDenominator));
                    if (divisor > 1){
                        output += "<p>After reducing the fraction, the answer is " +
                                fractionHtml("" + productNumerator / divisor, productDenominator / divisor + "");
                        output += "</p>";
                    }
                    output += "</body></html>";
                }
            } else if (op == 3){
                // Also refuses q equal to 0, because that numerator becomes a denominator once the
                // divisor is inverted.
                if (s ==0 || t==0 || q==0) {
                    output = "<font color=\"red\">Invalid entries!</font>";
                } else {
                    output += "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">" +
                            ".fraction {display: inline-block;vertical-align: middle; margin: 0 0.2em 0.4ex;text-align: center;}" +
                            ".fraction > span {display: block;padding-top: 0.15em;}" +
                            ".fraction span.fdn {border-top: thin solid black;}" +
                            ".fraction span.bar {display: none;}</style>" +
                            "</head><body>";
                    output +=
                            "<p>Find the reciprocal of the divisor and multiply it with the dividend</p>";
                    // A divisor whose numerator q is zero has no reciprocal and was refused above.
                    k =
                            "<p>Reciprocal of " +
                                    fractionHtml("" + q, t + "");
                    k += " is " +
                            fractionHtml(t + "", q + "") + "</p>";
                    output += k;
                    k =
                            "<p>Therefore, " +
                                    fractionHtml("" + p, s + "");
                    k += " &divide; " +
                            fractionHtml("" + q, t + "");
                    k += " = " +
                            fractionHtml("" + p, s + "");
                    k += " &times; " +
                            fractionHtml(t + "", q + "");
                    k += " = " +
                            fractionHtml(p + " &times; " + t, s + " &times; " + q);
                    k += " = " +
                            fractionHtml("" + (p * t), s * q + "") + "</p>";
                    output += k;
                    // Reduce
                    int divisor = MathHelper.gcd(Math.abs(p*t),Math.abs(s*q));
                    if(divisor > 1){
                        output += "<p>After reducing the fraction, the answer is " +
                                fractionHtml((p * t)/divisor + "",
                                        (s * q)/divisor + "");
                        output += "</p>";
                    }
                    output += "</body></html>";
                }
            } else if (op == 4){
                if (s ==0 || t==0) {
                    output = "<font color=\"red\">Invalid entries!</font>";
                } else {
                    output += "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">" +
                            ".fraction {display: inline-block;vertical-align: middle; margin: 0 0.2em 0.4ex;text-align: center;}" +
                            ".fraction > span {display: block;padding-top: 0.15em;}" +
                            ".fraction span.fdn {border-top: thin solid black;}" +
                            ".fraction span.bar {display: none;}</style>" +
                            "</head><body>";
                    // Cross products decide the relation between the two fractions; when the
                    // denominators have opposite signs, the relation flips.
                    int flip = Integer.signum(s) * Integer.signum(t);
                    // Example: 1/2 against 2/-3 has flip -1, left = 1 × -3 × -1 = 3 and right = 2
                    // × 2 × -1 = -4, so ">" is chosen, which matches 1/2 > -2/3. Without the flip
                    // the sign would point the other way.
                    int left = p * t * flip;
                    int right = q * s * flip;
                    // The relation is decided once from the cross products, before any LCM text,
                    // and the same symbol is used for both the rescaled and the original pair
                    // below.
                    String sign = left < right ? " &lt; " : left == right ? " = " : " &gt; ";
                    // For unequal denominators the explanation rescales both fractions to the LCM
                    // as in addition, but p, q, s and t are left unchanged.
                    if (s != t) {
                        // Find LCM of the two denominators
                        l = MathHelper.lcm(Math.abs(s), Math.abs(t));
                        output += "<p>Find LCM of the two denominators. LCM of " + s
                                + " and " + t
                                + " is " + l
                                + ".</p>";
                        output += "<p>Find equivalent fractions with denominator " + l + ":</p>";
                        output += "<p>For the 1st fraction, since " +
                                s + " &times; " + (l / s) // multiplier
                                + " = " + l
                                + ",<br/>" +
                                fractionHtml("" + p, s + "");
                        output += " = " +
                                fractionHtml(p + " &times; " + l / s, s + " &times; " + l / s);
                        output += " = " +
                                fractionHtml("" + l / s * p, l + "");
                        output += "</p>";
                        output += "<p>Likewise, for the 2nd fraction, since " +
                                t + " &times; " + (l / t) // multiplier
                                + " = " + l
                                + ",<br/>" +
                                fractionHtml("" + q, t + "");
                        output += " = " +
                                fractionHtml(q + " &times; " + l / t, t + " &times; " + l / t);
                        output += " = " +
                                fractionHtml("" + l / t * q, l + "");
                        output += "</p>";
                        output += "<p>Since the denominators are the same now, the fraction with the bigger numerator is the greater fraction</p>";
                        // Shows the relation first on the rescaled numerators and then on the
                        // fractions as entered.
                        output += "<p>Therefore, " +
                                fractionHtml("" + l / s * p, "" + l) +
                                sign +
                                fractionHtml("" + l / t * q, "" + l) +
                                " or " +
                                fractionHtml("" + p, "" + s) +
                                sign +
                                fractionHtml("" + q, "" + t) +
                                "</p>";
                    } else {
                        // Equal denominators mean only the numerators differ, so no LCM step is
                        // shown.
                        output += "<p>Since the denominators are the same, the fraction with the bigger numerator is the greater fraction</p>";
                        output += "<p>Therefore, " +
                                fractionHtml("" + p, "" + s) +
                                sign +
                                fractionHtml("" + q, "" + t) +
                                "</p>";
                    }
                    output += "</body></html>";
                }
            }
        } else if (op == 5) {
            // Simplifying reads a single numerator and denominator.
            EditText improperFractionNumerator = findViewById(R.id.improper_fraction_numerator);
            EditText improperFractionDenominator = findViewById(R.id.improper_fraction_denominator);
            error = false;
            try{
                // This catch takes any Exception, while the two-fraction branch catches only
                // NumberFormatException.
                p = Integer.parseInt(improperFractionNumerator.getText().toString());
                q = Integer.parseInt(improperFractionDenominator.getText().toString());
            }catch(Exception e){
                error = true;
                // Placeholder values that satisfy definite assignment; the error check right after
                // keeps them out of any calculation.
                p = q = 1;
            }
            if (error) {
                output = "<font color=\"red\">Invalid entry!</font>";
            } else if(q != 0){
                output += "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">" +
                        ".fraction {display: inline-block;vertical-align: middle; margin: 0 0.2em 0.4ex;text-align: center;}" +
                        ".fraction > span {display: block;padding-top: 0.15em;}" +
                        ".fraction span.fdn {border-top: thin solid black;}" +
                        ".fraction span.bar {display: none;}</style>" +
                        "</head><body>";
                output += "<p><u>1st Method</u></p>";
                // First method: divide once by the GCD. For 12/18 the GCD is 6 and the reduced
                // fraction is 2/3.
                l = MathHelper.gcd(Math.abs(p), Math.abs(q));
                output += "<p>Find the GCD (or GCF) of numerator and denominator. The GCF of " + p
                        + " and " + q +
                        " is " + l
                        + "</p>";
                // A GCD of 1 means nothing can be cancelled.
                if (l == 1){
                    String begining = fractionHtml(""+p,""+q);
                    output += "<p>" +
                            begining +
                            " is already in the simplest form</p>";
                } else {
                    output +=
                    "<p>Divide both the numerator and denominator by the GCF<br/>";
                    output += fractionHtml(p + " &divide; " + l, q + " &divide; "
                            + l);
                    output += "</p>";
                    output += "<p>Reduced fraction: " + fractionHtml("" + p / l, q / l + "");
                    output += "</p>";
                }
                String secondMethod;
                // The second method is only added when both magnitudes exceed 1, so a fraction
                // like 1/5 gets only the first method.
                if(Math.abs(p)>1 && Math.abs(q)>1) {
                    secondMethod = "<p><u>2nd Method</u></p>";
                    secondMethod += "<p>We divide both the numerator and the denominator by the sequence of prime factors viz., 2, 3, 5, 7, ... in this order repeatedly so long as the quotient is evenly divisible by that number.</p>";

                    // Trial divisors start from 2 and stop at the smaller magnitude, since no
                    // larger number can divide both parts.
                    if (Math.abs(p) < Math.abs(q)) {
                        l = Math.abs(p);
                    } else {
                        l = Math.abs(q);
                    }

                    int currentNumerator = p;
                    int currentDenominator = q;
                    i = 2;
                    // Trace for 12/18: i = 2 divides both, giving 6/9 and l = 6; 2 does not divide
                    // 9, so i becomes 3, giving 2/3 and l = 2; then i = 3 exceeds l and the loop
                    // ends. Composite i values are tried too, but they never divide both parts
                    // because their prime factors were already removed.
                    while (i <= l) {
                        // Keep dividing by the same factor while it divides both parts
                        if (currentNumerator % i == 0 && currentDenominator % i == 0) {
                            secondMethod +=
                                    "<p>" +
                                            fractionHtml("" + currentNumerator, "" + currentDenominator);
                            secondMethod += " = " +
                                    fractionHtml(currentNumerator + " &divide; " + i, currentDenominator + " &divide; " + i);
                            secondMethod += " = " +
                                    fractionHtml("" + currentNumerator / i, "" + currentDenominator / i) + "</p>";
                            // l shrinks along with the parts, so the loop stops once i passes the
                            // smaller remaining magnitude.
                            l /= i;
                            currentNumerator /= i;
                            currentDenominator /= i;
                            // Skips the increment so the same divisor is tried again, for example
                            // dividing 8/16 by 2 three times.
                            continue;
                        }
                        i++;
                    }
                    // Whether any division step was written is detected by searching the text for
                    // "&divide;". The introductory paragraph above must therefore never contain
                    // that entity.
                    if(!secondMethod.contains("&divide;")) {
                        secondMethod += "<p>" + fractionHtml("" + p, "" + q);
                        secondMethod += " is already in the simplest form</p>";
                    }
                } else {
                    // No second method is shown when either magnitude is 0 or 1.
                    secondMethod = "";
                }
                output += secondMethod;
                output += "</body></html>";
            } else {
                output = "<font color=\"red\">Invalid entry!</font>";
            }
        } else if (op == 6) {
            // Decimal to fraction reads one field that must contain a decimal point.
            EditText decimal = findViewById(R.id.fraction_decimal);
            error = false;
            double m;
            try{
                // Any text that fails parseDouble becomes the error message. The point is located
                // in the raw text below, not in the parsed number.
                m = Double.parseDouble(decimal.getText().toString());
            }catch(Exception e){
                error = true;
                m = 0.0;
            }
            if (error) {
                output = "<font color=\"red\">Invalid entry!</font>";
            } else {
                // -1 when the text has no point; that case reaches the last else and asks for a
                // point.
                i = decimal.getText().toString().indexOf('.');
                // One to nine digits must follow the point, so that the power of ten below fits
                // an int.
                int digits = decimal.getText().length() - i - 1;
                // Example: "0.25" has the point at index 1 and length 4, giving 2 digits, which is
                // within the allowed 1 to 9.
                if (i > -1 && (digits < 1 || digits > 9)) {
                    output = "<font color=\"red\">Enter one to nine digits after the decimal point!</font>";
                } else if(i>-1){
                    output += "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">" +
                            ".fraction {display: inline-block;vertical-align: middle; margin: 0 0.2em 0.4ex;text-align: center;}" +
                            ".fraction > span {display: block;padding-top: 0.15em;}" +
                            ".fraction span.fdn {border-top: thin solid black;}" +
                            ".fraction span.bar {display: none;}</style>" +
                            "</head><body>";
                    // m is printed with Double's own formatting, so the shown value can differ
                    // from the text typed, such as 0.5 for "0.50".
                    output += "<p>Write down " + m + " divided by 1: " +
                            fractionHtml(m + "", "1");
                    output += "</p>";
                    // Length of the text from the decimal point on, point included
                    i = decimal.getText().toString().substring(i).length();
                    // For "0.25" the substring is ".25" with length 3, so the power is 10 squared
                    // = 100.
                    int power = (int) Math.pow(10, i - 1);
                    output +=
                            "<p>Multiply both numerator and denominator by " +
                                    power +
                                    " (You have to multiply 10 for every number after the decimal point so that is ";
                    // Writes i − 2 factors of "10 ×" and then a final 10, i − 1 tens in all; for
                    // ".125" this gives 10 × 10 × 10 = 1000.
                    if(power==10){
                        output += "10):";
                    }
                    else{
                        for(int y=0;y<i-2;y++){
                            output += "10 &times; ";
                        }
                        output += "10 = " + power + "):";
                    }
                    output += "</p>";
                    // Rounding absorbs binary floating-point error: 0.29 × 100 evaluates to
                    // 28.999999999999996 and rounds to 29.
                    l = (int) Math.round(power * m);
                    output +=
                            "<p>" + fractionHtml("" + m, "1");
                    output +=
                            " = " +
                                    fractionHtml(m + " &times; " + power, "1 &times; " + power);
                    output +=
                            " = " +
                                    fractionHtml("" + l, power + "") +
                                    "</p>";
                    // For 0.25 this is gcd(25, 100) = 25, so the answer shown is 1/4.
                    int divisor = MathHelper.gcd(Math.abs(l),Math.abs(power));
                    if(divisor > 1){
                        output += "<p>After reducing the fraction, the answer is " +
                                fractionHtml("" + l/divisor, "" + power/divisor);
                        output += "</p>";
                    }
                    output += "</body></html>";
                } else {
                    // Reached when the text has no decimal point at all.
                    output = "<font color=\"red\">Enter a number with decimal point!</font>";
                }
            }
        } else if (op == 7){
            // The mixed-number panel works in both directions: with a whole number it builds an
            // improper fraction, and without one it splits the fraction into a mixed number.
            EditText improperFractionNumeratorEditText = findViewById(R.id.improper_fraction_numerator_mixed);
            EditText improperFractionDenominatorEditText = findViewById(R.id.improper_fraction_denominator_mixed);
            EditText improperFractionWholeNumberEditText = findViewById(R.id.improper_fraction_whole_number);

            int improperFractionNumerator, improperFractionDenominator;
            // The try also covers Integer.valueOf for the whole number further down, so
            // non-numeric whole-number text ends in the catch at the bottom.
            try{
                improperFractionNumerator = Integer.parseInt(improperFractionNumeratorEditText.getText().toString());
                improperFractionDenominator = Integer.parseInt(improperFractionDenominatorEditText.getText().toString());
                // Zero or negative denominators are refused, so the division and remainder below
                // never divide by zero.
                if (improperFractionDenominator <= 0) {
                    output = "<font color=\"red\">Invalid entries!</font>";
                } else {
                    String wholeNumberString = improperFractionWholeNumberEditText.getText().toString();
                    // A non-empty whole-number field selects mixed to improper; an empty one
                    // selects improper to mixed.
                    if (wholeNumberString.length() > 0) {
                        // A lone minus sign is caught here and shows the same message as other
                        // invalid entries.
                        if (wholeNumberString.equals("-")) {
                            output = "<font color=\"red\">Invalid entries!</font>";
                        } else {
                            // The fraction part of a mixed number has to be proper, so its
                            // numerator must be smaller than its denominator.
                            if (improperFractionNumerator >= improperFractionDenominator) {
                                output = "<font color=\"red\">Invalid entry!</font>";
                            } else {
                                int wholeNumber = Integer.valueOf(wholeNumberString);

                                output += "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">" +
                                        ".fraction {display: inline-block;vertical-align: middle; margin: 0 0.2em 0.4ex;text-align: center;}" +
                                        ".fraction > span {display: block;padding-top: 0.15em;}" +
                                        ".fraction span.fdn {border-top: thin solid black;}" +
                                        ".fraction span.bar {display: none;}</style>" +
                                        "</head><body>";
                                // Works with the magnitude and adds the sign at the end. For -2
                                // and 3/4: 2 × 4 = 8, then 8 + 3 = 11, giving 11/4 and then −11/4.
                                output += "<p>Multiply the whole number (" + Math.abs(wholeNumber) + ")";
                                if (wholeNumber < 0) {
                                    output += " ignoring the -ve sign";
                                }
                                output += " by the fraction's denominator (" +
                                        improperFractionDenominator +
                                        "):<br/>";
                                output += Math.abs(wholeNumber) + " &times; " + improperFractionDenominator +
                                        " = " + Math.abs(wholeNumber)*improperFractionDenominator + "</p>";
                                output += "<p>Add the fraction's numerator (" + improperFractionNumerator + ") to that: <br/>";
                                output += Math.abs(wholeNumber)*improperFractionDenominator + " + " + improperFractionNumerator +
                                        " = " + (Math.abs(wholeNumber)*improperFractionDenominator + improperFractionNumerator) + "</p>";
                                output += "<p>Then put that above the denominator, like this: " +
                                        fractionHtml("" + (Math.abs(wholeNumber)*improperFractionDenominator + improperFractionNumerator),
                                                "" + improperFractionDenominator) + "</p>";

                                // Only the whole number decides the sign.
                                if (wholeNumber < 0) {
                                    output += "<p>Put the negative sign on the numerator: " +
                                            fractionHtml("&minus;" + (Math.abs(wholeNumber)*improperFractionDenominator + improperFractionNumerator),
                                                    "" + improperFractionDenominator) + "</p>";
                                }

                                output += "</body></html>";
                            }
                        }
                    } else {
                        // A proper fraction has no whole part, so only an explanation is shown.
                        if (improperFractionNumerator < improperFractionDenominator) {
                            output += "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">" +
                                    ".fraction {display: inline-block;vertical-align: middle; margin: 0 0.2em 0.4ex;text-align: center;}" +
                                    ".fraction > span {display: block;padding-top: 0.15em;}" +
                                    ".fraction span.fdn {border-top: thin solid black;}" +
                                    ".fraction span.bar {display: none;}</style>" +
                                    "</head><body>";

                            output += "<p>" + fractionHtml("" + improperFractionNumerator,"" + improperFractionDenominator) + " is a proper fraction. Only improper fractions, where, the numerator is greater than or equal to the denominator can be written as mixed number.</p>";

                            output += "</body></html>";
                        } else {
                            output += "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">" +
                                    ".fraction {display: inline-block;vertical-align: middle; margin: 0 0.2em 0.4ex;text-align: center;}" +
                                    ".fraction > span {display: block;padding-top: 0.15em;}" +
                                    ".fraction span.fdn {border-top: thin solid black;}" +
                                    ".fraction span.bar {display: none;}</style>" +
                                    "</head><body>";

                            // Example: 11/4 gives quotient 2 and remainder 3, written as 2
                            // followed by 3/4.
                            output +=
                                    "<p>Divide the numerator by the denominator using long division.";
                            output +=
                                    "<p>" +
                                            improperFractionNumerator +
                                            " &divide; " +
                                            improperFractionDenominator +
                                            " = " +
                                            improperFractionNumerator / improperFractionDenominator +
                                            " with a remainder of " + improperFractionNumerator % improperFractionDenominator + "</p>";
                            output +=
                                    "<p>Write down the quotient (" +
                                            improperFractionNumerator / improperFractionDenominator +
                                            ") and then write down the remainder (" + improperFractionNumerator % improperFractionDenominator +
                                    ") above the denominator (" + improperFractionDenominator + "), like this:";
                            // The quotient is placed directly before the stacked fraction, so the
                            // two read as one mixed number.
                            output += "<p>" + fractionHtml(improperFractionNumerator + "", improperFractionDenominator + "") + " = " +
                                    (improperFractionNumerator / improperFractionDenominator) +
                                    fractionHtml((improperFractionNumerator % improperFractionDenominator) + "",
                                            improperFractionDenominator + "") + "</p>";

                            output += "</body></html>";
                        }
                    }
                }
            }catch(NumberFormatException e){
                output = "<font color=\"red\">Invalid entries!</font>";
            }
        }

        // The WebView for the result is added to this container, below the inputs.
        LinearLayout webViewHolder = findViewById(R.id.fraction_container);

        //Remove old WebView if exists
        View oldResults = webViewHolder.findViewById(R.id.id_web_view);
        // At most one result view is kept; the old one is removed before the new one is added.
        if (oldResults != null) {
            webViewHolder.removeView(webViewHolder.findViewById(R.id.id_web_view));
        }
        // A new WebView is created for each calculation instead of reloading the old one.
        WebView web = new WebView(this);
        // This id lets the next calculation and the spinner listener find and remove this view.
        web.setId(R.id.id_web_view);

        //Data encoding to avoid escaping
        String data = Base64.encodeToString(output.getBytes(), Base64.NO_PADDING);
        web.loadData(data, "text/html", "base64");

        // Appended after the existing children, so the result appears at the end of the container.
        webViewHolder.addView(web);
    }
}
