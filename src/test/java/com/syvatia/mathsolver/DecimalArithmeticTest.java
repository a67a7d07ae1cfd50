/*
 * Works the DecimalArithmetic screen by operator position. For add and subtract it checks that the
 * column answer keeps the longer count of decimal places, and for multiply the digit product with
 * its point placed. For divide it checks the shift that makes the divisor whole and the
 * three-place limit of long division, along with the zero and empty-field messages.
 */
package com.syvatia.mathsolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecimalArithmeticTest {
    private final Screen<DecimalArithmetic> screen = new Screen<>(DecimalArithmetic.class);
    private final int result = R.id.results;

    @Test
    public void linesUpTheAnswerUnderTheDecimalPoints() {
        screen.type(R.id.value1, "0.25", R.id.value2, "0.75").press();
        // 0.25 + 0.75 is shown as 1.00, keeping both places rather than 1.
        assertTrue(screen.text(result).contains("\n0.25\n+0.75\n1.00\n"));
        screen.type(R.id.value1, "99.99", R.id.value2, "0.01").press();
        assertTrue(screen.text(result).contains("\n99.99\n+0.01\n100.00\n"));

        screen.pick(R.id.operator, 1);
        assertNull(screen.page(result));
        screen.type(R.id.value1, "0.5", R.id.value2, "0.75").press();
        // 0.5 − 0.75 gives a negative answer, −0.25, and the sign is written with &minus;.
        assertTrue(screen.text(result).contains("\n0.5\n&minus;0.75\n&minus;0.25\n"));
        screen.type(R.id.value1, "3.75", R.id.value2, "1.25").press();
        assertTrue(screen.text(result).contains("\n3.75\n&minus;1.25\n2.50\n"));

        screen.pick(R.id.operator, 2).type(R.id.value1, "1.5", R.id.value2, "2.25").press();
        // 15 × 225 = 3375, and the three decimal places of 1.5 and 2.25 together give 3.375.
        assertTrue(screen.text(result).contains("\n3375\n"));
        assertTrue(screen.text(result).contains("Final answer: 3.375\n"));
    }

    @Test
    public void dividesByAWholeDivisorAfterShiftingThePoint() {
        screen.pick(R.id.operator, 3).type(R.id.value1, "7", R.id.value2, "0.7").press();
        // 0.7 has one decimal place, so both numbers are multiplied by 10 and 7.0 ÷ 0.7 becomes
        // 70.0 ÷ 7.
        assertTrue(screen.page(result).contains("<p>7.0 &divide; 0.7 = 70.0 &divide; 7</p>"));
        assertTrue(screen.page(result).endsWith("<p>70.0 &divide; 7 = 10.0</body></html>"));
        screen.type(R.id.value1, "1", R.id.value2, "0.01").press();
        // Two decimal places in 0.01 mean a shift by 100: 1 ÷ 0.01 becomes 100.0 ÷ 1.
        assertTrue(screen.page(result).endsWith("<p>100.0 &divide; 1 = 100.0</body></html>"));
        screen.type(R.id.value1, "10", R.id.value2, "3").press();
        assertTrue(screen.page(result).contains("End of long division (upto 3 decimal places)."));
        // 10 ÷ 3 never ends, so the division stops at three places with 3.333.
        assertTrue(screen.page(result).endsWith("<p>10.0 &divide; 3 = 3.333</body></html>"));

        screen.type(R.id.value2, "0").press();
        assertEquals("<p>A number divided by zero is undefined.</p>", screen.page(result));
        screen.type(R.id.value2, "").press();
        assertEquals("<font color=\"red\">Enter valid numbers</font>", screen.page(result));
    }
}
