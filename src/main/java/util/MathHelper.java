/*
 * Static helpers for the calculator screens: hiding the soft keyboard, printing a double without a
 * trailing ".0", and integer gcd and lcm, where lcm is built from gcd.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers shared by the calculator screens.
 */
public class MathHelper {

    /**
     * Hides the soft keyboard, as each calculate button does before it shows a result.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token for the hide call.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A number as the steps show it: a whole value without ".0", e.g. 8.0 gives "8" and 2.5
     * gives "2.5". The text parses back with Double.valueOf.
     */
    public static String format(double value) {
        // A value equal to its long cast is whole; a double beyond the long range never equals its
        // saturated cast, so it prints in Java's own form, such as 1.0E20.
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    /**
     * Greatest common divisor of two non-negative numbers; gcd(0, n) is n.
     */
    public static int gcd(int a, int b) {
        // Euclid's loop, for example gcd(12, 18): the pairs go (18, 12), then (12, 6), then (6,
        // 0), giving 6.
        while (b != 0) {
            int r = a % b;
            a = b;
            b = r;
        }
        return a;
    }

    /**
     * Least common multiple of two non-negative numbers, not both 0.
     */
    public static int lcm(int a, int b) {
        // Dividing before multiplying keeps the middle value small: lcm(4, 6) is 4 / 2 * 6 = 12.
        return a / gcd(a, b) * b;
    }
}
