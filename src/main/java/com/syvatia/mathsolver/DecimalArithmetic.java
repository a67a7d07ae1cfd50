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

import java.util.Locale;

import util.MathHelper;

/**
 * Activity that shows decimal addition, subtraction, multiplication and division step by step as
 * HTML pages in a WebView. It also shows an adaptive banner and keeps a usage counter in
 * preferences.
 */
public class DecimalArithmetic extends AppCompatActivity {
    //Add instance variables to keep track of data
    SharedPreferences preferences;
    int usageCount;
    Spinner operatorSpinner;

    private FrameLayout adContainer;
    private AdView adView;

    private AdSize getAdSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp, since the ad size is given in dp. 1080 px at density 2.75 gives
        // 392 dp, because the int cast truncates 392.7.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd(){

        AdRequest adRequest = new AdRequest.Builder().build();

        // The size is taken from the current window width before the request is loaded.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Load the adaptive ad request.
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.decimal_arithmetic);

        // The callback is empty, so loadAd below does not wait for initialization to finish.
        MobileAds.initialize(this, initializationStatus -> {});

        adContainer = findViewById(R.id.adViewContainer);
        adView = new AdView(this);
        // The ad unit id is set before loadAd is called.
        adView.setAdUnitId(getString(R.string.banner_ad_id));
        adContainer.addView(adView);

        // Load an ad into the AdMob banner view.
        loadAd();


        //Fill spinner with the operator signs
        operatorSpinner = findViewById(R.id.operator);

        //Use context , list of values and spinner layout to build the adapter
        String[] spinnerList = {getString(R.string.sign_plus), getString(R.string.sign_minus), getString(R.string.sign_mult), getString(R.string.sign_div)};
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList);

        // Specify the customs spinner layout to use when the list of choices appears
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        operatorSpinner.setAdapter(spinnerArrayAdapter);

        // Handle event
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView operator = findViewById(R.id.operator_view);
                // Positions 0 to 3 follow the order of spinnerList. calculate uses the same
                // positions: 1 minus, 2 times, 3 divide, anything else plus.
                operator.setText(i == 1 ? "\u2212" : i == 2 ? "\u00d7" : i == 3 ? "\u00f7" : "+");

                //Remove the result of the previous computation when the operator changes
                WebView resultWebView = findViewById(R.id.results);
                // A shown result no longer matches the new operator, so it is removed.
                // findViewById returns null when nothing has been calculated yet.
                if(resultWebView != null){
                    LinearLayout resultLayout = findViewById(R.id.output);
                    resultLayout.removeView(resultWebView);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        //Get reference to hold data
        preferences = getSharedPreferences("saved_data", MODE_PRIVATE);

        //Get number of times screen has been used
        usageCount = preferences.getInt("used", 0);

        //Increase usage by one
        usageCount += 1;
    }

    @Override
    protected void onStop() {
        // Each return to the screen adds one in onResume, and the count is written back here.
        // commit writes synchronously.
        super.onStop();

        // Get data holder editor
        SharedPreferences.Editor editor = preferences.edit();

        //Update usage counter
        editor.putInt("used", usageCount);

        //Save the data
        editor.commit();
    }

    /**
     * Builds an HTML page for the selected operator from value1 and value2, then replaces any
     * earlier result view. Each branch checks its magnitude limits first and shows only a short
     * message when they are exceeded.
     */
    public void calculate(View view){
        MathHelper.hideKeyboard(this);

        //Initialize display string
        String result = "";

        //Get user input
        EditText value1 = findViewById(R.id.value1);
        EditText value2 = findViewById(R.id.value2);
        int operator = operatorSpinner.getSelectedItemPosition();

        // Float.parseFloat throws on empty or unparsable input. A '-' sign, or an 'E' from
        // Float.toString's exponent form (values below 10^-3, such as "1.0E-4"), reaches
        // Integer.valueOf and throws as well. Every such exception ends in the catch below, which
        // replaces the whole page with the error text.
        try {
            //Parse the user input
            float number1 = Float.parseFloat(value1.getText().toString());
            float number2 = Float.parseFloat(value2.getText().toString());

            //Perform addition if operator is plus
           if(operator == 0){
                //Do not perform addition if the entered values are too long
                if(Math.abs(number1) > 99999 || Math.abs(number2) > 99999){
                    // The magnitude limit also keeps values below 10^7, where Float.toString would
                    // switch to exponent form such as "1.0E7".
                    result = "<p>Enter numbers less than 100000 and with no more than five digits after decimal point</p>";
                }
                else{
                    //Page header HTML
                    result = "<!DOCTYPE html>" +
                            "<html lang=\"en\"><head><meta charset=\"utf-8\" />" +
                            "<style type=\"text/css\">" +
                            "table {border-collapse:collapse}" +
                            "td.bb{border-bottom:1px solid #ccc}" +
                            "td.cd{background:#ddf}" +
                            "td.ir{background:#dfd}" +
                            "</style></head>" +
                            "<body>" +
                            "<p>Write down the numbers, one under the other, with the decimal points lined up</p>";

                    //Step 1: Write down the numbers, one under the other, lining up the decimal point so that the same place values are above each other.
                    //Setup arrays to hold result. First, convert numbers to string
                    String num1 = String.valueOf(number1);
                    String num2 = String.valueOf(number2);

                    //Add decimal point to string representation of numbers that do not have one
                    num1 = num1 +((num1.indexOf('.') < 0)?".":"");
                    num2 = num2 +((num2.indexOf('.') < 0)?".":"");

                    int decimal_index_1 = num1.indexOf('.');
                    int decimal_index_2 = num2.indexOf('.');

                    //Determine maximum number of digits in each number on the left side of the decimal point and use that to compute total columns in the array
                    int maxLength_left = (decimal_index_1 > decimal_index_2) ? decimal_index_1 : decimal_index_2;

                    //Determine maximum number of digits on the right side of the decimal point (or after)
                    int num_rhs_digits_1 = (num1.length() - decimal_index_1) - 1;
                    int num_rhs_digits_2 = (num2.length() - decimal_index_2) - 1;
                    int maxLength_right = (num_rhs_digits_1 > num_rhs_digits_2) ? num_rhs_digits_1 : num_rhs_digits_2;

                    // Column 0 holds the operator and column 1 is spare for a carry into a new
                    // place. Then come maxLength_left integer columns, the point column at
                    // maxLength_left + 2, and maxLength_right fraction columns. For 12.5 + 3.25:
                    // left 2, right 2, width 7, point in column 4.
                    int width = maxLength_left + maxLength_right + 3;
                    //There will be 4 rows - row 0 stays empty, 1 for top number, 1 for bottom number and 1 for sum of both
                    Integer[][] array = new Integer [4][width];
                    int i,j,k;

                    //Write down the numbers, lining up the decimal point and making sure the same place value on each other
                    //number 1 will go in row 1
                    j = width - maxLength_right - 2;
                    for(i = decimal_index_1-1; i >= 0; i--, j--){
                        array[1][j] = Integer.valueOf(num1.substring(i, i + 1));
                    }

                    //number 2 will go in row 2
                    j = width - maxLength_right - 2;
                    for(i = decimal_index_2-1; i >= 0; i--, j--){
                        array[2][j] = Integer.valueOf(num2.substring(i, i + 1));
                    }

                    //write the digits after decimal point in each number in alignment, leaving places at the end empty.
                    //number 1
                    j = width - maxLength_right + num_rhs_digits_1 - 1;
                    for (i = num1.length() - 1; i > decimal_index_1; i--, j--){
                        array[1][j] = Integer.valueOf(num1.substring(i, i + 1));
                    }

                    //number 2
                    j = width - maxLength_right + num_rhs_digits_2 - 1;
                    for (i = num2.length() - 1; i > decimal_index_2; i--, j--){
                        array[2][j] = Integer.valueOf(num2.substring(i, i + 1));
                    }

                    //Step 2: Add using column addition, putting the decimal point in the answer
                    //Write the rounded sum right aligned in the last row
                    double result_value = Math.round((number1 + number2) * Math.pow(10 , maxLength_right)) / Math.pow(10 , maxLength_right);
                    // The float sum is rounded to maxLength_right places first; otherwise a sum
                    // such as 0.1f + 0.2f, widened to double, would print with many extra digits.
                    String result_string = String.format(Locale.US, "%." + maxLength_right + "f", result_value);
                    // The sum is placed one character per column, leftward from the last column.
                    // The column of its '.' stays null because the table draws the point itself.
                    k = width;
                    for(i = result_string.length()-1; i >= 0; i--){
                        k--;
                        if (!result_string.substring(i, i + 1).equals("."))
                        array[3][k] = Integer.valueOf(result_string.substring(i, i + 1));
                    }

                    //Format the array into HTML table
                    String table;

                    //Add opening tag for HTML code
                    table = result + "<table>";

                    //Add tags for table
                    for(i = 0; i < 4; i++){
                        table = table + "<tr>";
                        for(j = 0; j < width; j++){
                            // Row 2 gets the operator in column 0 and an underline. Rows 1 to 3
                            // get the point in column maxLength_left + 2.
                            if(i == 2 && j == 0){
                                table = table + "<td>+</td>";
                            }
                            else if(i > 0 && j == maxLength_left + 2){
                                table = table + "<td>.</td>";
                            }
                            else{
                                table = table + "<td" + ((i == 2)?" class=\"bb\"":"") + ">"+((array[i][j] == null)?"":array[i][j])+"</td>";
                            }
                        }
                        table = table + "</tr>";
                    }
                    table = table + "</table>";
                    result = table;

                    //Add step 2 explanation
                    result = result + "<p>Add using column addition, putting the decimal point in the answer</p>";

                    //Explain note
                    result = result + "<p><b>Note:</b> See whole number section for column addition steps</p>";

                    //Close the HTML page
                    result = result + "</body></html>";
                }
            }

            //Perform subtraction if operator is minus
            else if(operator == 1){ //Minus
                //Do not perform subtraction if the entered values are too long
                if(Math.abs(number1) > 999999 || Math.abs(number2) > 999999){
                    result = "<p>Enter numbers between -1000000 and 1000000</p>";
                }
                else {
                    //Page header HTML
                    result = "<!DOCTYPE html>" +
                            "<html lang=\"en\"><head><meta charset=\"utf-8\" />" +
                            "<style type=\"text/css\">" +
                            "table {border-collapse:collapse}" +
                            "td.bb{border-bottom:1px solid #ccc}" +
                            "td.cd{background:#ddf}" +
                            "td.ir{background:#dfd}" +
                            "</style></head>" +
                            "<body>" +
                            "<p>Write down the numbers, one under the other, with the decimal points lined up</p>";

                    //Step 1: Write down the numbers, one under the other, lining up the decimal point so that the same place values are above each other.
                    //Setup arrays to hold result. First, convert numbers to string
                    String num1 = String.valueOf(number1);
                    String num2 = String.valueOf(number2);

                    //Add decimal point to string representation of numbers that do not have one
                    num1 = num1 +((num1.indexOf('.') < 0)?".":"");
                    num2 = num2 +((num2.indexOf('.') < 0)?".":"");

                    int decimal_index_1 = num1.indexOf('.');
                    int decimal_index_2 = num2.indexOf('.');

                    //Determine maximum number of digits in each number on the left side of the decimal point and use that to compute total columns in the array
                    int maxLength_left = (decimal_index_1 > decimal_index_2) ? decimal_index_1 : decimal_index_2;

                    //Determine maximum number of digits on the right side of the decimal point (or after)
                    int num_rhs_digits_1 = (num1.length() - decimal_index_1) - 1;
                    int num_rhs_digits_2 = (num2.length() - decimal_index_2) - 1;
                    int maxLength_right = (num_rhs_digits_1 > num_rhs_digits_2) ? num_rhs_digits_1 : num_rhs_digits_2;

                    int width = maxLength_left + maxLength_right + 3;
                    //There will be 4 rows - row 0 stays empty, 1 for top number, 1 for bottom number and 1 for the difference
                    Integer[][] array = new Integer [4][width];
                    int i,j,k;

                    //Write down the numbers, lining up the decimal point and making sure the same place value on each other
                    //number 1 will go in row 1
                    j = width - maxLength_right - 2;
                    for(i = decimal_index_1-1; i >= 0; i--, j--){
                        array[1][j] = Integer.valueOf(num1.substring(i, i + 1));
                    }

                    //number 2 will go in row 2
                    j = width - maxLength_right - 2;
                    for(i = decimal_index_2-1; i >= 0; i--, j--){
                        array[2][j] = Integer.valueOf(num2.substring(i, i + 1));
                    }

                    //write the digits after decimal point in each number in alignment, leaving places at the end empty.
                    //number 1
                    j = width - maxLength_right + num_rhs_digits_1 - 1;
                    for (i = num1.length() - 1; i > decimal_index_1; i--, j--){
                        array[1][j] = Integer.valueOf(num1.substring(i, i + 1));
                    }

                    //number 2
                    j = width - maxLength_right + num_rhs_digits_2 - 1;
                    for (i = num2.length() - 1; i > decimal_index_2; i--, j--){
                        array[2][j] = Integer.valueOf(num2.substring(i, i + 1));
                    }

                    //Step 2: Subtract with borrowing and regrouping, putting the decimal point in the answer
                    double result_value = Math.round((number1 - number2) * Math.pow(10 , maxLength_right)) / Math.pow(10 , maxLength_right);
                    String result_string = String.format(Locale.US, "%." + maxLength_right + "f", result_value);
                    k = width;
                    for(i = result_string.length()-1; i >= 0; i--){
                        k--;
                        // The '-' of a negative difference is not stored as a digit; the table
                        // draws it in column 0 of row 3 instead.
                        if (!result_string.substring(i, i + 1).equals(".") && !result_string.substring(i, i + 1).equals("-"))
                        array[3][k] = Integer.valueOf(result_string.substring(i, i + 1));
                    }

                    //Format the array into HTML table
                    String table;

                    //Add opening tag for HTML code
                    table = result + "<table>";

                    //Add tags for table
                    for(i = 0; i < 4; i++){
                        table = table + "<tr>";
                        for(j = 0; j < width; j++){
                            if(i == 2 && j == 0){
                                table = table + "<td>&minus;</td>";
                            }
                            else if(i > 0 && j == maxLength_left + 2){
                                table = table + "<td>.</td>";
                            }
                            else if(i == 3 && j == 0 && result_value < 0){
                                table = table + "<td>&minus;</td>";
                            }
                            else{
                                table = table + "<td" + ((i == 2)?" class=\"bb\"":"") + ">"+((array[i][j] == null)?"":array[i][j])+"</td>";
                            }
                        }
                        table = table + "</tr>";
                    }
                    table = table + "</table>";
                    result = table;

                    //Add step 2 explanation
                    result = result + "<p>Subtract with borrowing and regrouping, putting the decimal point in the answer</p>";

                    //Explain note
                    result = result + "<p><b>Note:</b> See whole number section for step by step subtraction</p>";

                    if (result_value < 0){result = result + "<p>When the number to be subtracted is bigger, we subtract the smaller number from it and add a minus sign to the answer</p>";}

                    //Close the HTML page
                    result = result + "</body></html>";
                }
            }

            //Perform multiplication if operator is mult
            else if(operator == 2){ //Mult
                //Do not perform multiplication if the entered values are too long
                if(Math.abs(number1) > 999999 || Math.abs(number2) > 999999){
                    result = "<p>Enter numbers between -1000000 and 1000000</p>";
                }
                else {
                    //Use the results to build HTML page
                    result = "<!DOCTYPE html>" +
                            "<html lang=\"en\"><head><meta charset=\"utf-8\" />" +
                            "<style type=\"text/css\">" +
                            "table {border-collapse:collapse}" +
                            "td.bb{border-bottom:1px solid #ccc}" +
                            "td.cd{background:#ddf}" +
                            "td.ir{background:#dfd}" +
                            "</style></head>" +
                            "<body>";

                    //Get both factors
                    String fac1 = String.valueOf(number1);
                    String fac2 = String.valueOf(number2);

                    //Show both numbers before their decimal points are removed
                    result = result + "<p>Multiply the two numbers ignoring the decimal points. So, " + fac1 + " &times; " + fac2 + " becomes</p>";

                    //Remove the decimal points and multiply the digits as whole numbers
                    fac1 = fac1.replace(".","");
                    fac2 = fac2.replace(".","");

                    //String length of both factors
                    int fac1_length = fac1.length();
                    int fac2_length = fac2.length();

                    // Width covers the operator column, one spare column, and fac1_length +
                    // fac2_length columns, the most digits the product can have. Height covers
                    // rows 0 to 2, one row per digit of the bottom number, and one row for the
                    // total.
                    int width = fac1_length + fac2_length + 2;
                    int height = fac2_length + 4;

                    Integer[][] array = new Integer[height][width];

                    //write the numbers one under the other, right aligned
                    int i,j,k,m;
                    for(i = fac1_length - 1, j = width; i >= 0; i--, j--){
                        array[1][j - 1] = Integer.valueOf(fac1.substring(i, i + 1));
                    }

                    for(i = fac2_length - 1, j = width; i >= 0; i--, j--){
                        array[2][j - 1] = Integer.valueOf(fac2.substring(i, i + 1));
                    }

                    //Multiply the top number with each individual digit of the bottom number, one row per digit, each row shifted one column to the left

                    for (i = fac2_length - 1, k = 0; i >= 0; i--, k++){
                        int carryover = 0, digitSum = 0;
                        // Partial row k starts at column width - 1 - k, so each further digit of
                        // the bottom number shifts its row one column left. For 15 × 225 (width
                        // 7), row 3 ends in column 6 and row 4 in column 5. After the inner loop,
                        // m is one column left of the row's last digit, which is where the final
                        // carry goes.
                        for (j = fac1_length - 1, m = fac1_length + fac2_length + 1 - k; j >= 0; j--,m--){
                            digitSum = (Integer.valueOf(fac1.substring(j,j+1)) * Integer.valueOf(fac2.substring(i,i+1))) + carryover;
                            if (digitSum > 9) {carryover = digitSum/10; digitSum = digitSum%10;}
                            else carryover = 0;

                            array[k + 3][m] = digitSum;
                        }
                        //Add carry over form the last number in the row
                        if (carryover > 0) array[k + 3][m] = carryover;
                    }

                    //Add the columns of the partial products into the last row
                    int sum = 0, digitSum = 0, carryover = 0;
                    for (j = fac1_length + fac2_length + 1; j > 1; j--){
                        sum = 0;
                        for (i = 0; i < fac2_length; i++) {
                            sum += (array[i + 3][j] == null)?0:array[i + 3][j];
                        }

                        digitSum = sum + carryover;
                        if (digitSum > 9) {carryover = digitSum/10; digitSum = digitSum%10;}
                        else carryover = 0;

                        // After the partial-product loop k equals fac2_length, so row k + 3 is the
                        // last row, which holds the column total. Column 2 is the leftmost place
                        // the product can reach, and it is written only when non-zero so the total
                        // has no leading zero. Columns 0 and 1 never get a total digit.
                        if (j == 2){if (digitSum > 0){array[k + 3][j] = digitSum;}}
                        else{array[k + 3][j] = digitSum;}
                    }

                    //Display the array in the table
                    width = fac1_length + fac2_length + 2;
                    String table;

                    //Add opening tag for HTML code
                    table = result + "<table>";

                    //Add tags for table
                    for(i = 0; i < fac2_length + 4; i++){
                        table = table + "<tr>";
                        for(j = 0; j < width; j++){
                            if(i == 2 && j == 0){
                                table = table + "<td>&times;</td>";
                            }
                            else if(i == fac2_length + 2 && j == 0){
                                table = table + "<td>+</td>";
                            }
                            else{
                                table = table + "<td" + (((i == 2) || (i == fac2_length + 2))?" class=\"bb\"":"") + ">"+((array[i][j] == null)?"":array[i][j])+"</td>";
                            }
                        }
                        table = table + "</tr>";
                    }
                    table = table + "</table>";
                    result = table;

                    //Add step 3 explanation
                    result = result + "<p>Put the decimal point in the answer - it will have as many decimal places as the two original numbers combined.</p>";

                    //Get the number of decimal places by counting the number of digits after decimal point
                    String n1 = String.valueOf(number1);
                    String n2 = String.valueOf(number2);
                    // Decimal places are counted on the same Float.toString strings the digits
                    // came from. A whole number such as 3 ("3.0") therefore adds one place,
                    // matching the extra 0 in "30". For 1.5 × 2.25 this gives 1 + 2 = 3 places, so
                    // 15 × 225 = 3375 becomes 3.375.
                    int decimal_count = n1.length() - n1.indexOf('.') - 1;
                    decimal_count = decimal_count + (n2.length() - n2.indexOf('.') - 1);

                    //Compute the final answer using checker method
                    double checker = number1 * number2;

                    //Round accordingly
                    double final_result = Math.round(checker * Math.pow(10 , decimal_count)) / Math.pow(10 , decimal_count);

                    //Show final result
                    result = result + "<p>Final answer: " + String.format("%."+decimal_count+"f" ,final_result) + "</p>";

                    //Explain note
                    result = result + "<p><b>Note:</b> See whole number section for step by step instruction for long multiplication</p>";

                    //Close the HTML page
                    result = result + "</body></html>";
                }
            }

            //Perform division if operator is div
            else if(operator == 3){
                //A divisor of zero is only explained
                if(number2 == 0){
                    // Zero is checked before anything divides by divisor.
                    result = "<p>A number divided by zero is undefined.</p>";
                }
                //Do not perform division if the entered values are too long
                else if(Math.abs(number1) > 999999 || Math.abs(number2) > 999999){
                    result = "<p>Enter numbers between -1000000 and 1000000</p>";
                }

                //Carry on with division if conditions are met
                else{
                    //Use the results to build HTML page
                    result = "<!DOCTYPE html>" +
                            "<html lang=\"en\"><head><meta charset=\"utf-8\" />" +
                            "<style type=\"text/css\">" +
                            "table {border-collapse:collapse}" +
                            "td{text-align:center}" +
                            "td.br{border-right:1px solid #ccc}" +
                            "td.bb{border-bottom:1px solid #ccc}" +
                            "td.cd{background:#ddf}" +
                            "td.ir{background:#dfd}" +
                            "</style></head>" +
                            "<body>";

                    String d_str = String.valueOf(number1);
                    String div_str = String.valueOf(number2);

                    //Show the new divisor and new dividend by shifting the decimal to the right, if the divisor is not a whole number.
                    int divisor;
                    // A divisor with a fractional part is made whole by multiplying it by 10 to
                    // the power of its decimal places. The dividend is multiplied by the same
                    // factor, so the quotient does not change. For example, 7.5 ÷ 0.25 uses factor
                    // 100 and becomes 750.0 ÷ 25.
                    if (number2 != Math.floor(number2)) {
                        double factor = Math.pow(10 , div_str.length() - div_str.indexOf('.') - 1);

                        //Add show explanation
                        result = result + "<p>Shift the decimal point of both numbers to the right until the divisor is a whole number:</p>";
                        result = result + "<p>" + number1 + " &divide; " + number2;

                        divisor = (int) Math.round(number2 * factor);
                        // number1 keeps the scaled value from here on, so the final line shows the
                        // scaled dividend and divisor.
                        number1 = (float) (number1 * factor);
                        d_str = String.valueOf(number1);

                        result = result + " = " + number1 + " &divide; " + divisor + "</p>";
                    }
                    else{
                        divisor = (int) number2;
                    }
                    div_str = String.valueOf(divisor);

                    //Column of the decimal point, and the width and height of the array
                    int point_column = d_str.indexOf('.') + div_str.length() + 1;
                    int width = d_str.length() + div_str.length() + 3;
                    // Row 0 holds the quotient and row 1 holds the divisor and dividend. Every
                    // later step takes two rows: the number subtracted and the remainder.
                    int height = (d_str.length() + 3) * 2 + 2;
                    Integer[][] array = new Integer[height][width];
                    int i,j,k,m;

                    //write the dividend in row 1, one column after the divisor
                    for (i = 0, j = div_str.length() + 1; i < d_str.length(); i++,j++){
                        // The '.' column of row 1 stays null; the table draws the point there
                        // separately.
                        if(!d_str.substring(i,i + 1).equals(".")) array[1][j] = Integer.valueOf(d_str.substring(i,i + 1));
                    }

                    //write the divisor at the start of row 1
                    for (i = 0; i < div_str.length(); i++){
                        array[1][i] = Integer.valueOf(div_str.substring(i,i+1));
                    }

                    result = result + "<p>Divide each digit of the dividend with the divisor starting from left to right. Bring down the next digit after each step as shown below:</p>";

                    //Holds dividing number to be passed to loop
                    String cumul_dividing_number = "";

                    //Number of digits brought down after the decimal point
                    int decimal_digits = 0;

                    int n = 1;
                    // n counts steps, including the "Put the decimal point" step, which adds no
                    // rows. Before the point, step n writes rows n*2 and n*2+1. After the point,
                    // it writes rows (n-1)*2 and (n-1)*2+1.
                    for (j = div_str.length() + 1; j < width; j++,n++){
                        String step = "<p>" + n + ".";
                        if (j == point_column) {
                            step = step + " Put the decimal point.";
                        }
                        step = step + "</p>";
                        if (j == point_column) {
                            result = result + step;
                            continue;
                        }
                        //Stop when no digits and no remainder are left after the decimal point, or after 3 decimal places
                        if(j > point_column && array[1][j] == null && (cumul_dividing_number.equals("") || Integer.valueOf(cumul_dividing_number) == 0) || decimal_digits >= 3) {break;}
                        // Past the end of the dividend, a missing digit is brought down as 0.
                        int number_to_copy = (array[1][j] == null)?0:array[1][j];
                        String talk;
                        if (n > 1)
                        {
                            String note;
                            if (j > point_column) {
                                array[n * 2 - 3][j] = number_to_copy;
                                if (array[1][j] == null) {
                                    array[1][j] = 0;
                                    note = "<b>Remember:</b> A decimal number, say, 3 can be written as 3.0, 3.00 and so on. ";
                                }
                                else{note = "";}
                                decimal_digits++;
                            }
                            else{
                                array[n * 2 - 1][j] = number_to_copy;
                                note = "";
                            }
                            talk = note + "Bring down next digit " + number_to_copy + ". ";
                        }
                        else {talk = "";}
                        // The remainder is kept as a string and the next digit is appended:
                        // remainder 2 and digit 5 give 25. An empty string stands for a remainder
                        // of 0.
                        cumul_dividing_number = cumul_dividing_number + number_to_copy;
                        int dividing_number = Integer.valueOf(cumul_dividing_number);
                        int answer;
                        // When the number is smaller than the divisor, the quotient digit is 0 and
                        // the whole number stays in cumul_dividing_number to take the next digit.
                        if (dividing_number >= divisor) {answer = dividing_number / divisor; cumul_dividing_number = (dividing_number % divisor > 0)? String.valueOf(dividing_number % divisor):"";}
                        else{answer = 0;}
                        talk = talk + "Divide " + dividing_number + " by " + divisor + ". Write the remainder after subtracting the bottom number from the top number.";

                        //Write the number to subtract, skipping the decimal point column
                        String product = String.valueOf(divisor * answer);
                        for (i = product.length() - 1, m = 0; i >= 0; i--, m++){
                            if (j > point_column) {
                                if (j - m == point_column) m = m + 1;
                                array[(n - 1) * 2][j - m] = Integer.valueOf(product.substring(i, i + 1));
                            }
                            else{
                                if (j - m == point_column)
                                    array[n * 2][j - m + 1] = Integer.valueOf(product.substring(i, i + 1));
                                else array[n * 2][j - m] = Integer.valueOf(product.substring(i, i + 1));
                            }
                        }

                        //Write the remainder of this division step
                        if (cumul_dividing_number.equals("")){
                            if (j > point_column){
                                array[(n - 1)*2 + 1][j] = 0;
                            }
                            else{
                                array[n * 2 + 1][j] = 0;
                            }

                        }
                        else {
                            for (i = cumul_dividing_number.length() - 1, m = 0; i >= 0; i--, m++){
                                if (j > point_column) {
                                    if (j - m == point_column) m = m + 1;
                                    array[(n - 1) * 2 + 1][j - m] = Integer.valueOf(cumul_dividing_number.substring(i, i + 1));
                                }
                                else
                                    array[n * 2 + 1][j - m] = Integer.valueOf(cumul_dividing_number.substring(i, i + 1));
                            }
                        }
                        //Writing the digit of the quotient
                        array[0][j] = answer;

                        //Add opening tag for HTML code
                        String table = step + "<table>";

                        //Add tags for table
                        for(i = 0; i < n * 2 + 2; i++){
                            table = table + "<tr>";
                            for(k = 0; k < width; k++){
                                if (i > 0 && i % 2 == 0 && k == div_str.length()){table = table +  "<td>&minus;</td>";}
                                else if(i == 1 && k == point_column){
                                    table = table + "<td>.</td>";
                                }
                                else if(j > point_column && i == 0 && k == point_column){
                                    table = table + "<td>.</td>";
                                }
                                else{
                                    //Highlight the digits of the number being divided in this step
                                    String hl = (j > point_column)?((n > 1 && i == (n - 1) * 2 - 1 && k > div_str.length() && k <= j && array[i][k] != null)?" cd":""):((n > 1 && i == n * 2 - 1 && k > div_str.length() && k <= j && array[i][k] != null)?" cd":"");
                                    // "bb" underlines the even rows, which hold the subtracted
                                    // numbers, from the minus column onward. "br" on the last
                                    // divisor column of row 1 draws the side of the bracket. The
                                    // class attribute is always opened here and closed after hl.
                                    table = table + "<td" + ((i % 2 == 0 && k >= div_str.length())?" class=\"bb":" class=\"") + ((i == 1 && k == div_str.length() - 1)?" br":"") + ((i == 1 && k == j)?" cd":"") + hl + "\">"+((array[i][k] == null)?"":array[i][k])+"</td>";
                                }
                            }
                            table = table + "</tr>";
                        }
                        table = table + "</table>";

                        //Add the table and the explanation to our HTML result
                        result = result + table + "<p>" + talk + "</p>";
                    }
                    // The closing text depends on which stop condition ended the loop. The
                    // quotient below is floored to three places to match the three-digit cutoff:
                    // 10 ÷ 3 shows 3.333.
                    if (decimal_digits >= 3){result = result + "<p>End of long division (upto 3 decimal places).</p>";}
                    else {result = result + "<p>End of long division (Remainder is 0 and next digit after decimal is 0).</p>";}

                    //Round down to three decimal places
                    double final_result = Math.floor(number1 / divisor * 1000.0F) / 1000.0;

                    //Show final result
                    result = result + "<p>" + number1 + " &divide; " + divisor + " = " + final_result;

                    //Close the HTML page
                    result = result + "</body></html>";

                }
            }
        }
        catch (Exception err) {result = "<font color=\"red\">Enter valid numbers</font>";}

        // Display the result
        //Remove the result container before displaying a new result in designated space
        LinearLayout resultLayout = findViewById(R.id.output);
        // Only one result WebView is kept at a time; the old one is found by id and removed before
        // the new one is added.
        if(resultLayout.findViewById(R.id.results) != null){
            resultLayout.removeView(resultLayout.findViewById(R.id.results));
        }

        // Display content in a webview
        WebView resultDisplay =  new WebView(this);
        // The spinner listener and the next calculate call find the result view by this id.
        resultDisplay.setId(R.id.results);

        // Base64 keeps loadData from reading characters such as '#' in the styles as URL syntax.
        // getBytes uses the platform default charset, UTF-8 on Android, which matches the page's
        // meta charset.
        String base64 = Base64.encodeToString(result.getBytes(), Base64.NO_PADDING);

        resultDisplay.loadData(base64, "text/html", "base64");
        resultLayout.addView(resultDisplay);
    }
}
