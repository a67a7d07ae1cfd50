/*
 * Tests the Bodmas screen, which prints the entry reduced by one step per paragraph. It covers the
 * guide shown at start, the sample solved for an empty entry, brackets that end in a power, and
 * the red messages for entries it refuses.
 */
package com.syvatia.mathsolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BodmasTest {
    private final Screen<Bodmas> screen = new Screen<>(Bodmas.class);

    /** The steps of the entry, without the page head and the rules that follow them. */
    private String steps(String entry) {
        String page = screen.type(R.id.bodmas_entry, entry).press().page(R.id.bodmas_web_id);
        // Adding 6 skips past "<body>", and the slice stops at the first big paragraph, so the
        // guide text that follows the steps is cut off.
        return page.substring(page.indexOf("<body>") + 6, page.indexOf("<p class=\"big\">"));
    }

    @Test
    public void showsHowToTypeAnEntryThenSolvesTheSampleWhenTheEntryIsEmpty() {
        assertTrue(screen.page(R.id.bodmas_web_id).contains("<p class=\"big\">Valid characters</p>"));
        // 5 × 4 − 3 × (2 + 1): the bracket goes first, then the products left to right, then 20 −
        // 9 = 11.
        assertEquals("<p>5 &times; 4 - 3 &times; ( 2 + 1 ) </p><p>5 &times; 4 - 3 &times; 3 </p>"
                + "<p>20 - 3 &times; 3 </p><p>20 - 9 </p><p>11 </p>", steps(""));
    }

    @Test
    public void reducesBracketsWhoseLastOperatorIsAPower() {
        // 2 ^ 3 = 8 is worked inside the bracket before 1 + 8, then a bracket that holds a single
        // number is dropped.
        assertEquals("<p>( 1 + 2 ^ 3 ) </p><p>( 1 + 8 ) </p><p>( 9 ) </p><p>9 </p>", steps("(1+2^3)"));
        assertTrue(steps("2*(1+3^2)").endsWith("<p>2 &times; 10 </p><p>20 </p>"));
        assertTrue(steps("((7+2^2))").endsWith("<p>( 11 ) </p><p>11 </p>"));
    }

    @Test
    public void explainsEntriesItCannotSolve() {
        screen.type(R.id.bodmas_entry, "2+").press();
        assertEquals("<font color=\"red\">incorrect number of values</font>", screen.page(R.id.bodmas_web_id));
        screen.type(R.id.bodmas_entry, "(2").press();
        assertEquals("<font color=\"red\">unmatched brackets</font>", screen.page(R.id.bodmas_web_id));
        screen.type(R.id.bodmas_entry, "2a").press();
        assertEquals("<font color=\"red\">Invalid entry!</font>", screen.page(R.id.bodmas_web_id));
        // A lone point after an operator is refused as an invalid entry, not as a missing value.
        screen.type(R.id.bodmas_entry, "2+.").press();
        assertEquals("<font color=\"red\">Invalid entry!</font>", screen.page(R.id.bodmas_web_id));
    }
}
