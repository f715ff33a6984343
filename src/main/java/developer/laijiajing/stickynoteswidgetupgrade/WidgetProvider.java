/*
 * Redraws sticky note widgets from the rows kept by StickyNotesControl, and removes a widget's row
 * when the widget is deleted. onUpdate loads every stored note and skips notes whose widget id is
 * not among the ids being updated. For each kept note it builds a RemoteViews from
 * R.layout.widget, where the color code and transparency flag pick the background color and edit
 * icon. It binds the list to RVS through an intent carrying the widget id, and makes the edit bar
 * open WidgetConfig for that widget. onDeleted removes the stored rows for the deleted ids, so
 * later updates no longer find them.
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
 * Draws each of its sticky note widgets from its stored row, and drops the row when the widget
 * is removed.
 */
public class WidgetProvider extends AppWidgetProvider
{
    /* 实现AppWidgetProvider的Update动作 */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        /* 更新小部件 */
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        /* 从数据库中读取数据遍历 */
        StickyNotesControl stickyNotesControl = StickyNotesControl.get(context.getApplicationContext());
        // The loop is driven by the stored rows, not by appWidgetIds, so an id passed in with no
        // stored row gets no updateAppWidget call here; for example, ids {5, 9} with rows only for
        // 5 and 12 redraw widget 5 alone.
        List<StickyNotes> stickyNotesList = stickyNotesControl.getStickyNotes();
        for (int i = 0; i < stickyNotesList.size(); i++)
        {
            int widgetId = stickyNotesList.get(i).getWidgetId();
            // Only the widgets in appWidgetIds belong to this provider; another provider's
            // widgets keep their own layout.
            boolean own = false;
            // Plain linear scan over the incoming ids; once a match sets own to true nothing
            // resets it, so duplicate ids in the array change nothing.
            for (int id : appWidgetIds) if (id == widgetId) own = true;
            if (!own) continue;
            int color = stickyNotesList.get(i).getColor();

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);

            /* 调整小部件的背景颜色和修改图标，包括透明背景；浅色背景用深色图标，深色背景用浅色图标 */
            int cId = 0;
            int bitmapId = 0;
            // Transparency 0 takes the opaque colors and 1 takes the _t variants of the same
            // sixteen codes. Codes 1 to 8 pair with edit_d and codes 9 to 16 with edit_l; for
            // example, color 3 with transparency 1 gives pink_l_t and edit_d, while color 12 with
            // transparency 0 gives red_d and edit_l.
            if (stickyNotesList.get(i).getTransparent() == 0) {
                switch (color) {
                    case 1:
                        cId = R.color.yellow_l;
                        bitmapId = R.drawable.edit_d;
                        break;
                    case 2:
                        cId = R.color.blue_l;
                        bitmapId = R.drawable.edit_d;
                        break;
                    case 3:
                        cId = R.color.pink_l;
                        bitmapId = R.drawable.edit_d;
                        break;
                    case 4:
                        cId = R.color.green_l;
                        bitmapId = R.drawable.edit_d;
                        break;
                    case 5:
                        cId = R.color.red_l;
                        bitmapId = R.drawable.edit_d;
                        break;
                    case 6:
                        cId = R.color.orange_l;
                        bitmapId = R.drawable.edit_d;
                        break;
                    case 7:
                        cId = R.color.purple_l;
                        bitmapId = R.drawable.edit_d;
                        break;
                    case 8:
                        cId = R.color.black_l;
                        bitmapId = R.drawable.edit_d;
                        break;
                    case 9:
                        cId = R.color.black_d;
                        bitmapId = R.drawable.edit_l;
                        break;
                    case 10:
                        cId = R.color.purple_d;
                        bitmapId = R.drawable.edit_l;
                        break;
                    case 11:
                        cId = R.color.orange_d;
                        bitmapId = R.drawable.edit_l;
                        break;
                    case 12:
                        cId = R.color.red_d;
                        bitmapId = R.drawable.edit_l;
                        break;
                    case 13:
                        cId = R.color.green_d;
                        bitmapId = R.drawable.edit_l;
                        break;
                    case 14:
                        cId = R.color.pink_d;
                        bitmapId = R.drawable.edit_l;
                        break;
                    case 15:
                        cId = R.color.blue_d;
                        bitmapId = R.drawable.edit_l;
                        break;
                    case 16:
                        cId = R.color.yellow_d;
                        bitmapId = R.drawable.edit_l;
                        break;
                }
            } else if (stickyNotesList.get(i).getTransparent() == 1) {
                switch (color) {
                    case 1:
                        cId = R.color.yellow_l_t;
                        bitmapId = R.drawable.edit_d;
                        break;
                    case 2:
                        cId = R.color.blue_l_t;
                        bitmapId = R.drawable.edit_d;
                        break;
                    case 3:
                        cId = R.color.pink_l_t;
                        bitmapId = R.drawable.edit_d;
                        break;
                    case 4:
                        cId = R.color.green_l_t;
                        bitmapId = R.drawable.edit_d;
                        break;
                    case 5:
                        cId = R.color.red_l_t;
                        bitmapId = R.drawable.edit_d;
                        break;
                    case 6:
                        cId = R.color.orange_l_t;
                        bitmapId = R.drawable.edit_d;
                        break;
                    case 7:
                        cId = R.color.purple_l_t;
                        bitmapId = R.drawable.edit_d;
                        break;
                    case 8:
                        cId = R.color.black_l_t;
                        bitmapId = R.drawable.edit_d;
                        break;
                    case 9:
                        cId = R.color.black_d_t;
                        bitmapId = R.drawable.edit_l;
                        break;
                    case 10:
                        cId = R.color.purple_d_t;
                        bitmapId = R.drawable.edit_l;
                        break;
                    case 11:
                        cId = R.color.orange_d_t;
                        bitmapId = R.drawable.edit_l;
                        break;
                    case 12:
                        cId = R.color.red_d_t;
                        bitmapId = R.drawable.edit_l;
                        break;
                    case 13:
                        cId = R.color.green_d_t;
                        bitmapId = R.drawable.edit_l;
                        break;
                    case 14:
                        cId = R.color.pink_d_t;
                        bitmapId = R.drawable.edit_l;
                        break;
                    case 15:
                        cId = R.color.blue_d_t;
                        bitmapId = R.drawable.edit_l;
                        break;
                    case 16:
                        cId = R.color.yellow_d_t;
                        bitmapId = R.drawable.edit_l;
                        break;
                }
            }
            // getColor turns the resource id into an ARGB int, and setInt records a call to
            // setBackgroundColor on the R.id.widget view, which runs when the host applies the
            // views.
            remoteViews.setInt(R.id.widget, "setBackgroundColor", context.getResources().getColor(cId));
            remoteViews.setImageViewResource(R.id.edit, bitmapId);

            /* 调整小部件主体 */
            Intent intent = new Intent(context.getApplicationContext(), RVS.class);
            // Intents that differ only in extras compare as equal, so the widget id goes into the
            // data instead; widget 42 gives content:42, which keeps each widget's adapter intent
            // distinct.
            intent.setData(Uri.fromParts("content", String.valueOf(widgetId), null));
            remoteViews.setRemoteAdapter(R.id.list, intent);

            /* 响应小部件编辑区域点击 */
            Intent intent2 = new Intent(context.getApplicationContext(), WidgetConfig.class);
            intent2.putExtra("widgetid", widgetId);
            // The widget id doubles as the request code, which gives each widget its own
            // PendingIntent; matching ignores extras, so with one shared request code every widget
            // would reuse the first intent created and its widgetid extra.
            PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), widgetId, intent2, 0);
            remoteViews.setOnClickPendingIntent(R.id.edit_bar, pendingIntent);

            /* 更新小部件视图 */
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }

    /**
     * Runs with the ids of widgets removed from the host; each id is looked up and deleted one at
     * a time.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        super.onDeleted(context, appWidgetIds);
        int leng = appWidgetIds.length;
        for (int i = 0; i < leng; i++)
        {
            StickyNotesControl stickyNotesControl = StickyNotesControl.get(context.getApplicationContext());
            // Rows are keyed by widget id, so once a row is deleted getStickyNotes no longer
            // returns it and onUpdate has nothing to draw for that id.
            stickyNotesControl.deleteStickyNotes(appWidgetIds[i]);
        }
    }
}
