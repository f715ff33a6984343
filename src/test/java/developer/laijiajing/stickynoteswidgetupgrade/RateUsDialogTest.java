/*
 * Drives the rating prompt through the note editor. WidgetConfig counts editor openings under the
 * "count" key in the "rate_us_dialog" preferences and uses that count to decide when to ask. The
 * tests preset the count to reach later openings without opening the editor many times.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;

public class RateUsDialogTest extends WidgetTest
{
    private SharedPreferences prefs()
    {
        return app.getSharedPreferences("rate_us_dialog", 0);
    }

    /** The rating prompt that opening the editor of note 3 shows, or null. */
    private RateUsDialog openEditorPrompt()
    {
        // Each call builds a new editor activity, so each call counts as one opening.
        return openEditor(3).rud;
    }

    @Test
    public void theFifthOpeningAsksAndRatingStopsLaterPrompts()
    {
        store(3, WidgetProvider.class, "note", 1, 25, "left", 0);
        // With a fresh count, openings one to four must not ask; the fifth shows the dialog.
        for (int i = 0; i < 4; i++)
        {
            assertNull(openEditorPrompt());
        }
        RateUsDialog dialog = openEditorPrompt();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.rate).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("user_rated", false));
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // Setting the count to 14 makes the next opening the fifteenth, one that asks when the
        // user has not rated. Here it must return null because user_rated is now true.
        prefs().edit().putInt("count", 14).commit();
        assertNull(openEditorPrompt());
    }

    @Test
    public void laterClosesAndTheFifteenthOpeningAsksAgain()
    {
        store(3, WidgetProvider.class, "note", 1, 25, "left", 0);
        // Presetting 4 makes this opening the fifth, so the prompt shows without four earlier
        // openings.
        prefs().edit().putInt("count", 4).commit();
        RateUsDialog dialog = openEditorPrompt();

        dialog.findViewById(R.id.later).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().getBoolean("user_rated", false));

        prefs().edit().putInt("count", 14).commit();
        assertTrue(openEditorPrompt().isShowing());
    }
}
