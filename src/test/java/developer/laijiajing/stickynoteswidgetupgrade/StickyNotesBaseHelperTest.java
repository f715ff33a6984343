/*
 * Writes a version-one notes database by hand, without gravity or transparency columns. It then
 * opens that database through StickyNotesControl, which runs the helper's upgrade. The old row
 * must survive with default gravity "left" and transparency 0, and both new fields must then save.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.util.List;

public class StickyNotesBaseHelperTest extends WidgetTest
{
    @Test
    public void aVersionOneDatabaseGainsGravityAndTransparency()
    {
        // The file name must match the helper's database name; otherwise the control opens a fresh
        // database and no upgrade runs.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                app.getDatabasePath("developerjanedoestickynoteswidgetupgrade.db"), null);
        old.execSQL("create table stickynotes( _id integer primary key autoincrement, WidgetId, Notes, Color, TextSize)");
        // WidgetId is inserted as the text "71" but is read back below as the int 71.
        old.execSQL("insert into stickynotes (WidgetId, Notes, Color, TextSize) values (?, ?, ?, ?)",
                new Object[] {"71", "old note", 3, 30});
        // This user_version is what an open helper compares with its own version to decide to
        // upgrade.
        old.setVersion(1);
        old.close();

        List<StickyNotes> notes = StickyNotesControl.get(app).getStickyNotes();
        assertEquals(1, notes.size());
        StickyNotes s = notes.get(0);
        assertEquals(71, s.getWidgetId());
        assertEquals("old note", s.getNotes());
        assertEquals("left", s.getGravity());
        assertEquals(0, s.getTransparent());

        s.setGravity("right");
        s.setTransparent(1);
        StickyNotesControl.get(app).updateStickyNotes(s);
        assertEquals("right", stored(71).getGravity());
        assertEquals(1, stored(71).getTransparent());
    }
}
