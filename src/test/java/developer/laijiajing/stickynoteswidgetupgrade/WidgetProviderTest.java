/*
 * Hands widget providers the host's update and delete broadcasts directly through onReceive, then
 * checks the result. Providers redraw the ids they are given, with backgrounds taken from each
 * note's colour and transparency. The edit-bar and scroll-bar layouts differ, rows served by RVS
 * open the editor, and a delete removes only the notes of the ids it names.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.internal.widget.IRemoteViewsFactory;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WidgetProviderTest extends WidgetTest
{
    /** Hands a provider the update broadcast that the widget host sends it. */
    private void update(AppWidgetProvider provider, int... ids)
    {
        // AppWidgetProvider.onReceive turns an update broadcast carrying an ids extra into
        // onUpdate with those ids.
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
    }

    private void delete(AppWidgetProvider provider, int id)
    {
        // AppWidgetProvider.onReceive turns a delete broadcast with a single id into onDeleted
        // with a one-element array.
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
    }

    @Test
    public void editBarProviderRedrawsItsWidgetsAndAScrollBarUpdateLeavesThem()
    {
        store(11, WidgetProvider.class, "opaque", 2, 25, "left", 0);
        store(12, WidgetProvider.class, "translucent", 12, 25, "left", 1);
        store(13, WidgetProvider10.class, "scroll bar", 1, 25, "left", 0);

        update(new WidgetProvider(), 11, 12);
        update(new WidgetProvider10(), 13);

        assertEquals(color(R.color.blue_l), background(widget(11)));
        // Colour 12 with transparency 1 expects red_d_t, and colour 2 opaque expects blue_l.
        assertEquals(color(R.color.red_d_t), background(widget(12)));
        widget(12).findViewById(R.id.edit_bar).performClick();
        assertOpensEditor(12);
    }

    @Test
    public void scrollBarProviderPicksTheBarByColourAndRowsOpenTheEditor() throws Exception
    {
        store(21, WidgetProvider5.class, "light", 4, 25, "center", 0);
        store(22, WidgetProvider5.class, "dark", 13, 25, "left", 1);
        store(23, WidgetProvider.class, "edit bar", 1, 25, "left", 0);

        update(new WidgetProvider5(), 21, 22);
        update(new WidgetProvider(), 23);

        View light = widget(21);
        // The scroll-bar layout has no edit bar.
        assertNull(light.findViewById(R.id.edit_bar));
        assertEquals(color(R.color.green_l), background(light));
        ListView lightList = light.findViewById(R.id.list);
        // Colour 4 opaque gets a black scrollbar thumb, while colour 13 translucent below gets a
        // white one.
        assertEquals(color(R.color.black), ((ColorDrawable) lightList.getVerticalScrollbarThumbDrawable()).getColor());

        ListView darkList = widget(22).findViewById(R.id.list);
        assertEquals(color(R.color.green_d_t), background(widget(22)));
        assertEquals(color(R.color.white), ((ColorDrawable) darkList.getVerticalScrollbarThumbDrawable()).getColor());

        // The host shows the row that the service's binder hands it in the widget's list; a tap
        // on the note fills in the list's template.
        Intent adapter = adapterIntent(22);
        // asInterface wraps the binder returned by onBind, so the row comes through the same
        // interface a host uses rather than from onGetViewFactory.
        IRemoteViewsFactory rows = IRemoteViewsFactory.Stub.asInterface(
                Robolectric.buildService(RVS.class, adapter).create().get().onBind(adapter));
        final View row = rows.getViewAt(0).apply(app, darkList);
        // A one-row adapter places the inflated row inside the list, the view that holds the
        // template the tap fills in.
        darkList.setAdapter(new BaseAdapter()
        {
            public int getCount() { return 1; }
            public Object getItem(int position) { return null; }
            public long getItemId(int position) { return 0; }
            public View getView(int position, View convertView, ViewGroup parent) { return row; }
        });
        // The list is measured and laid out at 400 by 400, so the row sits at a laid-out position
        // in the list before it is clicked.
        darkList.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        darkList.layout(0, 0, 400, 400);
        row.findViewById(R.id.text_left).performClick();
        assertOpensEditor(22);
    }

    @Test
    public void deletingWidgetsDropsOnlyTheirNotes()
    {
        store(31, WidgetProvider.class, "a", 1, 25, "left", 0);
        store(32, WidgetProvider9.class, "b", 1, 25, "left", 0);
        store(33, WidgetProvider9.class, "c", 1, 25, "left", 0);

        // Widget 31 goes to WidgetProvider and 33 to WidgetProvider9. Widget 32 shares 33's
        // provider but is not named, so its surviving note shows that deletion goes by id, not by
        // provider class.
        delete(new WidgetProvider(), 31);
        delete(new WidgetProvider9(), 33);

        assertNull(stored(31));
        assertNotNull(stored(32));
        assertNull(stored(33));
    }
}
