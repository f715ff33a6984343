/*
 * Plays the host placing a widget. The test binds id 42 and starts WidgetAdd with the configure
 * intent. It then checks that WidgetAdd stores the default note, returns RESULT_OK with the same
 * id and finishes. The widget it draws must have a list, and tapping its edit bar must open the
 * editor for 42.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WidgetAddTest extends WidgetTest
{
    @Test
    public void placingAWidgetStoresTheDefaultNoteAndDrawsTheWidget()
    {
        // Binding first gives the widget manager an id under WidgetProvider, so widget(42) can
        // return the view drawn for it.
        bind(42, WidgetProvider.class);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, WidgetAdd.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42);

        // Only create() runs, so storing the note, drawing the widget and finishing must all
        // happen inside onCreate.
        WidgetAdd add = Robolectric.buildActivity(WidgetAdd.class, configure).create().get();

        StickyNotes s = stored(42);
        assertEquals("", s.getNotes());
        assertEquals(1, s.getColor());
        assertEquals(25, s.getTextSize());
        assertEquals("left", s.getGravity());
        assertEquals(0, s.getTransparent());
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The default of -1 makes a missing extra fail this check instead of passing as 0.
        assertEquals(42, shadowOf(add).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        View widget = widget(42);
        assertNotNull(widget.findViewById(R.id.list));
        widget.findViewById(R.id.edit_bar).performClick();
        assertOpensEditor(42);
    }
}
