/*
 * Starts whatever activity the package's launcher intent names, resolving its class by name. It
 * checks that this activity repaints stored widgets of two different provider classes, each in its
 * own note's palette, and then finishes itself.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecoveryActivityTest extends WidgetTest
{
    @Test
    public void theLauncherIconRedrawsEveryWidgetAndCloses() throws Exception
    {
        store(61, WidgetProvider.class, "one", 6, 25, "left", 0);
        store(62, WidgetProvider3.class, "two", 15, 25, "left", 1);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> started =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity recovery = Robolectric.buildActivity(started, launch).setup().get();
        // Runs work that was posted to the main looper during setup, so any redraws queued there
        // are done before the backgrounds are read.
        idle();

        assertEquals(color(R.color.orange_l), background(widget(61)));
        assertEquals(color(R.color.blue_d_t), background(widget(62)));
        assertTrue(recovery.isFinishing());
    }
}
