/*
 * Checks PrimeFactor's repeated-division table for 12 and its refusal of 1.
 */
package com.syvatia.mathsolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrimeFactorTest {

    @Test
    public void factorizesByRepeatedDivision() {
        Screen<PrimeFactor> screen = new Screen<>(PrimeFactor.class);

        screen.type(R.id.valueField, "12").press();
        String text = screen.text(R.id.solutionSteps);
        // Each table row joins the divisor and the quotient with no gap: 2 and 12, 2 and 6, 3 and
        // 3, then 1.
        assertTrue(text.contains("212\n26\n33\n1\n"));
        assertTrue(text.contains("Therefore, 12 = 2 &times; 2 &times; 3"));

        screen.type(R.id.valueField, "1").press();
        assertEquals("<font color=\"red\">Invalid entry!</font>", screen.page(R.id.solutionSteps));
    }
}
