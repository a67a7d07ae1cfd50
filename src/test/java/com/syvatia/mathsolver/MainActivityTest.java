/*
 * Checks the home screen, MainActivity, in three ways. Each of the ten list rows must show its
 * title and start its screen, and the last row opens a store developer page. The share, rate and
 * privacy menu items must start their intents, and a use count stored under "used" in the
 * saved_data preferences must decide when an interstitial ad shows. Started intents are read back
 * from Robolectric's record of started activities, so nothing is actually launched.
 */
package com.syvatia.mathsolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachRowOpensTheScreenItNames() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        ListView list = home.findViewById(R.id.main);
        // The titles and screens arrays pair up by row index, and null marks the row that opens a
        // web page instead of an activity.
        int[] titles = {R.string.day_calculator, R.string.decimal_arithmetic, R.string.integers_title,
                R.string.fraction_arithmetic, R.string.percent_title, R.string.addition,
                R.string.bodmas_main_title, R.string.pfactor_title, R.string.linear1_main_title, R.string.about};
        Class<?>[] screens = {GCF.class, DecimalArithmetic.class, IntegerArithmetic.class, Fraction.class,
                Percent.class, Addition.class, Bodmas.class, PrimeFactor.class, LinearOne.class, null};
        assertEquals(10, list.getAdapter().getCount());
        for (int row = 0; row < 10; row++) {
            TextView title = list.getAdapter().getView(row, null, list).findViewById(R.id.row1);
            assertEquals(home.getString(titles[row]), title.getText().toString());
            list.performItemClick(null, row, row);
            // getNextStartedActivity removes the intent it returns, so each row reads only the
            // intent its own click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            if (screens[row] != null) {
                assertEquals(screens[row].getName(), started.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertTrue(started.getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
            }
        }
    }

    @Test
    public void menuSharesRatesAndOpensThePrivacyPolicy() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        String storePage = "https://play.google.com/store/apps/details?id=com.syvatia.mathsolver";

        assertTrue(shadowOf(home).clickMenuItem(R.id.action_share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is carried inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(storePage));

        assertTrue(shadowOf(home).clickMenuItem(R.id.action_rate));
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(storePage, rate.getDataString());
        // The rate intent is aimed at the Play Store package.
        assertEquals("com.android.vending", rate.getPackage());

        assertTrue(shadowOf(home).clickMenuItem(R.id.action_privacy));
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().endsWith("privacy.html"));
    }

    @Test
    public void interstitialShowsOnceThreeUsesAreCounted() {
        // The file name and key must match the ones the app writes, or the count set here is never
        // seen.
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("saved_data", Context.MODE_PRIVATE);
        // Starting from one counted use means two more uses reach three.
        prefs.edit().putInt("used", 1).commit();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up the home screen leaves the count unchanged.
        assertEquals(1, prefs.getInt("used", 0));

        // Two uses of calculators make three: the next resume of the home screen shows the ad.
        Robolectric.buildActivity(Percent.class).setup().pause().stop();
        home.pause().resume();
        // A calculator run to stop, followed by a home resume, raises the count from 1 to 2.
        assertEquals(2, prefs.getInt("used", 0));
        Robolectric.buildActivity(Bodmas.class).setup().pause().stop();
        home.pause().resume();
        // The third use resets the count to 0 on this resume.
        assertEquals(0, prefs.getInt("used", 0));

        // The shown ad is gone, so the count grows again until a new ad is loaded.
        prefs.edit().putInt("used", 5).commit();
        home.pause().resume();
        // A count of 5 is already past three and still stays unchanged, so the reset needs a
        // loaded ad and not just the count.
        assertEquals(5, prefs.getInt("used", 0));
    }
}
