/*
 * updateStickyNotes only changes an existing row with a matching widget id. Updating id 82, which
 * was never stored, adds no row and leaves the row for 81 unchanged.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StickyNotesControlTest extends WidgetTest
{
    @Test
    public void rowsAreKeyedByWidgetId()
    {
        store(81, WidgetProvider.class, "kept", 1, 25, "left", 0);
        assertNull(stored(82));

        StickyNotes other = new StickyNotes();
        other.setWidgetId(82);
        other.setNotes("never placed");
        other.setGravity("left");
        StickyNotesControl.get(app).updateStickyNotes(other);

        assertNull(stored(82));
        assertEquals("kept", stored(81).getNotes());
    }
}
