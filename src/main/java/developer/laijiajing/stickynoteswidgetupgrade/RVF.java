/*
 * Feeds a one-row list in a home-screen widget with the text and styling of one stored note. The
 * constructor reads the widget id from the scheme-specific part of the intent's data URI, which
 * WidgetAdd builds as content:<id>. It then loads that widget's row through StickyNotesControl
 * into the fields below. onDataSetChanged reloads the same fields, and getViewAt builds the single
 * row from whatever they hold at that moment.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

public class RVF implements RemoteViewsService.RemoteViewsFactory
{
    private Context c;
    private String notes;
    private int color;
    private int textsize;
    private String gravity;
    private int widgetid;

    public RVF(Context c, Intent i)
    {
        this.c=c;
        // For a data URI of content:42 this yields 42; a part that is not a plain integer makes
        // Integer.valueOf throw NumberFormatException.
        widgetid=Integer.valueOf(i.getData().getSchemeSpecificPart());
        StickyNotes stickynotes= StickyNotesControl.get(this.c.getApplicationContext()).getStickyNotes(widgetid);
        notes=stickynotes.getNotes();
        color=stickynotes.getColor();
        textsize=stickynotes.getTextSize();
        gravity=stickynotes.getGravity();
    }

    @Override
    public void onCreate()
    {

    }

    @Override
    public void onDataSetChanged()
    {
        // Rereads from the database, so changes saved after the factory was built appear when the
        // list is refreshed.
        StickyNotes stickynotes= StickyNotesControl.get(c.getApplicationContext()).getStickyNotes(widgetid);
        notes=stickynotes.getNotes();
        color=stickynotes.getColor();
        textsize=stickynotes.getTextSize();
        gravity=stickynotes.getGravity();
    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public int getCount()
    {
        // A single row shows the whole note.
        return 1;
    }

    @Override
    public RemoteViews getViewAt(int position)
    {
        RemoteViews nv=new RemoteViews( c.getPackageName(), R.layout.text);
        // The layout has one text view per alignment, and only the one matching gravity is shown
        // and given the text; a gravity other than these three strings sets no text or visibility
        // at all.
        if(gravity.equals("left"))
        {
            nv.setInt(R.id.text_center,"setVisibility", View.GONE);
            nv.setInt(R.id.text_right,"setVisibility", View.GONE);
            nv.setInt(R.id.text_left,"setVisibility",View.VISIBLE);
            nv.setTextViewText(R.id.text_left,notes);
        }
        if(gravity.equals("center"))
        {
            nv.setInt(R.id.text_left,"setVisibility",View.GONE);
            nv.setInt(R.id.text_right,"setVisibility", View.GONE);
            nv.setInt(R.id.text_center,"setVisibility",View.VISIBLE);
            nv.setTextViewText(R.id.text_center,notes);
        }
        if(gravity.equals("right"))
        {
            nv.setInt(R.id.text_left,"setVisibility",View.GONE);
            nv.setInt(R.id.text_center,"setVisibility",View.GONE);
            nv.setInt(R.id.text_right,"setVisibility",View.VISIBLE);
            nv.setTextViewText(R.id.text_right,notes);
        }



        // Colour codes 1 to 8 get black text, while 0 and every other value get white text; for
        // example, 3 gives black and 9 gives white.
        switch(color)
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                nv.setTextColor(R.id.text_left,c.getResources().getColor(R.color.black));
                nv.setTextColor(R.id.text_center,c.getResources().getColor(R.color.black));
                nv.setTextColor(R.id.text_right,c.getResources().getColor(R.color.black));
                break;
            case 0:
            default:
                nv.setTextColor(R.id.text_left,c.getResources().getColor(R.color.white));
                nv.setTextColor(R.id.text_center,c.getResources().getColor(R.color.white));
                nv.setTextColor(R.id.text_right,c.getResources().getColor(R.color.white));
                break;

        }
        // Size and colour are applied to all three views, so whichever one is visible matches; a
        // stored size of 25 renders as 25 dp.
        nv.setTextViewTextSize(R.id.text_left, TypedValue.COMPLEX_UNIT_DIP,textsize);
        nv.setTextViewTextSize(R.id.text_center, TypedValue.COMPLEX_UNIT_DIP,textsize);
        nv.setTextViewTextSize(R.id.text_right, TypedValue.COMPLEX_UNIT_DIP,textsize);
        // Fills in the list's click template, so a tap on the note opens the editor.
        nv.setOnClickFillInIntent(R.id.text_left, new Intent());
        nv.setOnClickFillInIntent(R.id.text_center, new Intent());
        nv.setOnClickFillInIntent(R.id.text_right, new Intent());


        return nv;
    }

    @Override
    public RemoteViews getLoadingView()
    {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public long getItemId(int position)
    {
        // With a single row and hasStableIds false, the fixed id 0 is enough.
        return 0;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }
}
