/*
 * Base class for all widget tests, run under Robolectric. Before each test it fetches the
 * application and the widget manager. After each test it closes and clears StickyNotesControl's
 * process-wide instance. Its helpers bind ids, store and read notes through the real control, read
 * the views providers pushed, and open the editor the way a widget tap does.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Plays the widget host for the tests: binds widget ids to a provider and stores their notes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WidgetTest
{
    protected Application app;
    protected AppWidgetManager manager;

    @Before
    public void host()
    {
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
    }

    @After
    public void closeNotes() throws Exception
    {
        // The process-wide StickyNotesControl keeps its database open; the next test has a fresh
        // database, so the singleton starts anew.
        Field single = StickyNotesControl.class.getDeclaredField("sStickyNotesControl");
        single.setAccessible(true);
        Object control = single.get(null);
        // A test that never called StickyNotesControl.get leaves the field null, so there is
        // nothing to close.
        if (control != null)
        {
            Field database = StickyNotesControl.class.getDeclaredField("mDatabase");
            database.setAccessible(true);
            ((SQLiteDatabase) database.get(control)).close();
            single.set(null, null);
        }
    }

    protected void bind(int widgetId, Class<?> provider)
    {
        // Registers the id with the shadow manager under the given provider class; the widget view
        // lookups need this entry.
        shadowOf(manager).bindAppWidgetId(widgetId, new ComponentName(app, provider));
    }

    protected void store(int widgetId, Class<?> provider, String notes, int color, int size,
                         String gravity, int transparent)
    {
        // Every stored note is also bound, so widget lookups for its id work.
        bind(widgetId, provider);
        StickyNotes s = new StickyNotes();
        s.setWidgetId(widgetId);
        s.setNotes(notes);
        s.setColor(color);
        s.setTextSize(size);
        s.setGravity(gravity);
        s.setTransparent(transparent);
        StickyNotesControl.get(app).addStickyNotes(s);
    }

    protected StickyNotes stored(int widgetId)
    {
        // Returns null for an id with no row, which several tests assert.
        return StickyNotesControl.get(app).getStickyNotes(widgetId);
    }

    protected View widget(int widgetId)
    {
        // Returns the view the shadow manager inflated from the RemoteViews last pushed for this
        // id.
        return shadowOf(manager).getViewFor(widgetId);
    }

    protected int background(View v)
    {
        // The cast means this helper only works on views whose background is a plain colour.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    protected int color(int res)
    {
        // Resolves a colour resource to its ARGB int, so it can be compared with drawable colours.
        return app.getResources().getColor(res);
    }

    protected void idle()
    {
        // Runs tasks posted to the main looper, for work that is posted rather than done at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the editor of a widget's note, as a tap on the widget does. */
    protected WidgetConfig openEditor(int widgetId)
    {
        Intent i = new Intent(app, WidgetConfig.class).putExtra("widgetid", widgetId);
        // setup() drives the activity through create, start and resume, so the editor is fully
        // shown when returned.
        return Robolectric.buildActivity(WidgetConfig.class, i).setup().get();
    }

    /** The activity that the last click or PendingIntent started, or null. */
    protected Intent started()
    {
        // Each call removes the intent it returns from Robolectric's queue, so successive calls
        // see successive starts.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Checks that the last click opened the editor of this widget. */
    protected void assertOpensEditor(int widgetId)
    {
        Intent edit = started();
        assertEquals(WidgetConfig.class.getName(), edit.getComponent().getClassName());
        assertEquals(widgetId, edit.getIntExtra("widgetid", -1));
    }

    /** The intent that binds a widget's list to RVS, as the app builds it. */
    protected Intent adapterIntent(int widgetId)
    {
        // The widget id travels in the data URI. Because Intent equality compares data, each
        // widget's intent stays distinct.
        return new Intent(app, RVS.class).setData(Uri.fromParts("content", String.valueOf(widgetId), null));
    }
}
