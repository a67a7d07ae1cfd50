/*
 * Drives the Percent screen through five question kinds picked by spinner. The kinds are a percent
 * of a number, what percent one number is of another, the whole from a part and its percent, a
 * fraction as a percent, and a decimal as a percent.
 */
package com.syvatia.mathsolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PercentTest {

    @Test
    public void answersEachKindOfPercentQuestion() {
        Screen<Percent> screen = new Screen<>(Percent.class);
        int result = R.id.solutionSteps;

        screen.type(R.id.valueField, "12.5", R.id.percentEnter2, "33").press();
        assertTrue(screen.page(result).contains("<p>Let <b>x</b> = 12.5% of 33</p>"));
        // 12.5% of 33 is 4.125, shown rounded to two places as 4.13.
        assertTrue(screen.page(result).endsWith("<p>= 4.13</p></body></html>"));

        // A new question type clears the old inputs and the old result.
        screen.pick(R.id.percent_type_spinner, 1);
        assertNull(screen.page(result));
        // The cleared field reads back as an empty string.
        assertEquals("", ((TextView) screen.activity.findViewById(R.id.valueField)).getText().toString());
        screen.type(R.id.valueField, "30", R.id.percentEnter2, "120").press();
        // 30 ÷ 120 × 100 = 25.
        assertTrue(screen.page(result).contains("<p>or, <b>x</b>% = 25%</p>"));

        screen.pick(R.id.percent_type_spinner, 2).type(R.id.valueField, "30", R.id.percentEnter2, "25").press();
        // 30 is 25% of x, so x = 30 × 100 ÷ 25 = 120.
        assertTrue(screen.page(result).endsWith("<p>= 120</p></body></html>"));
        screen.type(R.id.percentEnter2, "0").press();
        // A zero percent would divide by zero, so it is refused.
        assertEquals("<font color=\"red\">Enter numbers greater than 0</font>", screen.page(result));

        screen.pick(R.id.percent_type_spinner, 3).type(R.id.numerator, "1", R.id.denominator, "3").press();
        // 1/3 × 100 = 33.333…, shown as 33.33%.
        assertTrue(screen.page(result).endsWith("<p>= 33.33%</p></body></html>"));
        screen.type(R.id.denominator, "").press();
        // An empty denominator is refused.
        assertEquals("<font color=\"red\">Invalid entry!</font>", screen.page(result));

        screen.pick(R.id.percent_type_spinner, 4).type(R.id.percentToFraction, "0.25").press();
        // 0.25 × 100 = 25%.
        assertTrue(screen.page(result).endsWith("<p>= 25%</p></body></html>"));
    }
}
