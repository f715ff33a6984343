/*
 * Rebuilds every stored sticky-note widget from the records held by StickyNotesControl, then
 * closes itself. onCreate shows a progress layout and keeps the screen on. It then posts the
 * rebuild so it runs after that layout is attached, and finishes once the loop has pushed a
 * RemoteViews for each record. Each record's color code picks the layout and background, and its
 * widget id keys both the list adapter intent and the configuration PendingIntent. Unlike the
 * providers' onUpdate, nothing is filtered here, so each record's widget is redrawn whichever
 * provider placed it.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class RecoveryActivity extends AppCompatActivity {
    /**
     * Used only as a view to post the rebuild onto the UI thread's queue; nothing in this class
     * changes its progress.
     */
    ProgressBar progress_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);
        // Keeps the display awake while the widgets are rebuilt; the flag belongs to this window
        // and ends with it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progress_bar = findViewById(R.id.progress_bar);

        // Posting to the view defers recoverWidget until onCreate has returned and the layout is
        // attached, so the progress screen can appear before the loop runs on the UI thread.
        progress_bar.post(new Runnable() {
            @Override
            public void run() {
                recoverWidget();
                // Runs only after every record has been pushed, because recoverWidget does all its
                // work synchronously.
                finish();
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends the activity rather than keeping it around.
        finish();
    }
    private void recoverWidget() {
        // Each record supplies a widget id, a color code and a transparency flag; with an empty
        // list the loop does nothing and the activity just closes.
        List<StickyNotes> stickyNotes = StickyNotesControl.get(getApplicationContext()).getStickyNotes();
        for(int i = 0 ; i < stickyNotes.size() ; i++) {
            int widgetId = stickyNotes.get(i).getWidgetId();
            int color = stickyNotes.get(i).getColor();
            int transparent = stickyNotes.get(i).getTransparent();

            int ID_layout = 0;
            // Codes 1 to 8 get the black-scrollbar layout and 9 and above the white one, so color
            // 5 gives black and color 12 gives white.
            if(color < 9) ID_layout = R.layout.sticky_notes_scrollbar_black;
            else ID_layout=R.layout.sticky_notes_scrollbar_white;

            // Stays 0 unless transparent is 0 or 1 and color lies in 1 to 16; the getColor call
            // below expects one of those matched cases.
            int ID_color = 0;
            if(transparent == 0) {
                // Codes 1 to 8 map to the _l colors and 9 to 16 to the _d colors, with hues in
                // mirrored order, so codes n and 17 - n share a hue: 2 gives blue_l and 15 gives
                // blue_d.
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
            // Same code-to-hue mapping onto the _t resources; color 12 with transparent 1 gives
            // red_d_t on the white layout.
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

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
            RemoteViews rv = new RemoteViews(getPackageName(),ID_layout);
            // Resolves the resource id to a packed color int here, because the remote
            // setBackgroundColor call takes a color value, not a resource id.
            rv.setInt(R.id.widget,"setBackgroundColor", getResources().getColor(ID_color));

            Intent serviceIntent = new Intent(getApplicationContext(), RVS.class);
            // Intent.filterEquals ignores extras, so the widget id goes into the data URI to make
            // each widget's adapter intent distinct; otherwise every widget would bind to the same
            // adapter factory and show the same list.
            serviceIntent.setData(Uri.fromParts("content", String.valueOf(widgetId), null));
            rv.setRemoteAdapter(R.id.list, serviceIntent);

            Intent ConfigActivityIntent = new Intent(getApplicationContext(), WidgetConfig.class);
            ConfigActivityIntent.putExtra("widgetid", widgetId);
            // The widgetId request code keeps one PendingIntent per widget; with flags 0 an equal
            // existing PendingIntent is reused with its old extras, so a shared code would open
            // the configuration screen for the wrong widget.
            PendingIntent configPendingIntent = PendingIntent.getActivity(getApplicationContext(), widgetId, ConfigActivityIntent, 0);
            // List items that set a fill-in intent merge it into this template, so a tap on an
            // entry starts WidgetConfig with this widget's id.
            rv.setPendingIntentTemplate(R.id.list, configPendingIntent);

            // Replaces the widget's whole view hierarchy with rv, so this pass's layout and
            // background take effect together.
            appWidgetManager.updateAppWidget(widgetId, rv);
        }
    }
}
