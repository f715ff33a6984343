/*
 * Holds the table name and the column names that StickyNotesBaseHelper uses to build the table and
 * StickyNotesCursorWrapper uses to read rows by column.
 */
package developer.laijiajing.stickynoteswidgetupgrade.database;

public class StickyNotesDbSchema {
    public static final class StickyNotesTable {
        public static final String NAME = "stickynotes";

        public static final class Cols {
            public static final String WIDGETID = "WidgetId";
            public static final String NOTES = "Notes";
            public static final String COLOR = "Color";
            public static final String TEXTSIZE = "TextSize";
            public static final String GRAVITY = "Gravity";
            public static final String TRANSPARENT = "Transparent";
        }
    }
}
