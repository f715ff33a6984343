/*
 * Draws home-screen widgets that each show one stored sticky note, and removes a note's record
 * when its widget is deleted. onUpdate reads the notes from StickyNotesControl and keeps those
 * whose widget id was passed in. For each, it turns the note's color code and transparency flag
 * into a layout and a background color, attaches a list adapter intent and a click template that
 * opens WidgetConfig, then pushes the views. The widget id keys both callbacks into the same note
 * store.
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

public class WidgetProvider7 extends AppWidgetProvider {

    /**
     * Redraws only the listed widgets. A note tied to an unlisted id is skipped, and a listed id
     * with no note gets no update here.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // The list is fetched once, before the loop, and then indexed by position.
        List<StickyNotes> stickyNotes = StickyNotesControl.get(context.getApplicationContext())
                .getStickyNotes();

        // Loops over every stored note and redraws those whose widget is in appWidgetIds. An
        // empty list updates nothing.
        for (int i = 0; i < stickyNotes.size(); i++) {

            int widgetId = stickyNotes.get(i).getWidgetId();
            // Only the widgets in appWidgetIds belong to this provider; another provider's
            // widgets keep their own layout.
            boolean own = false;
            // The scan does not stop at the first match, so a duplicated id only sets own to true
            // again. With 4 notes and 3 ids it makes 12 comparisons.
            for (int id : appWidgetIds) if (id == widgetId) own = true;
            if (!own) continue;

            int color = stickyNotes.get(i).getColor();
            int transparent_item = stickyNotes.get(i).getTransparent();
            int layout;
            // Stays 0 when the color code is outside 1 to 16 or the flag is neither 0 nor 1, since
            // nothing below assigns it then.
            int colorRes = 0;

            // Dark colors (9 and above) use the white scrollbar layout
            if (color < 9) {
                // Codes 1 to 8 take this branch, as do 0 and negative codes. Code 8 picks this
                // layout, while code 9 picks the white one.
                layout = R.layout.sticky_notes_scrollbar_black;
            } else {
                layout = R.layout.sticky_notes_scrollbar_white;
            }

            // Flag 0 selects opaque colors: codes 1 to 8 map to _l resources and 9 to 16 to _d
            // ones, so code 7 gives purple_l.
            if (transparent_item == 0) {
                switch (color) {
                    case 1:
                        colorRes = R.color.yellow_l;
                        break;
                    case 2:
                        colorRes = R.color.blue_l;
                        break;
                    case 3:
                        colorRes = R.color.pink_l;
                        break;
                    case 4:
                        colorRes = R.color.green_l;
                        break;
                    case 5:
                        colorRes = R.color.red_l;
                        break;
                    case 6:
                        colorRes = R.color.orange_l;
                        break;
                    case 7:
                        colorRes = R.color.purple_l;
                        break;
                    case 8:
                        colorRes = R.color.black_l;
                        break;
                    case 9:
                        colorRes = R.color.black_d;
                        break;
                    case 10:
                        colorRes = R.color.purple_d;
                        break;
                    case 11:
                        colorRes = R.color.orange_d;
                        break;
                    case 12:
                        colorRes = R.color.red_d;
                        break;
                    case 13:
                        colorRes = R.color.green_d;
                        break;
                    case 14:
                        colorRes = R.color.pink_d;
                        break;
                    case 15:
                        colorRes = R.color.blue_d;
                        break;
                    case 16:
                        colorRes = R.color.yellow_d;
                        break;
                }
            }

            // Flag 1 selects the _t variants with the same numbering, so code 14 gives pink_d_t.
            // The two flag checks never both match.
            if (transparent_item == 1) {
                switch (color) {
                    case 1:
                        colorRes = R.color.yellow_l_t;
                        break;
                    case 2:
                        colorRes = R.color.blue_l_t;
                        break;
                    case 3:
                        colorRes = R.color.pink_l_t;
                        break;
                    case 4:
                        colorRes = R.color.green_l_t;
                        break;
                    case 5:
                        colorRes = R.color.red_l_t;
                        break;
                    case 6:
                        colorRes = R.color.orange_l_t;
                        break;
                    case 7:
                        colorRes = R.color.purple_l_t;
                        break;
                    case 8:
                        colorRes = R.color.black_l_t;
                        break;
                    case 9:
                        colorRes = R.color.black_d_t;
                        break;
                    case 10:
                        colorRes = R.color.purple_d_t;
                        break;
                    case 11:
                        colorRes = R.color.orange_d_t;
                        break;
                    case 12:
                        colorRes = R.color.red_d_t;
                        break;
                    case 13:
                        colorRes = R.color.green_d_t;
                        break;
                    case 14:
                        colorRes = R.color.pink_d_t;
                        break;
                    case 15:
                        colorRes = R.color.blue_d_t;
                        break;
                    case 16:
                        colorRes = R.color.yellow_d_t;
                        break;
                }
            }

            RemoteViews views = new RemoteViews(context.getPackageName(), layout);
            // Resolves the resource to a packed color value and calls setBackgroundColor on the
            // view R.id.widget.
            views.setInt(R.id.widget, "setBackgroundColor", context.getResources().getColor(colorRes));
            Intent intent_rvs = new Intent(context.getApplicationContext(), RVS.class);
            // Gives each widget's adapter intent its own data, so id 42 becomes content:42. Intent
            // equality compares data but not extras, so without this the adapter intents of
            // different widgets would match.
            intent_rvs.setData(Uri.fromParts("content", String.valueOf(widgetId), null));
            views.setRemoteAdapter(R.id.list, intent_rvs);


            Intent intent = new Intent(context.getApplicationContext(), WidgetConfig.class);
            intent.putExtra("widgetid", widgetId);
            // The widget id as request code keeps one PendingIntent per widget. With flags 0, a
            // matching one is returned with its old extras, so a shared code would send every
            // click with the first widget's id.
            PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), widgetId, intent, 0);
            // Clicks on list items fill in their own intents against this template.
            views.setPendingIntentTemplate(R.id.list, pendingIntent);


            // Replaces everything this one widget showed before with the new views.
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }

    /**
     * Deletes the stored note of each removed widget id; an empty array deletes nothing.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        for (int i = 0, n = appWidgetIds.length; i < n; i++) {
            StickyNotesControl.get(context.getApplicationContext()).deleteStickyNotes(appWidgetIds[i]);
        }
    }
}
