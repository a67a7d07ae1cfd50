/*
 * Drives the Addition screen through four operations picked by spinner position. It checks the
 * column answer lines for add, subtract and multiply, the division paragraph, and the message
 * shown for an empty field.
 */
package com.syvatia.mathsolver;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdditionTest {

    @Test
    public void showsColumnWorkForEachOperation() {
        Screen<Addition> screen = new Screen<>(Addition.class);
        int result = R.id.calcWebview;

        screen.type(R.id.txtNum1, "987", R.id.txtNum2, "45").press();
        // 987 + 45 = 1032; the newlines come from row ends in the text view of the page.
        assertTrue(screen.text(result).contains("\n1032\n"));

        // Borrowing runs across the zeros of 1003.
        screen.pick(R.id.spinnerOp, 1);
        // After a new pick, no result page is found, so page gives null.
        assertNull(screen.page(result));
        screen.type(R.id.txtNum1, "1003", R.id.txtNum2, "7").press();
        assertTrue(screen.text(result).contains("\n996\n"));

        screen.pick(R.id.spinnerOp, 2).type(R.id.txtNum1, "123", R.id.txtNum2, "45").press();
        // 123 × 45 = 5535.
        assertTrue(screen.text(result).contains("\n5535\n"));

        screen.pick(R.id.spinnerOp, 3).type(R.id.txtNum1, "156", R.id.txtNum2, "12").press();
        assertTrue(screen.page(result).contains("<p>156 &divide; 12 = 13</p>"));

        screen.type(R.id.txtNum2, "").press();
        assertTrue(screen.page(result).contains("Enter valid numbers"));
    }
}
