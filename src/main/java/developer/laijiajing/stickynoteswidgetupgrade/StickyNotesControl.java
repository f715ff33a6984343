/*
 * Keeps one shared instance that owns a writable SQLite database, in which each widget's note is a
 * row matched by its widget id column. Adds, updates and deletes go straight to that table. Reads
 * wrap the query cursor in StickyNotesCursorWrapper, which turns each row into a StickyNotes
 * object.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import developer.laijiajing.stickynoteswidgetupgrade.database.StickyNotesBaseHelper;
import developer.laijiajing.stickynoteswidgetupgrade.database.StickyNotesCursorWrapper;
import developer.laijiajing.stickynoteswidgetupgrade.database.StickyNotesDbSchema.StickyNotesTable;

import java.util.ArrayList;
import java.util.List;

public class StickyNotesControl
{
    /**
     * Created on the first get call and reused after that.
     */
    private static StickyNotesControl sStickyNotesControl;
    private Context mContext;
    private SQLiteDatabase mDatabase;

    public static StickyNotesControl get(Context context)
    {
        // Only the first call builds the instance; later calls return it and ignore the context
        // they pass.
        if (sStickyNotesControl == null)
        {
            sStickyNotesControl = new StickyNotesControl(context);
        }
        return sStickyNotesControl;
    }

    private StickyNotesControl(Context context)
    {
        // Storing the application context rather than the given one keeps this long-lived instance
        // from holding on to a short-lived activity.
        mContext = context.getApplicationContext();
        mDatabase = new StickyNotesBaseHelper(mContext)
                .getWritableDatabase();
    }

    public void addStickyNotes(StickyNotes s)
    {
        ContentValues values = getContentValues(s);
        mDatabase.insert(StickyNotesTable.NAME,null,values);
    }

    public void updateStickyNotes(StickyNotes s)
    {
        String widgetid=""+s.getWidgetId();
        ContentValues values = getContentValues(s);

        // Changes only rows whose widget id matches; if no row exists for that id, nothing is
        // inserted.
        mDatabase.update(StickyNotesTable.NAME, values,StickyNotesTable.Cols.WIDGETID + " =?",
                new String[] {widgetid});
    }

    public void deleteStickyNotes(int s)
    {
        String widgetid=""+s;
        mDatabase.delete(StickyNotesTable.NAME,StickyNotesTable.Cols.WIDGETID + " =?",new String[] {widgetid});
    }

    public List<StickyNotes> getStickyNotes()
    {
        List<StickyNotes> stickynotes = new ArrayList<>();

        // A null where clause selects every row.
        StickyNotesCursorWrapper cursor = queryStickyNotes(null, null);

        try
        {
            // On an empty table moveToFirst fails and isAfterLast is true, so the loop is skipped
            // and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                stickynotes.add(cursor.getStickyNotes());
                cursor.moveToNext();
            }
        }
        finally
        {
            // The finally block closes the cursor even when reading a row throws.
            cursor.close();
        }

        return stickynotes;
    }

    public StickyNotes getStickyNotes(int s)
    {
        String widgetid=""+s;

        StickyNotesCursorWrapper cursor = queryStickyNotes(StickyNotesTable.Cols.WIDGETID + " =?", new String[] { widgetid });

        try
        {
            // Returns null when the widget has no row; if several rows match, only the first one
            // is returned.
            if (cursor.getCount() == 0)
            {
                return null;
            }

            cursor.moveToFirst();
            return cursor.getStickyNotes();
        }
        finally
        {
            cursor.close();
        }
    }

    private static ContentValues getContentValues(StickyNotes s)
    {
        ContentValues values = new ContentValues();
        // The widget id is stored as a string, the same form used in the where arguments of
        // update, delete and lookup.
        values.put(StickyNotesTable.Cols.WIDGETID, ""+s.getWidgetId());
        values.put(StickyNotesTable.Cols.NOTES, s.getNotes());
        values.put(StickyNotesTable.Cols.COLOR, s.getColor());
        values.put(StickyNotesTable.Cols.TEXTSIZE, s.getTextSize());
        values.put(StickyNotesTable.Cols.GRAVITY, s.getGravity());
        values.put(StickyNotesTable.Cols.TRANSPARENT, s.getTransparent());
        return values;
    }

    private StickyNotesCursorWrapper queryStickyNotes(String whereClause, String[] whereArgs)
    {
        // Null columns selects all columns of the table.
        Cursor cursor =mDatabase.query(StickyNotesTable.NAME,null, whereClause,whereArgs,null,null,null);

        return new StickyNotesCursorWrapper(cursor);
    }

}
