/*
 * Solves one-variable linear equations of four shapes and shows each solution as a step-by-step
 * HTML page. onCreate puts an adaptive banner ad into adContainer and fills the spinner with four
 * modes. Choosing a mode shows only that mode's input group and removes any earlier result. s
 * reads the selected mode's EditTexts as ints and builds a page from HTML_HEADER_1, fraction
 * markup and HTML_TAIL, then swaps in a new WebView under results to show it. onResume reads a use
 * counter from the "saved_data" preferences and onStop writes it back, using the prefs reference
 * onResume stored.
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

import com.google.android.gms.ads.MobileAds;

import util.MathHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity behind activity_linear_one. Between calls it keeps only the ad views, the spinner and
 * the preference-backed counter; each solve rebuilds its page from scratch.
 */
public class LinearOne extends AppCompatActivity {

    // HTML page head with the styles for stacked fractions
    private static final String HTML_HEADER_1 = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">"
            + ".fraction {display: inline-block;vertical-align: middle; margin: 0 0.2em 0.4ex;text-align: center;}.fraction > span {display: block;padding-top: 0.15em;}.fraction span.fdn {border-top: thin solid black;}.fraction span.bar {display: none;}</style></head><body>";
    /**
     * Closes the document opened by HTML_HEADER_1. Every successful branch of s appends it last,
     * while the red error strings are sent without either part.
     */
    private static final String HTML_TAIL = "</body></html>";

    /**
     * Layout slot that receives the AdView created in onCreate.
     */
    private FrameLayout adContainer;
    /**
     * Created in onCreate and given its unit id there; loadAd then sets its size and requests an
     * ad.
     */
    private AdView adView;
    Spinner modeSpinner;
    /**
     * Assigned in onResume and read again in onStop to write the counter back.
     */
    SharedPreferences prefs;
    /**
     * Holds the stored use count plus one, taken in onResume. Because onStop writes it under the
     * same "used" key, each resume-to-stop cycle raises the stored value by one: 4 stored becomes
     * 5.
     */
    int usedCount;

    // generate FRACTIONS
    private String fraction(String p, String q) {
        // Returns markup only. p and q go in as raw HTML, so callers can pass <b>x</b> or &times;
        // expressions. The header's CSS stacks the two spans, hides the slash span and draws a top
        // border on the denominator as the fraction line.
        return  "<span class=\"fraction\"><span class=\"fup\">" + p +
                "</span><span class=\"bar\">/</span><span class=\"fdn\">" +
                q + "</span></span>";
    }

    // determine ad size for device
    private AdSize adSize() {
        // The screen width is converted to density-independent pixels because the adaptive banner
        // call takes its width in dp. For example, 1080 px at density 2.625 gives 411 dp once the
        // int cast drops the fraction.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        // adaptive banner size for the screen width in dp
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // load ads when activity launches
    private void loadAd() {
        // A plain request with no extra options. The size is worked out afresh from the current
        // display on each call.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = adSize();
        // Sets ad size for adView before loading request
        adView.setAdSize(adSize);
        // Loads ad into adView
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linear_one);
        // init Google Ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // create adContainer instance
        adContainer = findViewById(R.id.adContainer);
        // provide the AdContainer with a unique adView
        adView = new AdView( this);
        // The unit id comes from a string resource and is set before loadAd. loadAd runs straight
        // after, without waiting for the initialization callback above, which does nothing.
        adView.setAdUnitId(getString(R.string.testBannerAdUnitId));
        adContainer.addView(adView);
        // Load an ad into the Google AdMob Banner ad.
        loadAd();
        // initialize spinner widget
        modeSpinner = findViewById(R.id.spinner);
        // create an array
        String[] numLinOne = new String[]{
                getString(R.string.simpEq),
                getString(R.string.insertBack),
                getString(R.string.rationalLike),
                getString(R.string.rationalUnLike)
        };
        // create an adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, numLinOne);
        // set simple_spinner_drop_down layout resource to create drop down views
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // set adapter to interact with data
        modeSpinner.setAdapter(adapter);
        // get Spinner selection item on click
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The order of numLinOne fixes the positions that this listener and s both switch on:
            // 0 is a·x = b, 1 is a·x + c = b, 2 has x terms on both sides, and 3 is a proportion
            // with one blank field.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Each branch shows one of the four input groups and hides the other three with
                // GONE, so hidden groups take no layout space. A position outside 0 to 3 leaves
                // visibility as it was.
                if(pos == 0) {
                    findViewById(R.id.input_simple).setVisibility(View.VISIBLE);
                    findViewById(R.id.like_rationals).setVisibility(View.GONE);
                    findViewById(R.id.transpose).setVisibility(View.GONE);
                    findViewById(R.id.unlike_rationals).setVisibility(View.GONE);
                } else if(pos == 1) {
                    findViewById(R.id.transpose).setVisibility(View.VISIBLE);
                    findViewById(R.id.input_simple).setVisibility(View.GONE);
                    findViewById(R.id.like_rationals).setVisibility(View.GONE);
                    findViewById(R.id.unlike_rationals).setVisibility(View.GONE);
                } else if(pos == 2) {
                    findViewById(R.id.like_rationals).setVisibility(View.VISIBLE);
                    findViewById(R.id.input_simple).setVisibility(View.GONE);
                    findViewById(R.id.transpose).setVisibility(View.GONE);
                    findViewById(R.id.unlike_rationals).setVisibility(View.GONE);
                } else if(pos == 3) {
                    findViewById(R.id.unlike_rationals).setVisibility(View.VISIBLE);
                    findViewById(R.id.input_simple).setVisibility(View.GONE);
                    findViewById(R.id.transpose).setVisibility(View.GONE);
                    findViewById(R.id.like_rationals).setVisibility(View.GONE);
                }
                // Remove webview if it exists
                WebView resultView = findViewById(R.id.result);
                // A previous answer belongs to the old mode, so it is taken off the results
                // layout. The null check covers the case where nothing has been solved yet.
                if (resultView != null) {
                    // Remove the webview
                    LinearLayout mathMindResults = findViewById(R.id.results);
                    mathMindResults.removeView(resultView);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Nothing to do here
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are fetched here rather than in onCreate. onStop writes through this same
        // reference.
        this.prefs = getSharedPreferences("saved_data", Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first visit stores 1.
        this.usedCount = prefs.getInt("used", 0) + 1;
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("used", this.usedCount);
        // commit writes to storage synchronously, so the count is saved before onStop returns.
        editor.commit();
    }

    /**
     * Builds the solution page for the mode chosen in modeSpinner. Each branch parses its fields
     * with Integer.parseInt, so blank, non-numeric or out-of-int-range text falls into that
     * branch's catch and shows INPUT_ERROR. Zeros in the checked fields show ERROR instead.
     */
    public void s(View view) {
        // hide soft Keypad
        MathHelper.hideKeyboard(this);
        // Assigned on every path, including the error strings and the empty string for an unknown
        // position, so the WebView code at the end always has a page to load.
        String finalResult;

        // input error message
        final String ERROR = "<font color=\"red\">Enter number other than 0</font>";
        // get position number of selected item
        int position = modeSpinner.getSelectedItemPosition();
        // Input error message is displayed if any of the values can't be read as a whole number
        final String INPUT_ERROR = "<font color=\"red\">Invalid entries!</font>";

        // determine equation format
        if(position == 0)
        {
            // Simple linear equation
            EditText sI = findViewById(R.id.siffer);
            EditText sM = findViewById(R.id.must);

            try {
                // Solves a·x = b, taking a from siffer and b from must.
                int sIff = Integer.parseInt(sI.getText().toString());
                int sMust = Integer.parseInt(sM.getText().toString());

                // A zero coefficient gives no unique solution, so it is refused before any
                // division.
                if (sIff == 0) {
                    finalResult = ERROR;
                } else {
                    finalResult = HTML_HEADER_1;
                    // With a coefficient of 1 the answer is just the right-hand side, and no
                    // division step is shown.
                    if (sIff == 1) {
                        finalResult += "<p><b>x</b> = " + sMust + "</p>";
                    } else {
                        finalResult += "<p>We have " + sIff + "<b>x</b> = " + sMust + "</p>";
                        finalResult += "<p>Divide both sides by " + sIff + ", which is the coefficent of <b>x</b></p>";
                        finalResult += "<p><b>Note: </b> if a = b, then a &divide; c = b &divide; c</p>";
                        finalResult += "<p>" + fraction(sIff + "<b>x</b>", "" + sIff) + " = "
                                + fraction("" + sMust, "" + sIff) + "</p>";
                        // The division is done in double and rounded to two decimals. For 7x = 10,
                        // 1000/7 = 142.857…, Math.round gives 143, and 1.43 goes to
                        // MathHelper.format.
                        finalResult += "<p>or, <b>x</b> = "
                                + MathHelper.format(Math.round(sMust * 100.0 / sIff) / 100.0) + "</p>";
                    }
                    finalResult += HTML_TAIL;
                }

            }
            catch (NumberFormatException e) {
                finalResult = INPUT_ERROR;
            }

        } else if(position == 1) {
            // Linear equation with a constant term
            EditText tI = findViewById(R.id.terms);                  // coefficient of x
            EditText tSign = findViewById(R.id.terms_sign);          // constant term with its sign
            EditText tM = findViewById(R.id.terms_sum);              // right hand side

            try {
                // Solves a·x + c = b, taking a from terms, the signed constant c from terms_sign
                // and b from terms_sum.
                int tIff = Integer.parseInt(tI.getText().toString());
                int tSi = Integer.parseInt(tSign.getText().toString());
                int tMust = Integer.parseInt(tM.getText().toString());
                int Y;

                // Both the coefficient and the constant must be nonzero, so an entry such as 3x +
                // 0 = 6 shows ERROR.
                if (tIff == 0 || tSi == 0) {
                    finalResult = ERROR;
                } else {

                    finalResult = HTML_HEADER_1
                            + "<p>We have ";

                    // A coefficient of 1 prints as bare x. Any other value, including -1, prints
                    // as its number.
                    finalResult += (tIff == 1 ? "" : tIff) + "<b>x</b> ";
                    // The sign is written apart from the absolute value, so a negative constant
                    // reads "- 4" rather than "+ -4".
                    finalResult += (tSi < 0 ? "-" : "+") + " " + Math.abs(tSi) + " = " + tMust + "</p>";
                    finalResult += "<p>First, we move the <i>non <b>x</b></i> terms to the RHS of the equation. "
                            + "To do this, we " + (tSi < 0 ? "add " : "subtract ") + Math.abs(tSi) + (tSi < 0 ? " to " : " from ") + "both sides.</p>";
                    finalResult += ("<b>Note: </b> if a = b, then a" + (tSi < 0 ? " + " : " - ") + "c = b" + (tSi < 0 ? " + " : " - ") + "c</p>");

                    // show basic results
                    finalResult += ("<p>Therefore, " + (tIff == 1 ? "" : tIff)
                            + "<b>x</b> " + (tSi < 0 ? "-" : "+") + " " + Math.abs(tSi) + " "
                            + (tSi < 0 ? "+ " : "- ") + Math.abs(tSi) + " = " + tMust + " "
                            + (tSi < 0 ? "+ " : "- ") + Math.abs(tSi) + "</p>");

                    // get result of new RHS
                    Y = (tSi < 0) ? (tMust + Math.abs(tSi)) : (tMust - tSi);

                    // Both branches of the Y expression equal b − c. For 3x − 4 = 11, c is −4 and
                    // Y = 11 + 4 = 15, so this line prints 3x = 15.
                    finalResult += ("<p>or, " + (tIff == 1 ? "" : tIff) + "<b>x</b> = " + Y + "</p>");

                    // if coefficient of x is not 1, divide the result by the coefficient
                    if (tIff != 1) {
                        if (tIff == 0) {
                            finalResult += "<p><font color=\"red\">Ill-formed equation!</font></p>";
                        } else {
                            // Reached only when a is not 1. For 3x = 15, the rounded quotient
                            // 1500/3 = 500 becomes 5.
                            finalResult += ("<p>Next, divide both sides by " + tIff + ", which is the coefficent of <b>x</b></p>");
                            finalResult += ("<b>Note: </b> if a = b, then a &divide; c = b &divide; c</p>");
                            finalResult += ("<p>" + fraction(tIff + "<b>x</b>", "" + tIff) + " = " + fraction("" + Y, "" + tIff) + "</p>");
                            // display x
                            finalResult += ("<p>or, <b>x</b> = " + MathHelper.format(Math.round(Y * 100.0 / tIff) / 100.0) + "</p>");
                        }
                    }
                    finalResult+= HTML_TAIL;
                }
            } catch (NumberFormatException e) {
                finalResult = INPUT_ERROR;
            }

        } else if(position == 2) {
            // Linear equation with x terms on both sides, solved by transposing
            EditText leftCoefficient = findViewById(R.id.num1);    // coefficient of x on the LHS
            EditText leftConstant = findViewById(R.id.den1);    // constant term on the LHS
            EditText rightCoefficient = findViewById(R.id.num2);    // coefficient of x on the RHS
            EditText rightConstant = findViewById(R.id.den2);    // constant term on the RHS

            try {
                // Solves a·x + b = c·x + d, taking a from num1, b from den1, c from num2 and d
                // from den2. These roles follow from how the values are printed and combined
                // below.
                final int lF1 = Integer.parseInt(leftCoefficient.getText().toString());
                final int lF2 = Integer.parseInt(leftConstant.getText().toString());
                final int rF1 = Integer.parseInt(rightCoefficient.getText().toString());
                final int rF2 = Integer.parseInt(rightConstant.getText().toString());

                // Any zero among the four inputs is refused, so an equation with an absent term,
                // such as 2x = x + 5, cannot be entered in this mode.
                if ((lF1 == 0) || (lF2 == 0) || (rF1 == 0) || (rF2 == 0)) {
                    finalResult = ERROR;
                } else {

                    finalResult = HTML_HEADER_1;

                    // Display equation
                    finalResult += "<p>We have " + (Math.abs(lF1) == 1 ? (lF1 == 1 ? "" : "-") : lF1) + "<b>x</b> ";
                    // The nested conditional prints 1 as x, −1 as −x and any other coefficient as
                    // its number. The constants print their sign and absolute value separately.
                    finalResult += (lF2 < 0 ? "-" : "+") + " " + Math.abs(lF2) + " = "
                            + (Math.abs(rF1) == 1 ? (rF1 == 1 ? "" : "-") : rF1) + "<b>x</b> ";
                    finalResult += (rF2 < 0 ? "-" : "+") + " " + Math.abs(rF2) + "</p>";

                    finalResult += "<p>First, we move the <i><b>x</b></i> terms to the LHS and constant terms to the RHS of the equation, ";
                    finalResult += "inverting the sign on the terms. This is also called transposing method.</p>";
                    finalResult += "<p>This is a faster method and combines two steps into one were we to solve the equation by:";
                    finalResult += "<br/>i)  " + (lF2 < 0 ? "Adding " : "Subtracting ") + Math.abs(lF2)
                            + (lF2 < 0 ? " to " : " from ") + "both sides";
                    finalResult += "<br/>ii) " + (rF1 < 0 ? "Adding " : "Subtracting ")
                            + (Math.abs(rF1) == 1 ? "" : Math.abs(rF1)) + "<b>x</b>"
                            + (rF1 < 0 ? " to " : " from ") + "both sides" + "</p>";

                    // Shows the transposed form: c·x moves left and b moves right, each with its
                    // sign inverted.
                    finalResult += "<p>Therefore, " + (Math.abs(lF1) == 1 ? (lF1 == 1 ? "" : "-") : lF1) + "<b>x</b> "
                            + (rF1 < 0 ? "+" : "-") + " " + (Math.abs(rF1) == 1 ? "" : Math.abs(rF1)) + "<b>x</b> = "
                            + rF2 + " " + (lF2 < 0 ? "+ " : "- ") + Math.abs(lF2) + "</p>";

                    // new coefficient of x and new RHS
                    int coeff = (rF1 < 0) ? (lF1 + Math.abs(rF1)) : (lF1 - rF1);
                    // coeff is a − c and rhs is d − b whichever branch runs. For 5x + 2 = 2x + 11,
                    // coeff = 3 and rhs = 9.
                    int rhs = (lF2 < 0) ? (rF2 + Math.abs(lF2)) : (rF2 - lF2);

                    finalResult += "<p>or, " + (Math.abs(coeff) == 1 ? (coeff == 1 ? "" : "-") : coeff)
                            + "<b>x</b> = " + rhs + "</p>";

                    // When coeff is 1, the previous line already reads x = rhs, so no division is
                    // shown. A coeff of 0 means x cancels out and no single value exists, so only
                    // the red message follows.
                    if (coeff != 1) {
                        if (coeff == 0) {
                            finalResult += "<p><font color=\"red\">Ill-formed equation!</font></p>";
                        } else {
                            finalResult += ("<p>Next, divide both sides by " + coeff + ", which is the coefficent of <b>x</b></p>");
                            finalResult += ("<b>Note: </b> if a = b, then a &divide; c = b &divide; c</p>");
                            finalResult += ("<p>" + fraction(coeff + "<b>x</b>", "" + coeff) + " = " + fraction("" + rhs, "" + coeff) + "</p>");
                            // For the example above, 900/3 rounds to 300, giving x = 3.
                            finalResult += ("<p>or, <b>x</b> = " + MathHelper.format(Math.round(rhs * 100.0 / coeff) / 100.0) + "</p>");
                        }
                    }

                    finalResult += HTML_TAIL;
                }
            }
            catch (NumberFormatException e) {
                finalResult = INPUT_ERROR;
            }

        } else {
            // Linear Equation with rational terms, one of them being x
            if (position == 3) {
                // The four fields form argument/leftOp = lfrac/rfrac, and the one left blank
                // stands for x. Which field is blank picks the branch below.
                EditText x_Y = findViewById(R.id.argument);    // numerator of first fraction
                EditText lO  = findViewById(R.id.leftOp);      // denominator of first fraction
                EditText lF  = findViewById(R.id.lfrac);       // numerator of second fraction
                EditText lF2 = findViewById(R.id.rfrac);       // denominator of second fraction

                try {
                    // A blank argument means x/leftOp = lfrac/rfrac, so x = lfrac·leftOp/rfrac. If
                    // a second field is also blank, one of the parses below meets an empty string
                    // and throws, which leads to INPUT_ERROR.
                    if (x_Y.getText().toString().length() == 0) {
                        final int left_op = Integer.parseInt(lO.getText().toString());
                        final int rF1 = Integer.parseInt(lF.getText().toString());
                        final int rF2 = Integer.parseInt(lF2.getText().toString());

                        if (left_op == 0 || rF1 == 0 || rF2 == 0) {
                            finalResult = ERROR;
                        } else {
                            finalResult = HTML_HEADER_1
                                    + "<p>We have " + fraction("<b>x</b>", "" + left_op)
                                    + " = " + fraction(rF1 + "", "" + rF2) + "</p>";

                            finalResult += ("<p>Multiply both sides by " + left_op + ", which is the denominator of the ratio "
                                    + fraction("<b>x</b>", "" + left_op) + "<br/>");
                            finalResult += ("<b>Note: </b> if a = b, then a &times; c = b &times; c</p>");
                            finalResult += ("<p>Therefore, " + fraction("<b>x</b> &times; " + left_op, "" + left_op) + " = "
                                    + fraction(rF1 + " &times; " + left_op, rF2 + "") + "</p>");
                            // Putting 100.0 first makes the product a double, so it cannot
                            // overflow int. For x/4 = 3/2, 100·3·4/2 = 600, so x = 6.
                            finalResult += ("<p>or, <b>x</b> = " + MathHelper.format(
                                    Math.round(100.0 * rF1 * left_op / rF2) / 100.0) + "</p>");

                            finalResult += (HTML_TAIL);

                        } // left_op == 0 || rF1 == 0 || rF2 == 0
                    } else if (lO.getText().toString().length() != 0) {
                        // Here argument and leftOp are both filled, so x is lfrac or rfrac. A
                        // blank lfrac means argument/leftOp = x/rfrac and x =
                        // argument·rfrac/leftOp. If all four are filled, there is no unknown and
                        // the allFilled message is shown.
                        if (lF.getText().toString().length() == 0) {
                            final int lO_Converted = Integer.parseInt(lO.getText().toString());
                            final int xY_Converted = Integer.parseInt(x_Y.getText().toString());
                            final int lF2_Converted = Integer.parseInt(lF2.getText().toString());

                            if (lO_Converted == 0 || xY_Converted == 0 || lF2_Converted == 0) {
                                finalResult = ERROR;
                            } else {
                                finalResult = HTML_HEADER_1;
                                finalResult += ("<p>We have " + fraction("" + xY_Converted, "" + lO_Converted) + " = "
                                        + fraction("<b>x</b>", "" + lF2_Converted) + "</p>");

                                finalResult += ("<p>Cross multiplying the ratios, gives</p>");

                                finalResult += ("<p>" + xY_Converted + " &times; " + lF2_Converted + " = "
                                        + lO_Converted + "<b>x</b></p>");
                                finalResult += ("<p>or, " + lO_Converted + "<b>x</b> = " + xY_Converted + " &times; "
                                        + lF2_Converted + "</p>");

                                finalResult += ("<p>Divide both sides by " + lO_Converted + ", which is the coefficient of <b>x</b><br/>");
                                finalResult += ("<b>Note: </b> if a = b, then a &divide; c = b &divide; c</p>");

                                finalResult += ("<p>Therefore, " + fraction(lO_Converted + "<b>x</b>", "" + lO_Converted) + " = "
                                        + fraction(xY_Converted + " &times; " + lF2_Converted, "" + lO_Converted) + "</p>");
                                // For 6/4 = x/2, 100·6·2/4 = 300, so x = 3.
                                finalResult += ("<p>or, <b>x</b> = " + MathHelper.format(Math.round(
                                        xY_Converted * 100.0 * lF2_Converted / lO_Converted) / 100.0) + "</p>");

                                finalResult += HTML_TAIL;

                            } // lO_Converted == 0 || xY_Converted == 0 || lF2_Converted == 0
                        } else if (lF2.getText().toString().length() != 0) {
                            // all four terms are filled in
                            finalResult = "<font color=\"red\">" + getString(R.string.allFilled) + "!</font>";
                        } else {
                            // Only rfrac is blank here, so argument/leftOp = lfrac/x, and cross
                            // multiplying gives argument·x = leftOp·lfrac.
                            final int lO_Converted = Integer.parseInt(lO.getText().toString());
                            final int lF_Converted = Integer.parseInt(lF.getText().toString());
                            final int xY_Converted = Integer.parseInt(x_Y.getText().toString());

                            if (lO_Converted == 0 || lF_Converted == 0 || xY_Converted == 0) {
                                finalResult = ERROR;
                            } else {
                                finalResult = HTML_HEADER_1;
                                finalResult += ("<p>We have " + fraction("" + xY_Converted, "" + lO_Converted) + " = "
                                        + fraction("" + lF_Converted, "<b>x</b>") + "</p>");

                                finalResult += "<p>Cross multiplying the ratios, gives</p>";

                                finalResult += ("<p>" + xY_Converted + "<b>x</b> = " + lO_Converted + " &times; "
                                        + lF_Converted + "</p>");
                                finalResult += ("<p>Divide both sides by " + xY_Converted + ", which is the coefficient of <b>x</b><br/>");
                                finalResult += ("<b>Note: </b> if a = b, then a &divide; c = b &divide; c</p>");

                                finalResult += ("<p>Therefore, " + fraction((xY_Converted + "<b>x</b>"), "" + xY_Converted) + " = "
                                        + fraction(lO_Converted + " &times; " + lF_Converted, "" + xY_Converted) + "</p>");
                                // For 2/3 = 4/x, 100·3·4/2 = 600, so x = 6.
                                finalResult += ("<p>or, <b>x</b> = " + MathHelper.format(Math.round(
                                        lO_Converted * 100.0 * lF_Converted / xY_Converted) / 100.0) + "</p>");
                                finalResult += HTML_TAIL;

                            } // lO_Converted == 0 || lF_Converted == 0 || xY_Converted == 0
                        }
                    } else {
                        // Only leftOp is blank, so argument/x = lfrac/rfrac and x =
                        // argument·rfrac/lfrac. A second blank field among these three throws
                        // during parsing.
                        final int arguments = Integer.parseInt(x_Y.getText().toString());
                        final int lF1_Converted = Integer.parseInt(lF.getText().toString());
                        final int lF2_Converted = Integer.parseInt(lF2.getText().toString());

                        if (arguments == 0 || lF1_Converted == 0 || lF2_Converted == 0) {
                            finalResult = ERROR;
                        } else {
                            finalResult = HTML_HEADER_1;
                            finalResult += ("<p>We have " + fraction("" + arguments, "<b>x</b>")
                                    + " = " + fraction("" + lF1_Converted, "" + lF2_Converted) + "</p>");

                            finalResult += ("<p>Cross multiplying the ratios, gives</p>");
                            finalResult += ("<p>" + arguments + " &times; " + lF2_Converted + " = "
                                    + lF1_Converted + "<b>x</b></p>");

                            finalResult += ("<p>or, " + lF1_Converted + "<b>x</b> = " + arguments
                                    + " &times; " + lF2_Converted + "</p>");

                            finalResult += ("<p>Divide both sides by " + lF1_Converted
                                    + ", which is the coefficient of <b>x</b><br/>");
                            finalResult += ("<b>Note: </b> if a = b, then a &divide; c = b &divide; c</p>");

                            finalResult += ("<p>Therefore, " + fraction(lF1_Converted + "<b>x</b>",
                                    "" + lF1_Converted) + " = " + fraction(arguments + " &times; "
                                    + lF2_Converted, "" + lF1_Converted) + "</p>");
                            // For 3/x = 6/4, 100·3·4/6 = 200, so x = 2.
                            finalResult += ("<p>or, <b>x</b> = " + MathHelper.format(Math.round(
                                    arguments * 100.0 * lF2_Converted / lF1_Converted) / 100.0) + "</p>");
                            finalResult += (HTML_TAIL);

                        } // arguments == 0 || lF1_Converted == 0 || lF2_Converted == 0
                    }
                } catch (NumberFormatException e) {
                    // Also catches entries where more than one field of the proportion is blank.
                    finalResult = INPUT_ERROR;
                }
            } else
                finalResult = "";
        }
        // If the webview already exists, remove it
        LinearLayout mathMindResults = findViewById(R.id.results);
        // Removing the old view first means repeated solves replace the page rather than adding
        // another below it. The new view gets the id R.id.result so that this check and the
        // spinner listener can find it next time. The page is passed as base64 with the "base64"
        // encoding argument, so loadData decodes it instead of reading the raw HTML as URL-encoded
        // text.
        if (mathMindResults.findViewById(R.id.result) != null) {
            // Remove the webview
            mathMindResults.removeView(mathMindResults.findViewById(R.id.result));
        }
        // create a new webview and place string data into it
        WebView results = new WebView(this);
        // add id
        results.setId(R.id.result);
        // add result
        results.loadData(Base64.encodeToString(finalResult.getBytes(),
                Base64.NO_PADDING),"text/html", "base64");
        // display result
        mathMindResults.addView(results);
    }
}
