package developer.laijiajing.stickynoteswidgetupgrade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import developer.laijiajing.stickynoteswidgetupgrade.database.StickyNotesBaseHelper;
import developer.laijiajing.stickynoteswidgetupgrade.database.StickyNotesCursorWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton over one writable database; rows are keyed by WidgetId.
 */
public class StickyNotesControl
{
    private static StickyNotesControl sStickyNotesControl;
    private Context mContext;
    private SQLiteDatabase mDatabase;

    public static StickyNotesControl get(Context context)
    {
        if (sStickyNotesControl == null)
        {
            sStickyNotesControl = new StickyNotesControl(context);
        }
        return sStickyNotesControl;
    }

    private StickyNotesControl(Context context)
    {
        // Keeping only the application context means the singleton never holds an activity.
        mContext = context.getApplicationContext();
        mDatabase = new StickyNotesBaseHelper(mContext)
                .getWritableDatabase();
    }

    public void addStickyNotes(StickyNotes s)
    {
        ContentValues values = getContentValues(s);
        mDatabase.insert("stickynotes",null,values);
    }

    public void updateStickyNotes(StickyNotes s)
    {
        // Selection args are strings, so 42 becomes "42".
        String widgetid=""+s.getWidgetId();
        ContentValues values = getContentValues(s);

        // Changes only existing rows with this id; if none match, nothing is inserted.
        mDatabase.update("stickynotes", values,"WidgetId =?",
                new String[] {widgetid});
    }

    public void deleteStickyNotes(int s)
    {
        String widgetid=""+s;
        mDatabase.delete("stickynotes","WidgetId =?",new String[] {widgetid});
    }

    public List<StickyNotes> getStickyNotes()
    {
        List<StickyNotes> stickynotes = new ArrayList<>();

        // A null selection reads the whole table.
        StickyNotesCursorWrapper cursor = queryStickyNotes(null, null);

        try
        {
            // On an empty table isAfterLast is true at once, so an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                stickynotes.add(cursor.getStickyNotes());
                cursor.moveToNext();
            }
        }
        finally
        {
            cursor.close();
        }

        return stickynotes;
    }

    public StickyNotes getStickyNotes(int s)
    {
        String widgetid=""+s;

        StickyNotesCursorWrapper cursor = queryStickyNotes("WidgetId =?", new String[] { widgetid });

        try
        {
            // No row for this id returns null, so callers must handle it.
            if (cursor.getCount() == 0)
            {
                return null;
            }

            // If one id has several rows, only the first is returned.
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
        // Stored as a decimal string to match the string selection args.
        values.put("WidgetId", ""+s.getWidgetId());
        values.put("Notes", s.getNotes());
        values.put("Color", s.getColor());
        values.put("TextSize", s.getTextSize());
        values.put("Gravity", s.getGravity());
        values.put("Transparent", s.getTransparent());
        return values;
    }

    private StickyNotesCursorWrapper queryStickyNotes(String whereClause, String[] whereArgs)
    {
        Cursor cursor =mDatabase.query("stickynotes",null, whereClause,whereArgs,null,null,null);

        return new StickyNotesCursorWrapper(cursor);
    }

}
