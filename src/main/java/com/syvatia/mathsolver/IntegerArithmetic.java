/*
 * Teaches signed integer arithmetic: the user picks an operator in a spinner, enters two integers,
 * and onCalculate builds an HTML explanation that replaces any earlier result in a new WebView
 * inside the result holder. Addition and subtraction get sign rules plus a right-aligned digit
 * table, while multiplication and division get sign rules and a one-line result. Choosing a
 * different operator updates the displayed operator symbol and removes the previous result. An
 * adaptive banner ad is placed in a container at startup. A usage counter is read and incremented
 * in onResume and written back in onStop under the "saved_data" preferences, where MainActivity
 * also reads it.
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

import com.google.android.gms.ads.MobileAds;

import util.MathHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class IntegerArithmetic extends AppCompatActivity {

    /**
     * Assigned in onResume and used by onStop, so onStop relies on onResume having already run.
     */
    SharedPreferences prefs;
    /**
     * In-memory copy of the persisted "used" counter, one higher than the stored value after each
     * onResume.
     */
    int usageCount;
    Spinner operatorSpinner;

    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Converts the screen width from pixels to density-independent pixels, the unit the adaptive
     * banner call takes; e.g. 1080 px at density 3.0 gives 360 dp, and the SDK returns a banner
     * size suited to that width in the current orientation.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The AdView needs its size set before loadAd is called, so the size is computed first.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.integer_arithmetic);

        // The completion callback is empty, and the banner below is requested straight away
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        adContainer = findViewById(R.id.ad_container);
        // The AdView is created in code and added to the layout container, with its unit id taken
        // from a string resource.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_adview2));
        adContainer.addView(adView);
        loadAd();

        operatorSpinner = findViewById(R.id.operator_spinner);

        // The order of these four labels fixes the spinner positions 0 to 3, which both the
        // listener below and onCalculate treat as add, subtract, multiply and divide.
        String[] operators = { getString(R.string.add), getString(R.string.subtract), getString(R.string.multiply), getString(R.string.divide) };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, operators);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        operatorSpinner.setAdapter(adapter);
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                TextView operator = findViewById(R.id.operator);

                // Any position other than 1, 2 or 3 falls to the default, so position 0 shows a
                // plus sign.
                switch (position) {
                    case 1:
                        operator.setText("\u2212");
                        break;
                    case 2:
                        operator.setText("\u00D7");
                        break;
                    case 3:
                        operator.setText("\u00F7");
                        break;
                    default:
                        operator.setText("+");
                        break;
                }

                // A shown result belongs to the previous operator, so it is removed when the
                // selection changes; before the first calculation the lookup returns null and
                // nothing is removed.
                WebView oldWv = findViewById(R.id.result);

                if (oldWv != null) {
                    LinearLayout layout = findViewById(R.id.result_holder);
                    layout.removeView(oldWv);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the counter from the same file and key that MainActivity checks and counts this
        // visit in memory only; nothing is written until onStop.
        prefs = this.getSharedPreferences("saved_data", MODE_PRIVATE);
        usageCount = prefs.getInt("used", 0);
        usageCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("used", usageCount); // Saving activity usage count

        // commit writes synchronously on the calling thread, unlike apply.
        ed.commit();    // commit changes
    }

    /**
     * Reads both fields and the spinner position, builds an HTML string in msg, then swaps in a
     * new WebView showing it. Empty or non-integer input makes parseInt throw, and the catch turns
     * that into a red error line.
     */
    public void onCalculate(View view) {

        MathHelper.hideKeyboard(this);

        EditText e1 = findViewById(R.id.integer1);
        EditText e2 = findViewById(R.id.integer2);

        int operator = operatorSpinner.getSelectedItemPosition();

        String msg = "";
        try {
            int n1 = Integer.parseInt(e1.getText().toString());
            int n2 = Integer.parseInt(e2.getText().toString());

            // Set only after both parses succeed; each branch replaces it only when its range
            // check passes, so a value beyond 999999 in either direction leaves this message in
            // place.
            msg = "<p>Enter numbers between -1000000 and 1000000</p>"; // default error msg
            switch (operator) {
                case 0: { //add
                    if (Math.abs(n1) <= 999999 && Math.abs(n2) <= 999999) {

                        String str = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">";
                        str += "table {border-collapse:collapse}td.bb{border-bottom:1px solid #ccc}td.cd{background:#ddf}td.ir{background:#dfd}";
                        str += "</style></head><body>";

                        // True when the signs differ; it decides both the explanatory steps and
                        // whether the table shows a minus or a plus as its operator.
                        boolean bRequiresSubtraction = false;

                        String s1 = String.valueOf(n1);
                        String s2 = String.valueOf(n2);

                        if (n1 >= 0 && n2 >= 0)
                            str += "<p><b>Rule:</b> The sum of two positive integers is a positive integer.</p>";
                        // For two negatives the digits are laid out without signs, and the minus
                        // is put back on the answer row when the table is drawn.
                        if (n1 < 0 && n2 < 0) {
                            str += "<p><b>Rule:</b> The sum of two negative integers is a negative integer.</p>" +
                                    "<p>Add the two numbers ignoring the minus sign. Put back the minus sign on the sum.</p>";
                            s1 = String.valueOf(Math.abs(n1));
                            s2 = String.valueOf(Math.abs(n2));
                        }

                        if ((n1 < 0 && n2 >= 0) || (n2 < 0 && n1 >= 0)) {
                            //need subtraction
                            bRequiresSubtraction = true;

                            str += "<p>To add a positive and a negative integer, follow these steps:</p>";
                            str += "<ol><li>Find the absolute value of each integer.</li>";
                            str += "<li>Subtract the smaller number from the larger number you get in Step 1.</li>";
                            str += "<li>The result from Step 2 takes the sign of the integer with the greater absolute value.</li></ol>";

                            // The larger absolute value goes on top so the table reads as an
                            // ordinary subtraction; e.g. -25 + 7 becomes 25 over 7 with answer 18.
                            if (Math.abs(n1) > Math.abs(n2)) {
                                s1 = String.valueOf(Math.abs(n1));
                                s2 = String.valueOf(Math.abs(n2));
                            } else {
                                s1 = String.valueOf(Math.abs(n2));
                                s2 = String.valueOf(Math.abs(n1));
                            }
                        }

                        String topNumber = s1;
                        int tNoDigits = topNumber.length();
                        String bottomNumber = s2;
                        int bNoDigits = bottomNumber.length();

                        int noCols = (tNoDigits > bNoDigits) ? tNoDigits : bNoDigits;
                        noCols += 2;//one extra for the operator, one for an extra digit in the answer

                        int noRows = 4;
                        // Row 0 is never filled, row 1 holds the top number, row 2 the bottom
                        // number and row 3 the answer; unfilled cells stay null and render as
                        // empty cells.
                        Integer[][] ans = new Integer[noRows][noCols];

                        // Digits are written right to left from the last column so every number is
                        // right-aligned; e.g. with 25 and 7, noCols starts at 4, so 2 and 5 land
                        // in columns 2 and 3 and 7 in column 3.
                        for (int ix = tNoDigits - 1; ix >= 0 ; ix--) {
                            ans[1][--noCols] = Integer.valueOf(topNumber.substring(ix, ix + 1));
                        }
                        // Each fill loop decrements noCols, so it is recomputed before every loop
                        // and before the table is drawn.
                        noCols = (tNoDigits > bNoDigits) ? tNoDigits : bNoDigits;
                        noCols += 2;

                        for (int ix = bNoDigits - 1; ix >= 0 ; ix--) {
                            ans[2][--noCols] = Integer.valueOf(bottomNumber.substring(ix, ix + 1));
                        }

                        // The sum's absolute value has at most one more digit than the longer
                        // operand, which the spare column absorbs; 999999 + 999999 = 1999998 fills
                        // columns 1 to 7 of 8.
                        String answer = String.valueOf(Math.abs(n1 + n2));
                        int ansNoDigits = answer.length();

                        noCols = (tNoDigits > bNoDigits) ? tNoDigits : bNoDigits;
                        noCols += 2;
                        for (int ix = ansNoDigits - 1; ix >= 0 ; ix--) {
                            ans[3][--noCols] = Integer.valueOf(answer.substring(ix, ix + 1));
                        }

                        noCols = (tNoDigits > bNoDigits) ? tNoDigits : bNoDigits;
                        noCols += 2;

                        str += "<table>";
                        for (int y = 0; y < noRows; y++) {
                            str += "<tr>";
                            for (int x = 0; x < noCols; x++) {
                                // Column 0 is never reached by the digit loops: it holds the
                                // operator on row 2 and a minus on row 3 when the sum is negative,
                                // so -25 + 7 shows as minus 18.
                                if (y == 2 && x == 0)
                                    str += "<td>" + (bRequiresSubtraction ? "&minus;" : "+") + "</td>"; //operator
                                else {
                                    if (y == 3 && x == 0 && (n1 + n2) < 0) {
                                        str += "<td>&minus;</td>";//answer is -ve, so add minus
                                    } else {
                                        str += "<td" + (y == 2 ? " class=\"bb\">" : ">") + ((ans[y][x] == null) ? "" : ans[y][x]) + "</td>"; // bottom border under the second number
                                    }
                                }
                            }
                            str += "</tr>";
                        }

                        str += "</table>";

                        str += "<p><b>Note:</b> See the whole number arithmetic screen for step by step instructions to" + (bRequiresSubtraction ? " subtract " : " add ") + "two positive numbers.</p>";

                        msg = str;
                    }
                }
                break;

                case 1: { //subtract
                    if (Math.abs(n1) <= 999999 && Math.abs(n2) <= 999999) { //limit subtraction to a million

                        String str = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">";
                        str += "table {border-collapse:collapse}td.bb{border-bottom:1px solid #ccc}td.cd{background:#ddf}td.ir{background:#dfd}";
                        str += "</style></head><body>";
                        str += "<p><b>Rule:</b> To subtract an integer, add its opposite. e.g., opposite of -2 is 2, opposite of 50 is -50 on the number line.</p>";

                        // Shows the subtraction rewritten as adding the opposite, with negative
                        // values bracketed; e.g. 5 - (-3) is shown as 5 + 3.
                        str += "<p>Therefore, " + n1 + " &minus; " + ((n2 < 0) ? "(" + n2 + ")" : n2) +
                                " = ";

                        //Use addition instead
                        int n3 = (n2 * -1);
                        str += n1 + " + " + ((n3 < 0) ? "(" + n3 + ")" : n3) + "</p>";

                        // From here the layout follows the add case, with n3 in place of n2.
                        boolean bRequiresSubtraction = false;

                        String s1 = String.valueOf(n1);
                        String s2 = String.valueOf(n3);

                        if (n1 >= 0 && n3 >= 0)
                            str += "<p><b>Rule:</b> The sum of two positive integers is a positive integer.</p>";
                        if (n1 < 0 && n3 < 0) {
                            str += "<p><b>Rule:</b> The sum of two negative integers is a negative integer.</p>" +
                                    "<p>Add the two numbers ignoring the minus sign. Put back the minus sign on the sum.</p>";
                            s1 = String.valueOf(Math.abs(n1));
                            s2 = String.valueOf(Math.abs(n3));
                        }

                        if ((n1 < 0 && n3 >= 0) || (n3 < 0 && n1 >= 0)) {
                            //need subtraction
                            bRequiresSubtraction = true;

                            str += "<p>To add a positive and a negative integer, follow these steps:</p>";
                            str += "<ol><li>Find the absolute value of each integer.</li>";
                            str += "<li>Subtract the smaller number from the larger number you get in Step 1.</li>";
                            str += "<li>The result from Step 2 takes the sign of the integer with the greater absolute value.</li></ol>";

                            if (Math.abs(n1) > Math.abs(n3)) {
                                s1 = String.valueOf(Math.abs(n1));
                                s2 = String.valueOf(Math.abs(n3));
                            } else {
                                s1 = String.valueOf(Math.abs(n3));
                                s2 = String.valueOf(Math.abs(n1));
                            }
                        }

                        String topNumber = s1;
                        int tNoDigits = topNumber.length();
                        String bottomNumber = s2;
                        int bNoDigits = bottomNumber.length();

                        int noCols = (tNoDigits > bNoDigits) ? tNoDigits : bNoDigits;
                        noCols += 2;//one extra for the operator, one for an extra digit in the answer

                        int noRows = 4;
                        Integer[][] ans = new Integer[noRows][noCols];

                        for (int ix = tNoDigits - 1; ix >= 0 ; ix--) {
                            ans[1][--noCols] = Integer.valueOf(topNumber.substring(ix, ix + 1));
                        }
                        noCols = (tNoDigits > bNoDigits) ? tNoDigits : bNoDigits;
                        noCols += 2;

                        for (int ix = bNoDigits - 1; ix >= 0 ; ix--) {
                            ans[2][--noCols] = Integer.valueOf(bottomNumber.substring(ix, ix + 1));
                        }

                        String answer = String.valueOf(Math.abs(n1 + n3));
                        int ansNoDigits = answer.length();

                        noCols = (tNoDigits > bNoDigits) ? tNoDigits : bNoDigits;
                        noCols += 2;
                        for (int ix = ansNoDigits - 1; ix >= 0 ; ix--) {
                            ans[3][--noCols] = Integer.valueOf(answer.substring(ix, ix + 1));
                        }

                        noCols = (tNoDigits > bNoDigits) ? tNoDigits : bNoDigits;
                        noCols += 2;

                        str += "<table>";
                        for (int y = 0; y < noRows; y++) {
                            str += "<tr>";
                            for (int x = 0; x < noCols; x++) {
                                if (y == 2 && x == 0)
                                    str += "<td>" + (bRequiresSubtraction ? "&minus;" : "+") + "</td>"; //operator
                                else {
                                    // n1 - n2 equals n1 + n3, so this tests the sign of the same
                                    // sum whose digits fill the answer row.
                                    if (y == 3 && x == 0 && (n1 - n2) < 0) {
                                        str += "<td>&minus;</td>";//answer is -ve, so add minus
                                    } else {
                                        str += "<td" + (y == 2 ? " class=\"bb\">" : ">") + ((ans[y][x] == null) ? "" : ans[y][x]) + "</td>"; // bottom border under the second number
                                    }
                                }
                            }
                            str += "</tr>";
                        }

                        str += "</table>";

                        str += "<p><b>Note:</b> See the whole number arithmetic screen for step by step instructions to" + (bRequiresSubtraction ? " subtract " : " add ") + "two positive numbers.</p>";

                        msg = str;
                    }
                }
                break;

                case 2: { //multiply
                    if (Math.abs(n1) <= 999999 && Math.abs(n2) <= 999999) { //limit multiplication to a million

                        // Unlike the add and subtract branches, this HTML has no document wrapper
                        // and no table.
                        String str = "<p><b>Rule 1:</b> the product of a positive integer and a negative integer is a negative integer.</p>";
                        str += "<p><b>Rule 2:</b> The product of two negative integers or two positive integers is a positive integer.</p>";
                        // The cast to long is applied before multiplying, so products beyond int
                        // range stay exact; 999999 × 999999 is about 10^12, far above 2147483647.
                        str += "<p>" + n1 + " &times; " + n2 + " = " +
                                ((long) n1 * n2) + "</p>";
                        str += "<p>Multiply the two numbers ignoring the sign, and put the sign on the product as per rule 1 and rule 2.</p>";
                        str += "<p><b>Note:</b> Use the whole number arithmetic solver for step-wise instructions " +
                                "on long multiplication.</p>";
                        msg = str;
                    }
                }
                break;

                case 3: { //divide
                    // Zero is checked first because integer division by zero throws
                    // ArithmeticException, which the catch would otherwise report as invalid
                    // input.
                    if (n2 == 0) {
                        msg = "<p>A number divided by zero is undefined.</p>";
                    } else if (Math.abs(n1) <= 999999 && Math.abs(n2) <= 999999) {
                        String str = "<p><b>Rule 1:</b> When both numbers are positive or negative, the result of division is a positive number.</p>";
                        str += "<p><b>Rule 2:</b> When one of the numbers is negative, the result of division is a negative number.</p>";
                        // Java division truncates toward zero and the remainder takes the
                        // dividend's sign; e.g. -7 ÷ 2 shows -3 remainder -1, and 7 ÷ -2 shows -3
                        // remainder 1.
                        str += "<p>" + n1 + " &divide; " + n2 + " = " +
                                (n1 / n2) + ((n1 % n2 != 0) ? " remainder " + (n1 % n2) : "") + "</p>";
                        str += "<p>Divide the two numbers ignoring the sign, and put the sign on the result as per rule 1 and rule 2.</p>";
                        str += "<p><b>Note:</b> Use the whole number arithmetic solver for step-wise instructions " +
                                "on long division.</p>";
                        msg = str;
                    }
                }
                break;

                // Reached only for positions outside 0 to 3, such as -1 when no item is selected,
                // and leaves an empty page.
                default:
                    msg = "";
                    break;
            }

        } catch (Exception ex) {
            // Covers parse failures and any other exception raised while building the message.
            msg = "<font color=\"red\">Enter valid numbers</font>";
        }

        LinearLayout mainLayout = findViewById(R.id.result_holder);

        // The lookup is limited to the result holder, so only a WebView inside it is replaced.
        WebView wv = mainLayout.findViewById(R.id.result);
        // Remove the previously added Wv first then create new
        if (wv != null) {
            mainLayout.removeView(mainLayout.findViewById(R.id.result));
        }
        wv = new WebView(this);   // add wv from scratch
        // The fixed id lets both the next calculation and the spinner listener find and remove
        // this view; the HTML is passed base64-encoded so characters such as # in the CSS colours
        // are not read as URL syntax by loadData.
        wv.setId(R.id.result);

        // load the formatted result as base64-encoded HTML
        wv.loadData(Base64.encodeToString(msg.getBytes(), Base64.NO_PADDING), "text/html", "base64");

        mainLayout.addView(wv);
    }
}
