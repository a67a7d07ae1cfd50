/*
 * Test helper that wraps an activity built and set up by Robolectric. pick and type set inputs and
 * return this so calls chain, and press clicks the first Button found in the view tree. page and
 * text read back the HTML that the result WebView last loaded.
 */
package com.syvatia.mathsolver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;

/** Drives a calculator screen as a person would: pick, type, press, read. */
class Screen<T extends Activity> {
    final T activity;

    Screen(Class<T> screen) {
        activity = Robolectric.buildActivity(screen).setup().get();
    }

    Screen<T> pick(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // Spinner selection events are posted to the main looper; idling runs them so the screen
        // reacts before the next call.
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Types into the fields in order: an id, then its text. */
    Screen<T> type(Object... idsAndTexts) {
        // Arguments must come in pairs of an Integer id followed by a String text.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        return this;
    }

    /** Presses the calculate button, whose android:onClick names the handler. */
    Screen<T> press() {
        // performClick returns false when no click listener ran, so the assertion fails for a
        // button with no handler.
        assertTrue(findButton(activity.getWindow().getDecorView()).performClick());
        return this;
    }

    /** The page shown in the result WebView, or null when there is none. */
    String page(int resultId) {
        WebView web = activity.findViewById(resultId);
        if (web == null) {
            return null;
        }
        // Decoding with Base64 means the screen must have loaded its page base64-encoded.
        byte[] data = Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT);
        return new String(data, StandardCharsets.UTF_8);
    }

    /** The page as text: tags dropped, one line per table row or paragraph. */
    String text(int resultId) {
        // Row and paragraph ends become newlines before all tags are stripped, so
        // "<td>2</td><td>12</td></tr>" reads "212" followed by a newline.
        return page(resultId).replace("</tr>", "\n").replace("</p>", "\n").replaceAll("<[^>]*>", "");
    }

    /**
     * Searches depth-first, so the first Button in layout order is taken as the calculate button.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
