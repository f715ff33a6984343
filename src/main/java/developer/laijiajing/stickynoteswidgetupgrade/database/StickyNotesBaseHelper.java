/*
 * Opens the app's SQLite database at schema version 2, creating the stickynotes table on first use
 * and adding the gravity and transparency columns when a version 1 database is opened.
 */
package developer.laijiajing.stickynoteswidgetupgrade.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StickyNotesBaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "developerjanedoestickynoteswidgetupgrade.db";
    private static final int VERSION = 2;

    public StickyNotesBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Apart from _id, the columns are declared with no type, so SQLite keeps each value with
        // the type it was written with.
        db.execSQL("create table " + StickyNotesDbSchema.StickyNotesTable.NAME + "( " + "_id integer primary key autoincrement, " +
                StickyNotesDbSchema.StickyNotesTable.Cols.WIDGETID + ", " +
                StickyNotesDbSchema.StickyNotesTable.Cols.NOTES + ", " +
                StickyNotesDbSchema.StickyNotesTable.Cols.COLOR + ", " +
                StickyNotesDbSchema.StickyNotesTable.Cols.TEXTSIZE + ", " +
                StickyNotesDbSchema.StickyNotesTable.Cols.GRAVITY + ", " +
                StickyNotesDbSchema.StickyNotesTable.Cols.TRANSPARENT +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version 1 database needs changes; its existing rows get NULL in both new columns,
        // and StickyNotesCursorWrapper replaces those NULLs with defaults.
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE " + StickyNotesDbSchema.StickyNotesTable.NAME + " ADD COLUMN " + StickyNotesDbSchema.StickyNotesTable.Cols.GRAVITY);
            db.execSQL("ALTER TABLE " + StickyNotesDbSchema.StickyNotesTable.NAME + " ADD COLUMN " + StickyNotesDbSchema.StickyNotesTable.Cols.TRANSPARENT);
        }
    }
}
