/*
 * Turns the row under a query cursor into a StickyNotes object, filling in defaults for gravity
 * and transparency where those columns hold NULL.
 */
package developer.laijiajing.stickynoteswidgetupgrade.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import developer.laijiajing.stickynoteswidgetupgrade.StickyNotes;

public class StickyNotesCursorWrapper extends CursorWrapper {
    public StickyNotesCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads only the row the cursor currently points at, so callers must move the cursor first;
     * each call builds a new StickyNotes.
     */
    public StickyNotes getStickyNotes() {
        String widgetId = getString(getColumnIndex(StickyNotesDbSchema.StickyNotesTable.Cols.WIDGETID));
        String notes = getString(getColumnIndex(StickyNotesDbSchema.StickyNotesTable.Cols.NOTES));
        int color = getInt(getColumnIndex(StickyNotesDbSchema.StickyNotesTable.Cols.COLOR));
        int textsize = getInt(getColumnIndex(StickyNotesDbSchema.StickyNotesTable.Cols.TEXTSIZE));
        // These defaults apply when the column is NULL, as in rows carried over from a version 1
        // database: gravity is left and transparency is 0, the opaque case in WidgetProvider.
        String gravity = "left";
        int transparent = 0;
        if (!isNull(getColumnIndex(StickyNotesDbSchema.StickyNotesTable.Cols.GRAVITY))) {
            gravity = getString(getColumnIndex(StickyNotesDbSchema.StickyNotesTable.Cols.GRAVITY));
        }
        if (!isNull(getColumnIndex(StickyNotesDbSchema.StickyNotesTable.Cols.TRANSPARENT))) {
            transparent = getInt(getColumnIndex(StickyNotesDbSchema.StickyNotesTable.Cols.TRANSPARENT));
        }

        StickyNotes stickyNotes = new StickyNotes();
        stickyNotes.setWidgetId(Integer.parseInt(widgetId));
        stickyNotes.setNotes(notes);
        stickyNotes.setColor(color);
        stickyNotes.setTextSize(textsize);
        stickyNotes.setGravity(gravity);
        stickyNotes.setTransparent(transparent);
        return stickyNotes;
    }
}
