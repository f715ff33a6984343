/*
 * Runs when a widget is placed. It inserts a default note row for the new widget id and builds the
 * widget layout, whose list is served by RVS. It wires the edit bar to open WidgetConfig for that
 * id, pushes the layout, and reports success to the host before finishing.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;

public class WidgetAdd extends AppCompatActivity
{
    int widgetid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            // If the intent has no extras, widgetid keeps the field default of 0.
            widgetid=extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        StickyNotes s=new StickyNotes();
        s.setWidgetId(widgetid);
        s.setNotes("");
        // Defaults are empty text, colour 1 (black text in RVF), 25 dp, left-aligned.
        s.setColor(1);
        s.setTextSize(25);
        s.setGravity("left");
        s.setTransparent(0);
        StickyNotesControl.get(getApplicationContext()).addStickyNotes(s);

        AppWidgetManager awm=AppWidgetManager.getInstance(getApplicationContext());
        RemoteViews rv=new RemoteViews(getPackageName(),R.layout.widget);
        Intent i=new Intent(getApplicationContext(), RVS.class);
        // A per-widget data URI makes each widget's intent distinct, so each widget gets its own
        // factory, and RVF parses the id back out of this URI.
        i.setData(Uri.fromParts("content", String.valueOf(widgetid), null));
        rv.setRemoteAdapter(R.id.list,i);

        Intent intent = new Intent(getApplicationContext(), WidgetConfig.class);
        intent.putExtra("widgetid",widgetid);
        // Using the widget id as the request code keeps a separate PendingIntent for each widget;
        // otherwise intents that differ only in extras would share one PendingIntent.
        PendingIntent pendingIntent =PendingIntent.getActivity(getApplicationContext(),widgetid,intent,0);
        rv.setOnClickPendingIntent(R.id.edit_bar,pendingIntent);
        awm.updateAppWidget(widgetid,rv);
        Intent r= new Intent();
        r.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,widgetid);
        // Returns RESULT_OK with the widget id so the host keeps the newly placed widget.
        setResult(RESULT_OK,r);
        finish();
    }
}
