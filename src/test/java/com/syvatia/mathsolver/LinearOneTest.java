/*
 * Tests the LinearOne screen, whose spinner picks one of four equation forms: ax = b, ax plus a
 * signed term equal to a sum, a form built from two fractions, and a proportion with one term left
 * empty. Each check reads the "x =" line of the steps or the red message.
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
public class LinearOneTest {

    @Test
    public void solvesForXInEachForm() {
        Screen<LinearOne> screen = new Screen<>(LinearOne.class);
        int result = R.id.result;

        screen.type(R.id.siffer, "2", R.id.must, "7").press();
        // 2x = 7 gives x = 7 ÷ 2 = 3.5, an answer that is not whole.
        assertTrue(screen.page(result).contains("<p>or, <b>x</b> = 3.5</p>"));
        screen.type(R.id.siffer, "0").press();
        // A zero coefficient is refused.
        assertEquals("<font color=\"red\">Enter number other than 0</font>", screen.page(result));

        screen.pick(R.id.spinner, 1);
        assertNull(screen.page(result));
        // The second form hides the ax = b input row.
        assertEquals(View.GONE, screen.activity.findViewById(R.id.input_simple).getVisibility());
        screen.type(R.id.terms, "2", R.id.terms_sign, "-3", R.id.terms_sum, "11").press();
        // A signed term of −3 prints as " - 3"; then 2x = 14 and x = 7.
        assertTrue(screen.page(result).contains("<p>We have 2<b>x</b> - 3 = 11</p>"));
        assertTrue(screen.page(result).contains("<p>or, <b>x</b> = 7</p>"));

        screen.pick(R.id.spinner, 2).type(R.id.num1, "3", R.id.den1, "2", R.id.num2, "1", R.id.den2, "6").press();
        assertTrue(screen.page(result).contains("<p>or, 2<b>x</b> = 4</p>"));
        assertTrue(screen.page(result).contains("<p>or, <b>x</b> = 2</p>"));
        screen.type(R.id.num2, "3").press();
        // With 3/6 in place of 1/6, the screen reports an ill-formed equation instead of an
        // answer.
        assertTrue(screen.page(result).contains("Ill-formed equation!"));

        // The empty field is the unknown: x/4 = 3/2, then 5/x = 10/4.
        screen.pick(R.id.spinner, 3).type(R.id.argument, "", R.id.leftOp, "4", R.id.lfrac, "3", R.id.rfrac, "2").press();
        // x/4 = 3/2 gives x = 4 × 3 ÷ 2 = 6.
        assertTrue(screen.page(result).contains("<p>or, <b>x</b> = 6</p>"));
        screen.type(R.id.argument, "5", R.id.leftOp, "", R.id.lfrac, "10", R.id.rfrac, "4").press();
        // 5/x = 10/4 gives x = 5 × 4 ÷ 10 = 2.
        assertTrue(screen.page(result).contains("<p>or, <b>x</b> = 2</p>"));
        screen.type(R.id.leftOp, "2").press();
        // With every field filled there is no unknown to solve for.
        assertEquals("<font color=\"red\">Leave the unknown term empty!</font>", screen.page(result));
        screen.type(R.id.leftOp, "", R.id.lfrac, "").press();
        // Two empty fields are refused.
        assertEquals("<font color=\"red\">Invalid entries!</font>", screen.page(result));
    }
}
