/*
 * Tests the Fraction screen, whose spinner position picks the operation. Positions 0, 1, 3 and 4
 * add, subtract, divide and compare two fractions. Positions 5, 6 and 7 reduce a fraction, turn a
 * decimal into a fraction and turn a mixed number into an improper fraction, and each of these
 * uses its own input row.
 */
package com.syvatia.mathsolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FractionTest {
    private final Screen<Fraction> screen = new Screen<>(Fraction.class);
    private final int result = R.id.id_web_view;

    /**
     * Fills the two-fraction row in the order first numerator, first denominator, second
     * numerator, second denominator.
     */
    private Screen<Fraction> fractions(String p, String s, String q, String t) {
        return screen.type(R.id.fraction_num1, p, R.id.fraction_den1, s, R.id.fraction_num2, q, R.id.fraction_den2, t);
    }

    @Test
    public void worksTwoFractions() {
        fractions("1", "6", "1", "3").press();
        // 1/6 + 1/3 over the LCM 6 is 1/6 + 2/6 = 3/6, which reduces to 1/2.
        assertTrue(screen.text(result).contains("LCM of 6 and 3 is 6."));
        assertTrue(screen.text(result).contains("After reducing the fraction, the answer is 1/2\n"));

        screen.pick(R.id.fraction_operation, 1);
        assertNull(screen.page(result));
        // A negative denominator is accepted: 1/4 − 1/(−6) = 3/12 + 2/12 = 5/12.
        fractions("1", "4", "1", "-6").press();
        assertTrue(screen.text(result).contains(" = 5/12\n"));

        screen.pick(R.id.fraction_operation, 3);
        // 2/3 ÷ 4/9 = 2/3 × 9/4 = 18/12, which reduces to 3/2.
        fractions("2", "3", "4", "9").press();
        assertTrue(screen.text(result).contains("After reducing the fraction, the answer is 3/2\n"));
        // Dividing by 0/5 is refused.
        fractions("1", "2", "0", "5").press();
        assertEquals("<font color=\"red\">Invalid entries!</font>", screen.page(result));

        screen.pick(R.id.fraction_operation, 4);
        fractions("2", "3", "3", "4").press();
        // Over the common denominator 12, 8 < 9 decides the order.
        assertTrue(screen.text(result).contains("Therefore, 8/12 &lt; 9/12 or 2/3 &lt; 3/4\n"));
        fractions("1", "-2", "1", "3").press();
        // 1/−2 becomes −3/6 over the denominator 6, so the sign moves to the numerator.
        assertTrue(screen.text(result).contains("Therefore, -3/6 &lt; 2/6 or 1/-2 &lt; 1/3\n"));

        // A zero denominator is refused in compare as well.
        fractions("2", "0", "3", "4").press();
        assertEquals("<font color=\"red\">Invalid entries!</font>", screen.page(result));
    }

    @Test
    public void simplifiesAndConverts() {
        screen.pick(R.id.fraction_operation, 5);
        // The reduce option swaps the two-fraction row for the single-fraction row.
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.fraction_linearlayout2).getVisibility());
        assertEquals(View.GONE, screen.activity.findViewById(R.id.fraction_linearlayout1).getVisibility());
        screen.type(R.id.improper_fraction_numerator, "12", R.id.improper_fraction_denominator, "18").press();
        // The steps divide 12/18 down in stages, ending with 6/9 divided by 3 to give 2/3.
        assertTrue(screen.text(result).contains("Reduced fraction: 2/3\n"));
        assertTrue(screen.text(result).contains("6/9 = 6 &divide; 3/9 &divide; 3 = 2/3\n"));

        screen.pick(R.id.fraction_operation, 6).type(R.id.fraction_decimal, "0.125").press();
        // 0.125 has three decimal places, so it goes over 10 × 10 × 10 = 1000, and 125/1000
        // reduces to 1/8.
        assertTrue(screen.text(result).contains("10 &times; 10 &times; 10 = 1000"));
        assertTrue(screen.text(result).contains("After reducing the fraction, the answer is 1/8\n"));
        screen.type(R.id.fraction_decimal, "3").press();
        // A decimal entry must contain a point; 3 alone is refused.
        assertEquals("<font color=\"red\">Enter a number with decimal point!</font>", screen.page(result));

        screen.pick(R.id.fraction_operation, 7).type(R.id.improper_fraction_whole_number, "-2",
                R.id.improper_fraction_numerator_mixed, "1", R.id.improper_fraction_denominator_mixed, "3").press();
        // −2 1/3 gives 2 × 3 + 1 = 7 over 3, and the sign is then put on the numerator.
        assertTrue(screen.text(result).contains("Put the negative sign on the numerator: &minus;7/3\n"));
        // An empty whole part is accepted rather than refused.
        screen.type(R.id.improper_fraction_whole_number, "", R.id.improper_fraction_numerator_mixed, "7").press();
        assertTrue(screen.text(result).contains("7/3 = 21/3\n"));
    }
}
