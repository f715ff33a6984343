/*
 * Checks the row factory that RVS gives the widget's list. Each widget has a single row, and its
 * note shows in exactly one of three aligned text views, with the text colour and size the stored
 * note asks for. After an edit to the stored note, onDataSetChanged picks up the change. Each
 * factory comes from a freshly created service, built with the widget's adapter intent.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RVSTest extends WidgetTest
{
    private RemoteViewsService.RemoteViewsFactory factory(int widgetId)
    {
        Intent i = adapterIntent(widgetId);
        // create() runs the service's onCreate before onGetViewFactory. The same intent goes to
        // both calls, and it carries the widget id in its data.
        return Robolectric.buildService(RVS.class, i).create().get().onGetViewFactory(i);
    }

    /** Checks the one row that shows and its text, text colour and size, and that the others hide. */
    private void assertRow(RemoteViewsService.RemoteViewsFactory f, int shown, String text, int textColor, float size)
    {
        assertEquals(1, f.getCount());
        // apply inflates the RemoteViews into real views, so their visibility and text can be
        // read. The FrameLayout only serves as a parent.
        View row = f.getViewAt(0).apply(app, new FrameLayout(app));
        for (int id : new int[] {R.id.text_left, R.id.text_center, R.id.text_right})
        {
            assertEquals(id == shown ? View.VISIBLE : View.GONE, row.findViewById(id).getVisibility());
        }
        TextView t = row.findViewById(shown);
        assertEquals(text, t.getText().toString());
        assertEquals(color(textColor), t.getCurrentTextColor());
        // getTextSize is in pixels, so the stored size is multiplied by the screen density before
        // comparing. For example, size 20 at density 1.5 expects 30 px.
        assertEquals(size * app.getResources().getDisplayMetrics().density, t.getTextSize(), 0.01f);
    }

    @Test
    public void aNoteShowsInTheViewOfItsGravityWithItsColourAndSize()
    {
        store(1, WidgetProvider.class, "left note", 8, 20, "left", 0);
        store(2, WidgetProvider.class, "center note", 9, 30, "center", 1);
        store(3, WidgetProvider.class, "right note", 1, 40, "right", 0);

        assertRow(factory(1), R.id.text_left, "left note", R.color.black, 20);
        assertRow(factory(2), R.id.text_center, "center note", R.color.white, 30);
        assertRow(factory(3), R.id.text_right, "right note", R.color.black, 40);
    }

    @Test
    public void onDataSetChangedRereadsTheStoredNote()
    {
        store(5, WidgetProvider.class, "before", 2, 25, "left", 0);
        RemoteViewsService.RemoteViewsFactory f = factory(5);

        StickyNotes s = stored(5);
        s.setNotes("after");
        s.setColor(16);
        s.setTextSize(12);
        s.setGravity("right");
        StickyNotesControl.get(app).updateStickyNotes(s);
        f.onDataSetChanged();

        // The factory was built while the note read "before". This row shows the edited values
        // only because onDataSetChanged reread the stored note.
        assertRow(f, R.id.text_right, "after", R.color.white, 12);
    }
}
