/*
 * Checks the IntegerArithmetic screen at each operator position. It covers addition of unlike
 * signs worked as a column, subtraction of a negative rewritten as addition, a product beyond the
 * int range, division with a remainder, and the messages for zero, out-of-range and empty input.
 */
package com.syvatia.mathsolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntegerArithmeticTest {

    @Test
    public void worksEachOperationWithItsSignRule() {
        Screen<IntegerArithmetic> screen = new Screen<>(IntegerArithmetic.class);
        int result = R.id.result;

        // Unlike signs: the smaller size is taken from the larger and the answer keeps the sign of -57.
        screen.type(R.id.integer1, "-57", R.id.integer2, "8").press();
        // The column works on the sizes, 57 − 8 = 49, then applies the sign to give −49.
        assertTrue(screen.text(result).contains("\n57\n&minus;8\n&minus;49\n"));

        screen.pick(R.id.operator_spinner, 1);
        assertNull(screen.page(result));
        screen.type(R.id.integer1, "5", R.id.integer2, "-3").press();
        // Subtracting −3 is rewritten as adding 3, then worked as 5 + 3 = 8.
        assertTrue(screen.text(result).contains("Therefore, 5 &minus; (-3) = 5 + 3\n"));
        assertTrue(screen.text(result).contains("\n5\n+3\n8\n"));

        // The product of two allowed numbers can pass the int range.
        screen.pick(R.id.operator_spinner, 2).type(R.id.integer1, "50000", R.id.integer2, "50000").press();
        // 2500000000 is above 2147483647, yet the page shows the true product rather than a
        // wrapped int.
        assertTrue(screen.page(result).contains("<p>50000 &times; 50000 = 2500000000</p>"));

        screen.pick(R.id.operator_spinner, 3).type(R.id.integer1, "-7", R.id.integer2, "2").press();
        // The quotient is cut toward zero and the remainder keeps the sign of −7, matching Java's
        // / and %.
        assertTrue(screen.page(result).contains("<p>-7 &divide; 2 = -3 remainder -1</p>"));
        screen.type(R.id.integer2, "0").press();
        assertEquals("<p>A number divided by zero is undefined.</p>", screen.page(result));
        screen.type(R.id.integer2, "1000000").press();
        // 1000000 itself is refused, so the upper bound is exclusive.
        assertEquals("<p>Enter numbers between -1000000 and 1000000</p>", screen.page(result));
        screen.type(R.id.integer2, "").press();
        assertEquals("<font color=\"red\">Enter valid numbers</font>", screen.page(result));
    }
}
