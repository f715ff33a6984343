/*
 * Keeps sticky-note widgets in step with the records stored by StickyNotesControl and has a record
 * deleted once its widget is gone. onUpdate scans all records and acts only on those whose widget
 * id appears in the batch it received. For each of those it derives a layout and background from
 * the color code and transparency flag. It attaches a list adapter and a configuration click
 * template keyed by the widget id, and hands the views to AppWidgetManager. onDeleted requests one
 * deletion per removed id.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import java.util.List;

/**
 * Provider that renders the stored sticky note of each of its widgets and drops a note's record
 * when its widget is removed.
 */
public class WidgetProvider2 extends AppWidgetProvider {
    /**
     * Redraws the stored note of each widget in appWidgetIds. Notes of widgets that another
     * provider placed are skipped, so those widgets keep that provider's layout.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Every record is loaded on each update, not just the batch's; ids in the batch that have
        // no record are left untouched.
        List<StickyNotes> stickyNotes = StickyNotesControl.get(context.getApplicationContext()).getStickyNotes();
        for(int i = 0 ; i < stickyNotes.size() ; i++) {

            int widgetId = stickyNotes.get(i).getWidgetId();
            // Only the widgets in appWidgetIds belong to this provider; another provider's
            // widgets keep their own layout.
            boolean own = false;
            // The batch is searched once per record, giving records times batch-size checks; a
            // repeated id just sets own to true again.
            for (int id : appWidgetIds) if (id == widgetId) own = true;
            if (!own) continue;
            int color = stickyNotes.get(i).getColor();
            int transparent = stickyNotes.get(i).getTransparent();

            int ID_layout = 0;
            // The split sits between 8 and 9: codes up to 8 use the black-scrollbar layout, 9 and
            // above the white one, so color 3 is black and color 14 white.
            if(color < 9) ID_layout = R.layout.sticky_notes_scrollbar_black;
            else ID_layout=R.layout.sticky_notes_scrollbar_white;

            // Holds 0 unless color is 1 to 16 and transparent is 0 or 1; the getColor call further
            // down expects one of those cases.
            int ID_color = 0;
            if(transparent == 0) {
                // The dark half mirrors the light half's hue order, so code n and code 17 - n are
                // the same hue: 6 gives orange_l, 11 gives orange_d.
                switch (color) {
                    case 1:
                        ID_color = R.color.yellow_l;
                        break;
                    case 2:
                        ID_color = R.color.blue_l;
                        break;
                    case 3:
                        ID_color = R.color.pink_l;
                        break;
                    case 4:
                        ID_color = R.color.green_l;
                        break;
                    case 5:
                        ID_color = R.color.red_l;
                        break;
                    case 6:
                        ID_color = R.color.orange_l;
                        break;
                    case 7:
                        ID_color = R.color.purple_l;
                        break;
                    case 8:
                        ID_color = R.color.black_l;
                        break;
                    case 9:
                        ID_color = R.color.black_d;
                        break;
                    case 10:
                        ID_color = R.color.purple_d;
                        break;
                    case 11:
                        ID_color = R.color.orange_d;
                        break;
                    case 12:
                        ID_color = R.color.red_d;
                        break;
                    case 13:
                        ID_color = R.color.green_d;
                        break;
                    case 14:
                        ID_color = R.color.pink_d;
                        break;
                    case 15:
                        ID_color = R.color.blue_d;
                        break;
                    case 16:
                        ID_color = R.color.yellow_d;
                        break;
                }
            }
            // The transparent branch repeats that mapping with the _t resources; color 10 with
            // transparent 1 yields purple_d_t on the white layout.
            if(transparent == 1) {
                switch (color) {
                    case 1:
                        ID_color = R.color.yellow_l_t;
                        break;
                    case 2:
                        ID_color = R.color.blue_l_t;
                        break;
                    case 3:
                        ID_color = R.color.pink_l_t;
                        break;
                    case 4:
                        ID_color = R.color.green_l_t;
                        break;
                    case 5:
                        ID_color = R.color.red_l_t;
                        break;
                    case 6:
                        ID_color = R.color.orange_l_t;
                        break;
                    case 7:
                        ID_color = R.color.purple_l_t;
                        break;
                    case 8:
                        ID_color = R.color.black_l_t;
                        break;
                    case 9:
                        ID_color = R.color.black_d_t;
                        break;
                    case 10:
                        ID_color = R.color.purple_d_t;
                        break;
                    case 11:
                        ID_color = R.color.orange_d_t;
                        break;
                    case 12:
                        ID_color = R.color.red_d_t;
                        break;
                    case 13:
                        ID_color = R.color.green_d_t;
                        break;
                    case 14:
                        ID_color = R.color.pink_d_t;
                        break;
                    case 15:
                        ID_color = R.color.blue_d_t;
                        break;
                    case 16:
                        ID_color = R.color.yellow_d_t;
                        break;
                }
            }

            RemoteViews rv = new RemoteViews(context.getPackageName(),ID_layout);
            // The color is resolved to an int locally because the remote setBackgroundColor method
            // takes a color value, not a resource id.
            rv.setInt(R.id.widget,"setBackgroundColor", context.getResources().getColor(ID_color));

            Intent serviceIntent = new Intent(context.getApplicationContext(), RVS.class);
            // filterEquals skips extras, so putting the widget id in the data URI is what keeps
            // each widget's adapter separate rather than one list shared by all.
            serviceIntent.setData(Uri.fromParts("content", String.valueOf(widgetId), null));
            rv.setRemoteAdapter(R.id.list, serviceIntent);

            Intent ConfigActivityIntent = new Intent(context.getApplicationContext(), WidgetConfig.class);
            ConfigActivityIntent.putExtra("widgetid", widgetId);
            // Distinct request codes keep a PendingIntent per widget; with flags 0 an equal one is
            // reused with its original extras, so a constant code would route all taps to a single
            // widget id.
            PendingIntent configPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), widgetId, ConfigActivityIntent, 0);
            // Fill-in intents set on list entries merge into this template, so a tap launches
            // WidgetConfig carrying this widget's id.
            rv.setPendingIntentTemplate(R.id.list, configPendingIntent);

            // Pushes the views for this id alone; the batch's remaining ids are handled on later
            // passes of the loop.
            appWidgetManager.updateAppWidget(widgetId, rv);
        }
    }
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // One deletion call per removed id, with StickyNotesControl looked up afresh on each pass.
        for(int i=0,l=appWidgetIds.length;i<l;i++){
            StickyNotesControl.get(context.getApplicationContext()).deleteStickyNotes(appWidgetIds[i]);
        }
    }
}
