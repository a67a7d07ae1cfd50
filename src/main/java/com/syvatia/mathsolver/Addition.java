/*
 * Runs a four-operation arithmetic tutor. Two typed whole numbers and an operator chosen in a
 * spinner become an HTML explanation, which calculate shows in a newly created WebView. onCreate
 * builds the layout, starts the ad SDK and an adaptive banner, and fills the spinner, whose
 * listener updates the operator symbol and clears any earlier result. Zeros and values up to 10
 * get short rules or pictures; values up to 999999 are laid out digit by digit in an Integer grid,
 * worked column by column and rendered as HTML tables. onResume and onStop share prefs and
 * usedCount to keep a count under the key "used" that grows by one per resume.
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

public class Addition extends AppCompatActivity {
	/**
	 * Its selected position chooses the operation in calculate: 0 addition, 1 subtraction, 2
	 * multiplication, 3 division, matching the item order built in onCreate; any other position
	 * leaves an empty result.
	 */
	Spinner operatorSpinner;
    private AdView adView;
    private FrameLayout adContainer;
    /**
     * Saved count plus one, computed in onResume and written back in onStop, so each
     * resume-to-stop cycle raises the stored value by one.
     */
    int usedCount;
    /**
     * Assigned in onResume and read in onStop, so onStop relies on onResume having run first.
     */
    SharedPreferences prefs;
    /**
     * Builds an anchored adaptive banner size from the display width expressed in
     * density-independent pixels, the unit the ad size call takes.
     */
    private AdSize adSize()
    {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density gives dp, truncated by the cast; e.g. 1080 px at density 2.75
        // gives 392.7, so 392.
        int adWidth = (int) (widthPixels / density);

        // Get the adaptive ad size for this width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Reads adView, so it may only run after onCreate has created the view and set its ad unit ID.
     */
    private void loadAd()
    {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Set the ad size then load the ad.
        AdSize adSize = adSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addition);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(
                    InitializationStatus initializationStatus) {}
        });

        // Create an AdView and set the ad unit ID on it.
        adContainer = findViewById(R.id.ad_view_container);
        // The banner is created in code and placed inside the container from the layout; its unit
        // ID comes from a string resource.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_add_id));
        adContainer.addView(adView);

        // Must follow the AdView setup above, because loadAd sets the size and issues the request
        // on adView.
        loadAd();

        //Create Arrayadapter for spinner
        operatorSpinner = findViewById(R.id.spinnerOp);
        // The order here fixes the positions that the listener and calculate switch on: addition,
        // subtraction, multiplication, division.
        String[] items = new String[]{getString(R.string.addition_op),
        getString(R.string.subtr_op), getString(R.string.multi_op),
        getString(R.string.divide_op)};
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, items);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        operatorSpinner.setAdapter(spinnerAdapter);
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                TextView optext = findViewById(R.id.txtViewOp);
                String text = "";
                // Maps the spinner position to the symbol shown between the two inputs; position 0
                // and any unexpected position fall to the plus sign.
                switch (pos)
                {
                    case 1:
                        text = "\u2212";
                        break;
                    case 2:
                        text = "\u00D7";
                        break;
                    case 3:
                        text = "\u00F7";
                        break;
                    default:
                        text = "+";
                        break;
                }

                optext.setText(text);
                //clear results.
                WebView result = findViewById(R.id.calcWebview);
                // Removing the old result view means steps worked for the previous operator never
                // stay on screen under a new symbol; destroy frees the removed view.
                if (result != null) {
                    LinearLayout layout = findViewById(R.id.layoutResult);
                    layout.removeView(result);
                    result.destroy();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}

        });
    }

    @Override
    protected  void onResume()
    {
        super.onResume();
        // Fetched on every resume; onStop writes through this same instance.
        prefs = this.getSharedPreferences("saved_data", Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first resume yields 1.
        usedCount = prefs.getInt("used", 0) + 1;
    }

    @Override
    protected void onStop(){
        super.onStop();
        SharedPreferences.Editor editor;
        //persist a count of times used
        editor = prefs.edit();
        editor.putInt("used", usedCount);
        // commit writes synchronously, so the count is stored before onStop returns.
        editor.commit();
    }

	/**
	 * Builds an HTML explanation in result for the chosen operation and shows it in a new WebView
	 * at the end; the View argument is not used.
	 */
	public void calculate(View v)
	{
		MathHelper.hideKeyboard(this);
		EditText txtNo1 = findViewById(R.id.txtNum1);
        EditText txtNo2 = findViewById(R.id.txtNum2);

        //get selected operator
        int pos = operatorSpinner.getSelectedItemPosition();
        // Default text; it stays when parsing fails, because the throw comes before any branch
        // reassigns result.
        String result = "<font color=\"red\">Enter valid numbers</font>";

        // Any exception in this block is caught and ignored below, so the WebView shows whatever
        // result held at the moment of the throw.
        try {

            //test whether user has entered valid input
            int test1 = Integer.parseInt(txtNo1.getText().toString());
            int test2 = Integer.parseInt(txtNo2.getText().toString());
            // Each operation tests cases in order: zeros first, then both values up to 10 as
            // pictures, then up to 999999 with a column method, else a size message.
            if (pos == 0)
            {
                if (test1 == 0 || test2 == 0)
                {
                    result = "<p>" + test1 + " + " + test2 + " = " + (test1 != 0 ? test1 : test2) + "</p>";
                    result += "<p>A whole number remains the same when added to 0. (Additive identity)</p>";
                }
                else if (test1 <= 10 && test2 <= 10)
                {
                    // String.format with %0nd of 0 yields n zeros, each replaced by a filled
                    // circle entity; e.g. 3 gives 000 and so three circles. The zero check above
                    // keeps n at least 1.
                    result = "<p style=\"text-align:center\"><span style=\"color:red\">" + String.format("%0" + test1 + "d", 0).replace("0", "&#x25cf;") + "</span><br/>+<br/>";
                    result += "<span style=\"color:blue\">" + String.format("%0" + test2 + "d", 0).replace("0", "&#x25cf;") + "</span><br/>=</p>";
                    result += "<p>Addition is bringing two or more numbers together to make a new total.</p>";
                    result += "<p style=\"text-align:center\"><span style=\"color:red\">" + String.format("%0" + test1 + "d", 0).replace("0", "&#x25cf;") + "</span>";
                    result += "<span style=\"color:blue\">" + String.format("%0" + test2 + "d", 0).replace("0", "&#x25cf;") + "</p>";
                    result += "<p>So, " + test1 + " + " + test2 + " = " + (test2 + test1) + ", counting all the balls together.</p>";

                } else if (test1 <= 999999 && test2 <= 999999) {
                    String nOne = String.valueOf(test1);
                    String nTwo = String.valueOf(test2);
                    // Width is the longer number's digit count plus two: column 0 holds the plus
                    // sign and column 1 takes a final carry; e.g. 95 + 7 gives 4 columns.
                    int NumColumns = ((nOne.length() > nTwo.length()) ? nOne.length() : nTwo.length()) + 2;//2 for carry and operator
                    //create array for 2 numbers, result, carry row
                    //carry, top, bottom, output
                    Integer[][] solution = new Integer[4][NumColumns];
                    //fill it from the right
                    for (int i = nOne.length() - 1; i >= 0; i--) {
                        // Pre-decrement puts the last digit in the last column, right-aligning
                        // both numbers so equal place values share a column; for 95, 9 lands in
                        // column 2 and 5 in column 3.
                        solution[1][--NumColumns] = Integer.valueOf(nOne.substring(i, i + 1));
                    }
                    // Reset because the fill loop above counted NumColumns down.
                    NumColumns = ((nOne.length() > nTwo.length()) ? nOne.length() : nTwo.length()) + 2;
                    for (int i = nTwo.length() - 1; i >= 0; i--) {
                        solution[2][--NumColumns] = Integer.valueOf(nTwo.substring(i, i + 1));
                    }

                    NumColumns = ((nOne.length() > nTwo.length()) ? nOne.length() : nTwo.length()) + 2;

                    //start a html page of columns
                    String table = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">";
                    table += "table {border-collapse:collapse}td.bb{border-bottom:1px solid #ccc}td.cd{background:#ddf}td.ir{background:#dfd}</style></head><body>";
                    // The first table shows only the two numbers; the carry and result rows are
                    // still null and print as empty cells.
                    table += "<table>";
                    //write digits one above the other
                    for (int i = 0; i < 4; i++) {//rows
                        //A cell
                        table += "<tr>";
                        for (int j = 0; j < NumColumns; j++) {//columns
                            // Row 2, column 0 holds the operator; the bb class underlines the
                            // second number's row to draw the sum bar.
                            if (i == 2 && j == 0) {
                                table += "<td>+</td>";
                            } else {
                                table += "<td" + ((i == 2) ? " class=\"bb\"" : "") + ">" + ((solution[i][j] == null) ? "" : solution[i][j]) + "</td>";
                            }
                        }
                        table += "</tr>";
                    }
                    table += "</table>";
                    result = table;

                    String steps = "<p>Write down the numbers one over the other. Starting from the rightmost (ones' place ), add the digits one column at a time moving left as shown below:</p>";
                    // Walks columns right to left down to column 1. For 95 + 7: column 3 gives 5 +
                    // 7 = 12, writing 2 and carrying 1 into column 2; column 2 gives 1 + 9 = 10,
                    // writing 0 and carrying 1; column 1 gives 1, so the result row reads 102.
                    for (int i = NumColumns-1; i > 0; i--) {
                        // Column 1 holds no digits of either number, so it is only worked when a
                        // carry has reached it; otherwise the loop stops there.
                        int carryIn = (solution[0][i] == null) ? 0 : solution[0][i];
                        //if this is the outermost, column and there is no carry digit,
                        if (i == 1 && carryIn == 0)
                            break;
                        else {
                            int topNumber = (solution[1][i] == null) ? 0 : solution[1][i];
                            int bottomNumber = (solution[2][i] == null) ? 0 : solution[2][i];
                            // With single digits and a carry of at most 1, the sum is at most 19,
                            // so the two-digit case always carries a tens digit of 1.
                            int sum = topNumber + bottomNumber +  carryIn;
                            String eq, explain;
                            boolean carry = false;
                            //if there is a carry, write the one's digit in the result, carry add it to the next column
                            //starting at one's column do top number plus carry plus bottom number
                            if (sum > 9) {
                                String s = String.valueOf(sum);
                                // Index 1 of the sum's text is the ones digit kept here; index 0
                                // is the tens digit carried into the column to the left.
                                solution[3][i] = Integer.valueOf(s.substring(1, 2));
                                //write the carried number in one's column of the next row
                                solution[0][i - 1] = Integer.valueOf(s.substring(0, 1));
                                carry = true;
                            } else {
                                //write result in place
                                solution[3][i] = sum;
                            }

                            eq = "";
                            //explain the step
                            if (solution[0][i] != null) {
                                eq += solution[0][i] + " + ";
                            }
                            if (solution[1][i] != null) {
                                eq += solution[1][i] + " + ";
                            }
                            if (solution[2][i] != null) {
                                eq += solution[2][i] + " + ";
                            }
                            // Only non-null cells joined the equation, so a missing carry or
                            // shorter operand is left out; cutting the last three characters drops
                            // the trailing plus, e.g. "5 + 7 + " becomes "5 + 7 = 12."
                            eq = eq.substring(0, eq.length() - 3) + " = " + sum + ".";

                            if (sum > 9) {
                                explain = " Since the sum has two digits, write the digit in ones' place under the line in the current column and carry over the digit in tens' place to the next column.";
                            } else {
                                explain = " Write the sum under the line in the current column.";
                            }
                            //show a table
                            table = "";
                            // Each step redraws the whole grid as it stands after this column, so
                            // earlier results and carries stay visible.
                            table += "<table>";
                            //write digits one above the other
                            for (int k = 0; k < 4; k++) {//rows
                                //A cell
                                table += "<tr>";
                                for (int j = 0; j < NumColumns; j++) {//columns
                                    if (k == 2 && j == 0) {
                                        table += "<td>+</td>";
                                    } else {
                                        // The class attribute is opened here and closed further
                                        // down so several class names can be appended; cells that
                                        // get none end with an empty class.
                                        table += "<td" + ((k == 2) ? " class=\"bb" : " class=\"");
                                        //highlight the numbers being added, carry the carried number
                                        table += ((j == i && k < 3) ? ((solution[k][j] == null) ? "" : " cd") : "");
                                        //highlight column in result row
                                        table += ((j == i && k == 3) ? " ir" : "");
                                        //highlight the carry digit on the top row
                                        table += ((carry && k == 0 && j == (i - 1)) ? " ir" : "");
                                        table += "\">";
                                        table += ((solution[k][j] == null) ? "" : solution[k][j]) + "</td>";
                                    }
                                }
                                table += "</tr>";
                            }
                            table += "</table>";
                            steps += table + "<p>" + eq + explain + "</p>";
                        }
                    }
                    steps += "<p>End of column addition.</p>";
                    // The step tables follow the first table, and the closing tags end the single
                    // page opened above.
                    result += steps;
                    result += "</body></html>";
                }
                else result = "<p>Enter numbers smaller than 1000000</p>";
            }
            else if (pos == 1)
            {
                // Reused for each column's explanation. The checks below need the first number to
                // be at least the second; a smaller first number only gets a pointer message.
                String eq;
                //The top/minuend, bottom/subtrahend, difference.
                if(test1 < test2)
                    result = "<p>For steps on subtracting bigger number from a smaller one, choose the integer arithmetic screen.</p>";
                else if(test1 == 0 || test2 == 0)
                {
                    // A zero first number with a nonzero second is caught by the smaller-number
                    // check above, so here the second is 0 and the answer is the first number.
                    result = "<p>" + test1 + " &minus; " + test2 + " = " + ((test1 != 0) ? test1 : test2) +  "</p>";
                    result += "<p>A whole number remains the same when 0 is subtracted from it. (Subtractive identity)</p>";
                }
                else if (test1 <= 10 && test2 <= 10) {
                    result = "<p>Subtraction is taking away one number away from another.</p>";
                    // Draws test1 filled squares as the starting amount.
                    result += "<p style=\"text-align:center\">Starting with " + test1 + " boxes, <span style=\"color:blue\">" + String.format("%0" + test1 + "d", 0).replace("0", "&#x25A0;") + "</span><br/>";
                    int difference = test1 -test2;
                    result += "and subtracting " + test2 + ", we are left with " +  difference + " boxes</p>";
                    // What is left is drawn filled and what was removed hollow, e.g. 7 − 3 shows
                    // four filled then three hollow squares; a zero difference skips the filled
                    // run instead of formatting a zero width.
                    result += "<p style=\"text-align:center\"><span style=\"color:blue\">" + ((difference > 0) ? (String.format("%0" + difference + "d", 0).replace("0", "&#x25A0;")) : "");
                    result += (String.format("%0" + test2 + "d", 0).replace("0", "&#x25A1;") + "</span></p>");
                    result += ("<p>So, " + test1 + " &minus; " + test2 + " = " + difference + "</p>");

                }
                else  if (test1 <= 999999 && test2 <= 999999) {
                    String top = String.valueOf(test1);
                    String bottom = String.valueOf(test2);


                    // Width follows the top number only, because the checks above make it at least
                    // as long as the bottom one; column 0 holds the minus sign and column 1 stays
                    // empty.
                    int NumColumns = top.length() + 2;
                    //borrow row, top, bottom, output
                    Integer[][] solution = new Integer[4][NumColumns];
                    //fill it from the right
                    for (int i = top.length() - 1; i >= 0; i--) {
                        solution[1][--NumColumns] = Integer.valueOf(top.substring(i, i + 1));
                    }
                    NumColumns = top.length() + 2;
                    for (int i = bottom.length() - 1; i >= 0; i--) {
                        solution[2][--NumColumns] = Integer.valueOf(bottom.substring(i, i + 1));
                    }
                    NumColumns = top.length() + 2;//operator column plus one spare column on the left

                    //start a html page of columns
                    String table = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">";
                    // The nt class strikes through a top digit once a borrow has written its
                    // lowered value in row 0 above it.
                    table += "table {border-collapse:collapse}td{text-align:center}td.bb{border-bottom:1px solid #ccc}td.cd{background:#ddf}td.ir{background:#dfd}td.nt{text-decoration:line-through}</style></head><body>";

                    table += "<table>";
                    //write digits one above the other with a line
                    for (int i = 0; i < 4; i++) {//rows
                        //A cell
                        table += "<tr>";
                        for (int j = 0; j < NumColumns; j++) {//columns
                            if (i == 2 && j == 0) {
                                table += "<td>&minus;</td>";
                            } else {
                                table += "<td" + ((i == 2) ? " class=\"bb\"" : "") + ">" + ((solution[i][j] == null) ? "" : solution[i][j]) + "</td>";
                            }
                        }
                        table += "</tr>";
                    }
                    table += "</table>";
                    result = table;

                    String steps = "<p>Write down the numbers one over the other. Starting from right to left, subtract each digit of the subtrahend from the digit above it as shown below:</p>";

                    //note shown after the steps when borrowing ran across zeroes
                    String note = "";
                    // Works columns right to left, stopping at column 2, the top number's leftmost
                    // digit. For 52 − 17: column 3 adds 10 to make 12 − 7 = 5 and lowers 5 to 4 in
                    // row 0; column 2 then gives 4 − 1 = 3, so 35.
                    for (int i = NumColumns - 1; i > 1; i--) {
                        Integer valtop = solution[0][i];//digit after borrowing
                        // A non-null row 0 cell means this digit was lowered by a borrow taken for
                        // the column to its right.
                        boolean haveCarry = valtop != null;

                        //a leading zero left by borrowing ends the subtraction
                        if (i == 2 && haveCarry && valtop == 0) {
                            // When borrowing has lowered the leftmost digit to 0, nothing is
                            // written there, so no leading zero appears; e.g. 100 − 1 fills
                            // columns 3 and 4 with 9 and stops here.
                            break;
                        } else {
                            // Never null, because every column from 2 to the right end holds a top
                            // digit.
                            int top_num = solution[1][i];
                            int bottom_num = (solution[2][i] == null) ? 0 : solution[2][i];
                            boolean borrow = false;

                            // Plain case: an untouched top digit at least as large as the bottom
                            // digit needs no borrowing.
                            if (top_num >= bottom_num && !haveCarry) {
                                //write difference in place
                                solution[3][i] = top_num - bottom_num;
                                eq = top_num + " &minus; " + bottom_num + " = " + (top_num - bottom_num) + ". Write the difference under the line in the current column.";
                            } else {
                                //add 10 to the digit when it is smaller than the digit below it
                                if (haveCarry) {
                                    // A lowered digit that is still too small gets 10 added; a 9,
                                    // written when borrowing crossed zeros, never does.
                                    if (solution[0][i] < 9 && solution[0][i] < bottom_num) {
                                        borrow = true;
                                        solution[0][i] += 10;
                                    }
                                } else {
                                    // An untouched digit smaller than the bottom digit takes 10 at
                                    // once; its left neighbour is lowered further down.
                                    solution[0][i] = top_num + 10;
                                }
                                int difference = solution[0][i] - bottom_num;
                                solution[3][i] = difference;

                                if (haveCarry && !borrow) {
                                    eq = solution[0][i] + " &minus; " + bottom_num + " = " + difference + ". Write the difference under the line in the current column.";
                                } else {
                                    // Taking 10 away again recovers the digit as it stood before
                                    // the 10 was added, for the explanation text.
                                    int carriedOver = solution[0][i] - 10;
                                    eq = "Since " + carriedOver + " is smaller than " + bottom_num + ", we add 10 to it. The 10 is borrowed from the digit on the left, which goes down by 1. Write the difference under the line.";
                                }

                                //take the borrowed 1 from the digit to the left if top_num <= bottom_num
                                if (i > 2 && (top_num <= bottom_num)) {
                                    // Only columns right of column 2 lower a neighbour, since
                                    // column 1 holds no top digit.
                                    if (solution[1][i - 1] > 0) {
                                        solution[0][i - 1] = solution[1][i - 1] - 1;
                                    } else {
                                        //move left as long as number are 0s
                                        for (int j = i; j > 2; j--) {
                                            // A zero neighbour becomes 9 and the search moves left
                                            // until a nonzero digit is lowered by 1. For 302 − 7:
                                            // column 3 is 0 so row 0 gets 9, column 2 gets 3 − 1 =
                                            // 2, and later steps give 9 − 0 = 9 and 2 − 0 = 2, so
                                            // 295.
                                            if (solution[1][j - 1] == 0)
                                                solution[0][j - 1] = 9;
                                            else {
                                                solution[0][j - 1] = solution[1][j - 1] - 1;
                                                break;
                                            }

                                        }
                                        // Set once any borrow crosses a zero and shown after the
                                        // steps; otherwise the trailing paragraph stays empty.
                                        note = "<b>Note:</b> When we need to borrow but the digit to the left is 0, we make it 10, the 10 itself borrowed from the digit to its left and so on until we find a non-zero digit. Next, subtract 1 from each of the digits that we borrow from.";
                                    }
                                }
                            }
                            //line the table column by column
                            table = "";

                            table += "<table>";
                            //write digits one above the other
                            for (int k = 0; k < 4; k++) {//rows
                                //A cell
                                table += "<tr>";
                                for (int j = 0; j < NumColumns; j++) {//columns
                                    if (k == 2 && j == 0) {
                                        table += "<td>&minus;</td>";
                                    } else {
                                        table += "<td" + ((k == 2) ? " class=\"bb" : " class=\"");
                                        //highlight the numbers in the same column
                                        table += ((j == i && k < 3) ? ((solution[k][j] == null) ? "" : " cd") : "");
                                        //show the result in place
                                        table += ((j == i && k == 3) ? " ir" : "");
                                        //strike the cancelled top numbers
                                        table += ((k == 1 && solution[k - 1][j] != null) ? " nt" : "");
                                        table += "\">";
                                        table += ((solution[k][j] == null) ? "" : solution[k][j]) + "</td>";
                                    }
                                }
                                table += "</tr>";
                            }
                            table += "</table>";

                            // The step table comes before its explanation, and both join steps
                            // before the next column is worked.
                            eq = table + "<p>" + eq + "</p>";

                            steps += eq;
                        }

                    }
                    steps += "<p>End of subtraction.</p>";
                    steps += "<p>" + note + "</p>";

                    result += steps;
                    result += "</body></html>";
                }
                else result = "<p>Enter numbers smaller than 1000000</p>";
            }
            else if (pos == 2) {
                // Either factor being 0 short-circuits the picture and column methods.
                if (test1 == 0 || test2 == 0) {
                    result = "<p>" + test1 + " &times; " + test2 + " = 0</p>";
                    result += "<p>Any number multiplied by 0 is 0</p>";
                }
                else if (test1 <= 10 && test2 <= 10)
                {
                    result = "<p>Let's solve this by drawing ";
                    result += test2 + ((test2 != 1) ? " rows" : " row") + " of " + test1 +" circles.</p>";
                    // Draws test2 rows, each with test1 outlined circles from the same
                    // zero-replacement trick; e.g. 4 × 3 gives three rows of four.
                    for(int i = 0; i< test2; i++)
                    {
                        result += "<p style=\"text-align:center\">" + String.format("%0" + test1 + "d", 0).replace("0", " &#x25EF; ") + "</p>";
                    }
                    result += "<p>Counting the number of circles, we have</p>";
                    result += "<p>" + test1 + " &times; " + test2 + " = " + (test2 * test1) + "</p>";
                }
                else if (test1 <= 999999 && test2 <= 999999)
                {
                    //single digit multiplier: multiply digit by digit with carry
                    if (test1 <= 9 || test2 <= 9)
                    {
                        //create a html page of columns on which steps of the multiplication will be displayed
                        String table = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">";
                        table += "table {border-collapse:collapse}td.bb{border-bottom:1px solid #ccc}td.cd{background:#ddf}td.ir{background:#dfd}</style></head><body>";

                        //ensure bigger number is above
                        if (test1 < test2)
                        {
                            // Nothing is swapped in this branch, since test2 already holds the
                            // larger number; the note explains why the numbers appear in reversed
                            // order.
                            table += "<p>" + test1 + " &times " + test2 + " = " + test2 + " &times " + test1 + " (Commutative property of multiplication)</p>";
                        }
                        else
                        {
                            //swap numbers
                            int t = test2;
                            // When test1 is larger or equal the values are swapped, so in both
                            // branches test2 holds the larger number and test1 the smaller, which
                            // is the multiplier of at most 9 because one factor is at most 9.
                            test2 = test1;
                            test1 = t;
                        }
                        // nOne is the multiplicand drawn on top and nTwo the single digit drawn
                        // below it.
                        String nOne = String.valueOf(test2);
                        String nTwo = String.valueOf(test1);

                        //2 extra columns for the operator and the carry
                        int NumColumns = nOne.length() + 2;
                        //create a grid
                        Integer[][] solution = new Integer[4][NumColumns];
                        //fill it with test2 from the right
                        for (int i = nOne.length() - 1; i >= 0; i--) {
                            solution[1][--NumColumns] = Integer.valueOf(nOne.substring(i, i + 1));
                        }
                        //fill the multiplier below it
                         NumColumns = (nOne.length() > nTwo.length()) ? nOne.length() + 2 : nTwo.length() + 2;
                        for (int i = nTwo.length() - 1; i >= 0; i--) {
                            // Because nOne is never shorter than nTwo, this puts the multiplier
                            // digit in the last column.
                            solution[2][--NumColumns] = Integer.valueOf(nTwo.substring(i, i + 1));
                        }

                        //for the table
                        int TableColumns = nOne.length() + 2;
                        table += "<table>";

                        //write digits one above the other with bar and times sign

                        for (int i = 0; i < 4; i++) {//rows
                            //A cell
                            table += "<tr>";
                            for (int j = 0; j < TableColumns; j++) {//columns
                                if (i == 2 && j == 0) {
                                    table += "<td>&times;</td>";
                                } else {
                                    table += "<td" + ((i == 2) ? " class=\"bb\"" : "") + ">" + ((solution[i][j] == null) ? "" : solution[i][j]) + "</td>";
                                }
                            }
                            table += "</tr>";
                        }
                        table += "</table>";
                        result = table;
                        //go through digits of test2 moving left, ending at the carry column
                        String steps = "<p>Write down the numbers one over the other. Starting from the rightmost (ones' place ), multiply each digit of the multiplicand with the multiplier moving left as shown below:</p>";
                        // Walks multiplicand columns right to left down to column 1. For 945 × 6:
                        // 5 × 6 = 30 writes 0 and carries 3; 4 × 6 + 3 = 27 writes 7 and carries
                        // 2; 9 × 6 + 2 = 56 writes 6 and carries 5; column 1 then takes the 5,
                        // giving 5670.
                        for (int i = nOne.length() + 1; i > 0; i--) {
                            int carry = (solution[0][i] == null) ? 0 : solution[0][i];
                            // Marks that this column produced a carry, so its carry cell is
                            // highlighted in the step table.
                            boolean additional = false;
                            //if this is the outermost, column and there is no carry digit, stop here
                            if (i == 1 && carry == 0)
                                break;
                            else {
                                int topDigit = (solution[1][i] == null) ? 0 : solution[1][i];
                                // test1 is the single-digit multiplier after the swap above.
                                int product = topDigit * test1;
                                String eq, explain;

                                //if there is still a carry at the outermost column, write it on row 4 on the current column

                                if (i == 1 && carry > 0) {
                                    // Column 1 has no multiplicand digit, so a remaining carry is
                                    // copied down as the leading digit.
                                    solution[3][i] = carry;
                                    explain = "No more digits left. Write carry digit " + carry + " under the line.";
                                } else {
                                    //write digit after multiplying and adding carry if there is a carry
                                    eq = "";
                                    //explain the step
                                    if (solution[1][i] != null) {
                                        eq += solution[1][i] + " &times; ";
                                    }
                                    eq += test1 + " &times; ";
                                    //remove the trailing times sign
                                    eq = eq.substring(0, eq.length() - 9);
                                    // The 9 characters removed are the trailing " &times; ".
                                    // Example: "7 &times; 6 &times; " becomes "7 &times; 6", then
                                    // " = 42" is added.
                                    eq += " = " + product;
                                    //add carry from previous column if there is any
                                    if (carry > 0) {
                                        // The product before the carry is kept only to print the
                                        // addition.
                                        int tmpProduct = product;
                                        product += carry;

                                        eq += " Add the carry from previous digit to it " + tmpProduct + " + " + carry + " = " + product + ".";
                                    }

                                    //if there is a carry, write the one's digit in the result, carry add it to the next column
                                    if (product > 9) {
                                        String s = String.valueOf(product);
                                        // A digit times a digit plus a carry of at most 8 is at
                                        // most 89, so the text has exactly two characters here.
                                        solution[3][i] = Integer.valueOf(s.substring(1, 2));
                                        //write the carried number in one's column of the next row
                                        solution[0][i - 1] = Integer.valueOf(s.substring(0, 1));
                                        additional = true;

                                        eq += " Since the result has two digits, write the digit in ones' place under the line in the current column and carry over the digit in tens' place to the next column.";
                                    } else {
                                        //write result in place
                                        solution[3][i] = product;

                                        eq += " Write the result under the line in the current column.";
                                    }

                                    explain = eq;
                                }

                                //show a table

                                table = "";
                                table += "<table>";
                                //write digits one above the other
                                for (int k = 0; k < 4; k++) {//rows
                                    //A cell
                                    table += "<tr>";
                                    for (int j = 0; j < TableColumns; j++) {//columns
                                        if (k == 2 && j == 0) {
                                            table += "<td>&times;</td>";
                                        } else {
                                            table += "<td" + ((k == 2) ? " class=\"bb" : " class=\"");
                                            //highlight the column being multiplied
                                            if (j == i && k < 2) {
                                                // Only cells holding a digit in the carry and top
                                                // rows of the current column are highlighted.
                                                table += ((solution[k][j] == null) ? "" : " cd");
                                            }
                                            //highlight the multiplier
                                            table += ((j == nOne.length() + 1 && k == 2) ? " cd" : "");
                                            //mark result in place
                                            table += ((j == i && k == 3) ? " ir" : "");
                                            //highlight the carry digit on the top row
                                            table += ((additional && k == 0 && j == i - 1) ? " ir" : "");
                                            table += "\">";
                                            table += ((solution[k][j] == null) ? "" : solution[k][j]) + "</td>";
                                        }
                                    }
                                    table += "</tr>";
                                }
                                table += "</table>";

                                steps += table + "<p>" + explain + "</p>";
                            }

                        }
                        steps += "<p>End of multiplication.</p>";
                        result += steps;
                        result += "</body></html>";
                    }
                    else
                    {
                        //>9 use carry and add method
                        String numOne = String.valueOf(test1);
                        String numTwo = String.valueOf(test2);
                        String table = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">";
                        table += "table {border-collapse:collapse}td.bb{border-bottom:1px solid #ccc}td.cd{background:#ddf}td.ir{background:#dfd}</style></head><body>";

                        //rows: carry, top, bottom, one row per partial product, total
                        int maxColumns = numOne.length() + numTwo.length();
                        // Rows: 0 unused, 1 and 2 the factors, one row per multiplier digit, then
                        // a total row. Columns: both lengths, whose sum bounds the product's digit
                        // count, plus the operator and spare columns.
                        Integer[][] solution = new Integer[numTwo.length()+4][maxColumns + 2];
                        //fill it from the right
                        maxColumns += 2;
                        //distribute first number over first row
                        for (int i = numOne.length() - 1; i >= 0; i--) {
                            solution[1][--maxColumns] = Integer.valueOf(numOne.substring(i, i + 1));
                        }

                        // Reset because the fill loops counted maxColumns down.
                        maxColumns = numOne.length() + numTwo.length() + 2;
                        //second number over second row
                        for (int i = numTwo.length() - 1; i >= 0; i--) {
                            solution[2][--maxColumns] = Integer.valueOf(numTwo.substring(i, i + 1));
                        }
                        maxColumns = numOne.length() + numTwo.length() + 2;
                        //from bottom column
                        int rowIndex = 0;
                        // Each multiplier digit, right to left, yields one partial product row.
                        // For 12 × 34: digit 4 gives 48 in row 3 ending at column 5; digit 3 gives
                        // 36 in row 4 ending at column 4, one place left; adding gives 408.
                        for (int i = numTwo.length() - 1; i >= 0; i--) {
                            //from right column
                            int columnIndex = maxColumns - 1 - rowIndex;
                            int carry = 0;
                            for (int j = numOne.length() - 1; j >= 0; j--) {
                                // Each digit product plus carry is at most 9 × 9 + 8 = 89, so
                                // dividing by 10 splits it into a carry and a written digit.
                                int sum = Integer.valueOf(numOne.substring(j, j + 1)) * Integer.valueOf(numTwo.substring(i, i + 1)) + carry;
                                //if 2 digit
                                if (sum > 9) {
                                    //carry ten's place
                                    carry = sum / 10;
                                    sum = sum % 10;
                                } else {
                                    carry = 0;
                                }
                                //place solution in current column one row below current row
                                solution[rowIndex + 3][columnIndex] = sum;
                                columnIndex -= 1;
                            }
                            // A carry left after the leftmost digit becomes that row's leading
                            // digit, one column further left.
                            if (carry > 0)
                                solution[rowIndex + 3][columnIndex] = carry;
                            rowIndex += 1;
                        }

                        //adding stack
                        //sum each column from right to left, adding the carry from the previous column
                        int columnIndex = numOne.length() + numTwo.length() + 1;
                        // Carry for the column totals, passed from each column to the next on its
                        // left.
                        int carry = 0;
                        while (columnIndex > 1) {
                            int sum = 0;
                            //add column
                            for (int j = 3; j < numTwo.length() + 3; j++) {
                                // Adds every partial product row in this column, treating empty
                                // cells as 0.
                                sum += (solution[j][columnIndex] == null) ? 0 : solution[j][columnIndex];
                            }
                            //sum from a column
                            sum += carry;
                            //if 2 digit
                            if (sum > 9) {
                                //carry ten's place
                                carry = sum / 10;
                                sum = sum % 10;

                            } else {
                                carry = 0;
                            }
                            // Column 2 is the leftmost product column; a zero there would be a
                            // leading zero, so it is left empty, as in 12 × 34 where that column
                            // sums to 0.
                            if(columnIndex == 2)
                            {//skip writing a leading 0
                                if (sum > 0)
                                    solution[numTwo.length() + 3][columnIndex] = sum;
                            }
                            else {
                                //output to row below rows being summed
                                solution[numTwo.length() + 3][columnIndex] = sum;
                            }
                            columnIndex--;
                        }

                        maxColumns = numOne.length() + numTwo.length() + 2;
                        //write the stacked numbers below

                        table += "<table>";
                        //write digits one above the other
                        for (int i = 0; i < numTwo.length() + 4; i++) {//rows
                            //A cell
                            table += "<tr>";
                            for (int j = 0; j < maxColumns; j++) {//columns
                                if (i == 2 && j == 0) {
                                    table += "<td>&times;</td>";
                                } else if (i == (numTwo.length() + 2) && j == 0)
                                    table += "<td>+</td>";
                                else {
                                    // The rows under the second factor and under the last partial
                                    // product are underlined, drawing the multiply and add bars.
                                    table += "<td" + ((i == 2 || i == (numTwo.length() + 2)) ? " class=\"bb\"" : "") + ">" + ((solution[i][j] == null) ? "" : solution[i][j]) + "</td>";
                                }
                            }
                            table += "</tr>";
                        }
                        table += "</table>";
                        result = table;

                        String steps = "";
                        steps += "<p><b>Steps</b></p> ";
                        steps += "<ol><li>Multiply the top number with each digit in the bottom number starting from right to left using <i>carry and add</i>.</li>";
                        steps += "<li>Place the result over to the left as many column as there are zeroes in the place value of current digit in the multiplier.</li>";
                        steps += "<li>Add them up.</li></ol>";
                       
                        // Points users to the single-digit path, the only multiplication method
                        // here with per-column steps.
                        steps += "<p><b>Note:</b> Enter a single digit multiplier to see the result of carry and add e.g., 945 &times; 6</p>";

                        result += steps + "</body></html>";
                    }
                }
                else result = "<p>Enter numbers smaller than 1000000</p>";
            }
            else if(pos == 3)
            {
                //perform long division algorithm

                if(test2 == 0)
                    result = "<p>A number divided by zero is undefined.</p>";
                else if (test1 == 0)
                {
                    // The divisor-zero case was checked first, so here the dividend is 0 and the
                    // divisor is nonzero.
                    result = "<p>" + test1 + " &divide; " + test2 + " = 0</p>";
                    result += "<p>Zero divided by any number is zero.</p>";
                }
                else if (test1 <= 999999 && test2 <= 999999) {
                    // Long division on a grid: divisor digits on the left of row 1, one empty
                    // separator column, dividend digits to the right, and the quotient in row 0
                    // above them.
                    String top = String.valueOf(test1);
                    String bottom = String.valueOf(test2);
                    // Columns for both numbers plus the separator; rows for the quotient and
                    // dividend, then two rows per dividend digit.
                    int NumColumns = top.length() + bottom.length() + 1;
                    // For step s, row 2s holds divisor times quotient digit and row 2s+1 the
                    // remainder, so the last step of an n-digit dividend fills row 2n+1, the final
                    // row.
                    int rowCount = top.length() * 2 + 2;
                    //rows: quotient, divisor and dividend, then a product row and a remainder row for each step
                    Integer[][] solution = new Integer[rowCount][NumColumns];
                    //dividend on the right
                    for (int i = top.length() - 1; i >= 0; i--) {
                        solution[1][--NumColumns] = Integer.valueOf(top.substring(i, i + 1));
                    }
                    NumColumns = top.length() + bottom.length() + 1;
                    //divisor on the left
                    int columnIndex = bottom.length();
                    for (int i = bottom.length() - 1; i >= 0; i--) {
                        // columnIndex starts at the separator column, so the divisor fills columns
                        // 0 up to its length minus 1.
                        solution[1][--columnIndex] = Integer.valueOf(bottom.substring(i, i + 1));
                    }

                    //start a html page of columns
                    result = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">";
                    result += "table {border-collapse:collapse}td.br{border-right:1px solid #ccc}td.bb{border-bottom:1px solid #ccc}td.cd{background:#ddf}td.ir{background:#dfd}</style></head><body>";
                    result += "<p>Divide each digit of the dividend with the divisor starting from left to right. Bring down the next digit after each step as shown below:</p>";

                    //Iterate through the dividend moving left to right
                    //bring down next digit
                    String remainderString = "";
                    int step = 1;
                    String eq = "";

                    // One step per dividend digit, left to right. For 156 ÷ 12: 1 is below 12, so
                    // quotient 0 and remainder 1; bringing down 5 gives 15, quotient 1, remainder
                    // 3; bringing down 6 gives 36, quotient 3, remainder 0. Row 0 reads 0 1 3.
                    for (int i = bottom.length() + 1; i < NumColumns; i++, step++) {
                        String heading = "<p>" + step + ".</p>";
                        eq = "";
                        int bringDown = (solution[1][i] == null) ? 0 : solution[1][i];
                        int remainder, product, quotient;
                        if (step > 1) {
                            // The brought-down digit goes in the previous step's remainder row,
                            // beside the remainder it extends.
                            solution[(step * 2) - 1][i] = bringDown;
                            eq += "Bring down next digit " + bringDown + ". ";
                        }

                        //carry the previous remainder if any
                        remainderString += String.valueOf(bringDown);
                        // remainderString holds the running partial dividend as text; appending
                        // the new digit and parsing turns remainder 3 and digit 6 into 36.
                        remainder = Integer.valueOf(remainderString);

                        // A partial dividend below the divisor gives quotient digit 0 and keeps
                        // its digits for the next step.
                        if (remainder >= test2) {
                            //divide
                            quotient = remainder / test2;
                            if (remainder % test2 > 0) {
                                remainderString = String.valueOf(remainder % test2);
                            } else {
                                // An exact division empties the running text, so the next digit
                                // starts a new partial dividend on its own.
                                remainderString = "";
                            }
                        } else {
                            quotient = 0;
                        }
                        product = test2 * quotient;
                        eq += "Divide " + remainder + " by " + test2 + ". Write the remainder after subtracting the bottom number from the top number.";


                        String productString = String.valueOf(product);
                        //divisor * quotient in the row below, ending at the current column
                        for (int k = productString.length() - 1, l = 0; k >= 0; k--, l++) {
                            // Product digits are written right-aligned, so the last one sits under
                            // the current dividend digit; a zero product writes a single 0.
                            solution[step * 2][i - l] = Integer.valueOf(productString.substring(k, k + 1));
                        }
                        // Empty running text means the remainder is 0, written as a single 0 under
                        // the current column.
                        if (remainderString.equals(""))
                            solution[(step * 2) + 1][i] = 0;
                        else {
                            for (int k = remainderString.length() - 1, l = 0; k >= 0; k--, l++) {
                                solution[(step * 2) + 1][i - l] = Integer.valueOf(remainderString.substring(k, k + 1));
                            }
                        }
                        //quotient in space in row 0
                        solution[0][i] = quotient;

                        //show a table
                        String table = "<table>";
                        //write digits one above the other
                        for (int k = 0; k < (step * 2) + 2; k++) {//rows
                            //A cell
                            table += "<tr>";
                            // Each step shows only the rows up to its own remainder row, so the
                            // table grows by two rows per step.
                            for (int j = 0; j < NumColumns; j++) {//columns
                                // Product rows, which are even, get a minus sign in the separator
                                // column; row 0 is excluded because it holds the quotient.
                                if (k > 0 && k % 2 == 0 && j == bottom.length())
                                    table += "<td>&minus;</td>";
                                else {
                                    // Even rows, the quotient row included, are underlined from
                                    // the separator column rightward, giving the bar over the
                                    // dividend and under each product.
                                    table += "<td" + ((k % 2 == 0 && j >= bottom.length()) ? " class=\"bb" : " class=\"");
                                    //right line after the divisor
                                    table += (k == 1 && j == (bottom.length() - 1)) ? " br" : "";
                                    //highlight the current digit of the dividend
                                    table += ((k == 1 && j == i) ? " cd" : "");

                                    //highlight the number being divided in this step
                                    table += (step > 1 && k == ((step * 2) - 1) && j > bottom.length() && j <= i && solution[k][j] != null) ? " cd" : "";

                                    table += "\">";
                                    table += ((solution[k][j] == null) ? "" : solution[k][j]) + "</td>";
                                }
                            }
                            table += "</tr>";
                        }
                        table += "</table>";

                        result += heading + table + "<p>" + eq + "</p>";
                    }

                    result += "<p>End of long division. There are no more digits left.</p>";
                    //line
                    eq = "<p>" + test1 + " &divide; " + test2 + " = " + (test1 / test2);
                    if(test1 % test2 > 0)
                        eq += " remainder " + (test1 % test2);
                    eq += "</p>";

                    result += eq;
                    result += "</body></html>";

                }
                else result = "<p>Enter numbers smaller than 1000000</p>";
            }
            else result = "";
        }
        catch (Exception ex)
        {

        }

        // The previous result view is looked up in the result layout and removed, so only one
        // calcWebview is shown at a time.
        LinearLayout layout = findViewById(R.id.layoutResult);
        WebView view = layout.findViewById(R.id.calcWebview);
        if (view != null) {
            layout.removeView(layout.findViewById(R.id.calcWebview));
            view.destroy();
        }
        // A new WebView is made for each calculation and given the same id, so the spinner
        // listener and the next call can find and remove it.
        WebView newWebView = new WebView(this);
        newWebView.setId(R.id.calcWebview);
        // The HTML is base64 encoded because loadData otherwise needs characters such as the # in
        // the entities percent-encoded; getBytes uses the platform default charset.
        newWebView.loadData(Base64.encodeToString(result.getBytes(), Base64.NO_PADDING), "text/html","base64");
        layout.addView(newWebView);
	}

}
