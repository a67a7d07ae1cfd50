/*
 * Tests the GCF screen, which factorizes up to four numbers into primes. Spinner position 0 builds
 * the LCM from the highest power of each prime, and position 1 builds the GCF from the primes all
 * numbers share. Empty trailing fields are left out of the working.
 */
package com.syvatia.mathsolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GCFTest {

    @Test
    public void findsLcmAndGcfFromPrimeFactors() {
        Screen<GCF> screen = new Screen<>(GCF.class);

        screen.type(R.id.editText1, "4", R.id.editText2, "6").press();
        // 4 = 2 × 2 and 6 = 2 × 3; the highest power of 2 is 2 × 2, and 2 × 2 × 3 = 12.
        assertTrue(screen.page(R.id.result).endsWith("required LCM = (2 &times; 2) &times; 3 = 12"));
        screen.type(R.id.editText1, "997", R.id.editText2, "991", R.id.editText3, "983", R.id.editText4, "977").press();
        // Four distinct primes share no factor, so the LCM is their product, listed smallest first
        // and beyond the int range.
        assertTrue(screen.page(R.id.result).endsWith("required LCM = 977 &times; 983 &times; 991 &times; 997 = 948892238557"));

        screen.pick(R.id.spinner1, 1);
        assertNull(screen.page(R.id.result));
        screen.type(R.id.editText1, "12", R.id.editText2, "18", R.id.editText3, "30", R.id.editText4, "").press();
        assertTrue(screen.page(R.id.result).contains("<p>30 = 2 &times; 3 &times; 5</p>"));
        // The only primes found in 12, 18 and 30 are 2 and 3, so the GCF is 6.
        assertTrue(screen.page(R.id.result).endsWith("required GCF = 2 &times; 3 = 6"));

        screen.type(R.id.editText1, "35", R.id.editText2, "12", R.id.editText3, "").press();
        assertTrue(screen.page(R.id.result).endsWith("required GCF = 1 (since there are no common prime factors)</p>"
                + "<p>Note: 1 is a factor of every number</p>"));

        screen.type(R.id.editText4, "1").press();
        // A 1 in any field refuses the whole entry.
        assertEquals("<font color=\"red\">Enter numbers greater than 1</font>", screen.page(R.id.result));
    }
}
