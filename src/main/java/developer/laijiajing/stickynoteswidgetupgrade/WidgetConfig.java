/*
 * Lets the user edit one sticky-note home-screen widget and pushes every change to storage and to
 * the widget as it happens. onCreate reads the widget id from the "widgetid" extra, loads that
 * widget's note through StickyNotesControl into the fields notes, color, textsize, gravity and
 * transparent, shows them in the editor and attaches listeners. Each listener changes one field,
 * updates the on-screen preview, then calls updateWidget, which saves all five fields under
 * widgetid and rebuilds the widget's RemoteViews from them. The fields are therefore the shared
 * state between listeners and updateWidget, and a field must be set before updateWidget runs. The
 * activity finishes itself in onPause, and askForReview counts launches in SharedPreferences to
 * decide when to show a rating dialog.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class WidgetConfig extends AppCompatActivity {

    /**
     * Root view of the editor; setEditorColor paints its background so the editor previews the
     * widget's colour and transparency.
     */
    RelativeLayout background;
    EditText edittext;
    LinearLayout text_gravity, transparency, copy;
    /**
     * Colour swatches: the view named one sets colour index 1, and so on up to sixteen, which sets
     * 16; the index is what both colour switches read.
     */
    View one, two, three, four, five, six, seven, eight, nine, ten, eleven, twelve, thirteen, fourteen, fifteen, sixteen;
    LinearLayout zoom_out, zoom_in;
    ImageView text_gravity_icon, transparency_icon;

    /**
     * notes mirrors the editor text and is what gets saved and copied; gravity is matched only
     * against "left", "center" and "right", so any other value leaves the editor's default
     * alignment in place and makes the gravity button do nothing.
     */
    String notes, gravity;

    /**
     * textsize is in dip and changes in steps of 2; color is the index 1–16 used by setEditorColor
     * and updateWidget; transparent is a 0/1 flag, and only those two values are handled by either
     * switch.
     */
    int textsize, color, transparent;
    /**
     * Key of the note in StickyNotesControl, and also the widget id passed to AppWidgetManager,
     * the data of the list-service intent and the PendingIntent request code.
     */
    int widgetid;

    /**
     * Set only when askForReview shows the dialog, so it stays null on most launches; onDestroy
     * checks for that.
     */
    RateUsDialog rud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get widget id
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras at all widgetid keeps its int default of 0; with extras lacking the
            // key it becomes INVALID_APPWIDGET_ID. Either value is then used as the lookup key
            // below.
            widgetid = extras.getInt("widgetid", AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Find sticky notes info based on widget id
        StickyNotes stickynotes = StickyNotesControl.get(getApplicationContext()).getStickyNotes(widgetid);
        // The stored values seed every field before any view exists; from here on the fields, not
        // the store, are the source that updateWidget writes back.
        notes = stickynotes.getNotes();
        color = stickynotes.getColor();
        textsize = stickynotes.getTextSize();
        gravity = stickynotes.getGravity();
        transparent = stickynotes.getTransparent();

        // Set ui layout
        setContentView(R.layout.config_widget);
        // Keeps the display awake for as long as this window is showing, so the screen does not
        // time out while the user edits.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Find view by id
        background = findViewById(R.id.background);
        edittext = findViewById(R.id.edittext);
        zoom_out = findViewById(R.id.zoom_out);
        zoom_in = findViewById(R.id.zoom_in);
        text_gravity = findViewById(R.id.text_gravity);
        text_gravity_icon = findViewById(R.id.text_gravity_icon);
        transparency = findViewById(R.id.transparency);
        transparency_icon = findViewById(R.id.transparency_icon);
        // All views are looked up before setEditorColor runs next, because it dereferences both
        // background and edittext.
        copy = findViewById(R.id.copy);

        // Set view
        setEditorColor();
        // The text is loaded before the TextWatcher is attached further down, so filling the
        // editor does not fire afterTextChanged and trigger a save and widget rebuild on open.
        edittext.setText(notes);
        // COMPLEX_UNIT_DIP is used here and in both zoom handlers, so the stored number is always
        // read as density-independent pixels.
        edittext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
        // Each alignment is paired with TOP so text starts at the top of the editor; the icon is
        // set at the same time so it shows the current state.
        if (gravity.equals("left")) {
            edittext.setGravity(Gravity.LEFT | Gravity.TOP);
            text_gravity_icon.setImageResource(R.drawable.text_left);
        } else if (gravity.equals("center")) {
            edittext.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            text_gravity_icon.setImageResource(R.drawable.text_center);
        } else if (gravity.equals("right")) {
            edittext.setGravity(Gravity.RIGHT | Gravity.TOP);
            text_gravity_icon.setImageResource(R.drawable.text_right);
        }

        // Set transparent
        if (transparent == 0) {
            transparency_icon.setImageResource(R.drawable.transparent_off);
        } else if (transparent == 1) {
            transparency_icon.setImageResource(R.drawable.transparent_on);
        }

        // Set edittext text change listener
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including deleting all text, so each keystroke saves the
                // note and rebuilds the widget; notes is refreshed first because updateWidget and
                // the copy button read the field, not the view.
                notes = edittext.getText().toString();
                updateWidget();
            }
        });

        // Set zoom out button on click listener
        zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shrinks only from 12 or more, so an even size bottoms out at 10: 12 becomes 10,
                // then 10 fails the check. The preview is resized and the new size saved in the
                // same click.
                if (textsize >= 12) {
                    textsize = textsize - 2;
                    edittext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
                    updateWidget();
                }
            }
        });

        // Set zoom in button on click listener
        zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Grows only from 98 or less, so an even size tops out at 100: 98 becomes 100,
                // then 100 fails the check. An odd stored size such as 99 steps to 101 and stops
                // there.
                if (textsize <= 98) {
                    textsize = textsize + 2;
                    edittext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
                    updateWidget();
                }
            }
        });

        // Set text_gravity button on click listener
        text_gravity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles left to center to right and back to left; each branch updates the field,
                // the editor alignment and the icon together before saving, so all three always
                // agree.
                if (gravity.equals("left")) {
                    gravity = "center";
                    edittext.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                    text_gravity_icon.setImageResource(R.drawable.text_center);
                    updateWidget();
                } else if (gravity.equals("center")) {
                    gravity = "right";
                    edittext.setGravity(Gravity.RIGHT | Gravity.TOP);
                    text_gravity_icon.setImageResource(R.drawable.text_right);
                    updateWidget();
                } else if (gravity.equals("right")) {
                    gravity = "left";
                    edittext.setGravity(Gravity.LEFT | Gravity.TOP);
                    text_gravity_icon.setImageResource(R.drawable.text_left);
                    updateWidget();
                }
            }
        });

        // Set transparency button on click listener
        transparency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between 0 and 1. The field is assigned before setEditorColor because that
                // method reads transparent to choose between the opaque and transparent colour
                // sets.
                if (transparent == 0) {
                    transparent = 1;
                    transparency_icon.setImageResource(R.drawable.transparent_on);
                    setEditorColor();
                    updateWidget();
                } else if (transparent == 1) {
                    transparent = 0;
                    transparency_icon.setImageResource(R.drawable.transparent_off);
                    setEditorColor();
                    updateWidget();
                }
            }
        });

        // Set copy button on click listener
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the notes field, which afterTextChanged keeps equal to the editor text;
                // the clip is given an empty label and only the text matters.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", notes);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
            }
        });

        // Set color button on click listener
        one = findViewById(R.id.one);
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = 1;
                setEditorColor();
                updateWidget();
            }
        });
        two = findViewById(R.id.two);
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = 2;
                setEditorColor();
                updateWidget();
            }
        });
        three = findViewById(R.id.three);
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = 3;
                setEditorColor();
                updateWidget();
            }
        });
        four = findViewById(R.id.four);
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = 4;
                setEditorColor();
                updateWidget();
            }
        });
        five = findViewById(R.id.five);
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = 5;
                setEditorColor();
                updateWidget();
            }
        });
        six = findViewById(R.id.six);
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = 6;
                setEditorColor();
                updateWidget();
            }
        });
        seven = findViewById(R.id.seven);
        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = 7;
                setEditorColor();
                updateWidget();
            }
        });
        eight = findViewById(R.id.eight);
        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = 8;
                setEditorColor();
                updateWidget();
            }
        });
        nine = findViewById(R.id.nine);
        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = 9;
                setEditorColor();
                updateWidget();
            }
        });
        ten = findViewById(R.id.ten);
        ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = 10;
                setEditorColor();
                updateWidget();
            }
        });
        eleven = findViewById(R.id.eleven);
        eleven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = 11;
                setEditorColor();
                updateWidget();
            }
        });
        twelve = findViewById(R.id.twelve);
        twelve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = 12;
                setEditorColor();
                updateWidget();
            }
        });
        thirteen = findViewById(R.id.thirteen);
        thirteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = 13;
                setEditorColor();
                updateWidget();
            }
        });
        fourteen = findViewById(R.id.fourteen);
        fourteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = 14;
                setEditorColor();
                updateWidget();
            }
        });
        fifteen = findViewById(R.id.fifteen);
        fifteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = 15;
                setEditorColor();
                updateWidget();
            }
        });
        sixteen = findViewById(R.id.sixteen);
        sixteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = 16;
                setEditorColor();
                updateWidget();
            }
        });

        // Runs on every creation of this activity, after the UI is fully set up, so the dialog
        // appears over a working editor.
        askForReview();
    }

    /**
     * Picks the preview colours from transparent and then color: indexes 1–8 get a light
     * background with black text and 9–16 a dark one with white text, and the transparent set uses
     * the matching _t colour of each entry. A color outside 1–16 or a transparent other than 0 or
     * 1 matches no case, leaving the previous colours on screen.
     */
    private void setEditorColor() {
        // Non-transparent
        if (transparent == 0) {
            switch (color) {
                case 1:
                    background.setBackgroundColor(getResources().getColor(R.color.yellow_l));
                    edittext.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 2:
                    background.setBackgroundColor(getResources().getColor(R.color.blue_l));
                    edittext.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 3:
                    background.setBackgroundColor(getResources().getColor(R.color.pink_l));
                    edittext.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 4:
                    background.setBackgroundColor(getResources().getColor(R.color.green_l));
                    edittext.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 5:
                    background.setBackgroundColor(getResources().getColor(R.color.red_l));
                    edittext.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 6:
                    background.setBackgroundColor(getResources().getColor(R.color.orange_l));
                    edittext.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 7:
                    background.setBackgroundColor(getResources().getColor(R.color.purple_l));
                    edittext.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 8:
                    background.setBackgroundColor(getResources().getColor(R.color.black_l));
                    edittext.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 9:
                    background.setBackgroundColor(getResources().getColor(R.color.black_d));
                    edittext.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 10:
                    background.setBackgroundColor(getResources().getColor(R.color.purple_d));
                    edittext.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 11:
                    background.setBackgroundColor(getResources().getColor(R.color.orange_d));
                    edittext.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 12:
                    background.setBackgroundColor(getResources().getColor(R.color.red_d));
                    edittext.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 13:
                    background.setBackgroundColor(getResources().getColor(R.color.green_d));
                    edittext.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 14:
                    background.setBackgroundColor(getResources().getColor(R.color.pink_d));
                    edittext.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 15:
                    background.setBackgroundColor(getResources().getColor(R.color.blue_d));
                    edittext.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 16:
                    background.setBackgroundColor(getResources().getColor(R.color.yellow_d));
                    edittext.setTextColor(getResources().getColor(R.color.white));
                    break;
            }
        } else if (transparent == 1) { // Transparent
            switch (color) {
                case 1:
                    background.setBackgroundColor(getResources().getColor(R.color.yellow_l_t));
                    edittext.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 2:
                    background.setBackgroundColor(getResources().getColor(R.color.blue_l_t));
                    edittext.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 3:
                    background.setBackgroundColor(getResources().getColor(R.color.pink_l_t));
                    edittext.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 4:
                    background.setBackgroundColor(getResources().getColor(R.color.green_l_t));
                    edittext.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 5:
                    background.setBackgroundColor(getResources().getColor(R.color.red_l_t));
                    edittext.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 6:
                    background.setBackgroundColor(getResources().getColor(R.color.orange_l_t));
                    edittext.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 7:
                    background.setBackgroundColor(getResources().getColor(R.color.purple_l_t));
                    edittext.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 8:
                    background.setBackgroundColor(getResources().getColor(R.color.black_l_t));
                    edittext.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 9:
                    background.setBackgroundColor(getResources().getColor(R.color.black_d_t));
                    edittext.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 10:
                    background.setBackgroundColor(getResources().getColor(R.color.purple_d_t));
                    edittext.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 11:
                    background.setBackgroundColor(getResources().getColor(R.color.orange_d_t));
                    edittext.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 12:
                    background.setBackgroundColor(getResources().getColor(R.color.red_d_t));
                    edittext.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 13:
                    background.setBackgroundColor(getResources().getColor(R.color.green_d_t));
                    edittext.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 14:
                    background.setBackgroundColor(getResources().getColor(R.color.pink_d_t));
                    edittext.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 15:
                    background.setBackgroundColor(getResources().getColor(R.color.blue_d_t));
                    edittext.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 16:
                    background.setBackgroundColor(getResources().getColor(R.color.yellow_d_t));
                    edittext.setTextColor(getResources().getColor(R.color.white));
                    break;
            }
        }
    }

    /**
     * Saves a new StickyNotes built from the current fields, then rebuilds the widget's whole view
     * set from the same fields; callers change a field first and then call this, so the store and
     * the widget always show the same state.
     */
    private void updateWidget() {
        // Save sticky notes
        StickyNotes stickynotes = new StickyNotes();
        stickynotes.setWidgetId(widgetid);
        stickynotes.setNotes(notes);
        stickynotes.setColor(color);
        stickynotes.setTextSize(textsize);
        stickynotes.setGravity(gravity);
        stickynotes.setTransparent(transparent);
        // The saved object carries all five values plus the id, so every call rewrites the whole
        // note, not just the field that changed.
        StickyNotesControl.get(getApplicationContext()).updateStickyNotes(stickynotes);

        // Update sticky notes widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        // A fresh RemoteViews starts empty, so everything the widget needs (background, edit icon,
        // list adapter and edit-bar click) must be set again below before updateAppWidget replaces
        // the widget's views with it.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget);

        // Set different background colors and icons based on colors and transparency
        int backgroundcolor = 0;
        int editicon = 0;
        // Light backgrounds (1–8) get the dark icon edit_d and dark ones (9–16) the light icon
        // edit_l, as in WidgetProvider. This matches the black/white text split in setEditorColor.
        if (transparent == 0) {
            // Uses the same index-to-colour table as setEditorColor, so the widget shows what the
            // editor previews; for example color 10 with transparent 1 gives purple_d_t with the
            // light edit_l icon.
            switch (color) {
                case 1:
                    backgroundcolor = R.color.yellow_l;
                    editicon = R.drawable.edit_d;
                    break;
                case 2:
                    backgroundcolor = R.color.blue_l;
                    editicon = R.drawable.edit_d;
                    break;
                case 3:
                    backgroundcolor = R.color.pink_l;
                    editicon = R.drawable.edit_d;
                    break;
                case 4:
                    backgroundcolor = R.color.green_l;
                    editicon = R.drawable.edit_d;
                    break;
                case 5:
                    backgroundcolor = R.color.red_l;
                    editicon = R.drawable.edit_d;
                    break;
                case 6:
                    backgroundcolor = R.color.orange_l;
                    editicon = R.drawable.edit_d;
                    break;
                case 7:
                    backgroundcolor = R.color.purple_l;
                    editicon = R.drawable.edit_d;
                    break;
                case 8:
                    backgroundcolor = R.color.black_l;
                    editicon = R.drawable.edit_d;
                    break;
                case 9:
                    backgroundcolor = R.color.black_d;
                    editicon = R.drawable.edit_l;
                    break;
                case 10:
                    backgroundcolor = R.color.purple_d;
                    editicon = R.drawable.edit_l;
                    break;
                case 11:
                    backgroundcolor = R.color.orange_d;
                    editicon = R.drawable.edit_l;
                    break;
                case 12:
                    backgroundcolor = R.color.red_d;
                    editicon = R.drawable.edit_l;
                    break;
                case 13:
                    backgroundcolor = R.color.green_d;
                    editicon = R.drawable.edit_l;
                    break;
                case 14:
                    backgroundcolor = R.color.pink_d;
                    editicon = R.drawable.edit_l;
                    break;
                case 15:
                    backgroundcolor = R.color.blue_d;
                    editicon = R.drawable.edit_l;
                    break;
                case 16:
                    backgroundcolor = R.color.yellow_d;
                    editicon = R.drawable.edit_l;
                    break;
            }
        } else if (transparent == 1) {
            switch (color) {
                case 1:
                    backgroundcolor = R.color.yellow_l_t;
                    editicon = R.drawable.edit_d;
                    break;
                case 2:
                    backgroundcolor = R.color.blue_l_t;
                    editicon = R.drawable.edit_d;
                    break;
                case 3:
                    backgroundcolor = R.color.pink_l_t;
                    editicon = R.drawable.edit_d;
                    break;
                case 4:
                    backgroundcolor = R.color.green_l_t;
                    editicon = R.drawable.edit_d;
                    break;
                case 5:
                    backgroundcolor = R.color.red_l_t;
                    editicon = R.drawable.edit_d;
                    break;
                case 6:
                    backgroundcolor = R.color.orange_l_t;
                    editicon = R.drawable.edit_d;
                    break;
                case 7:
                    backgroundcolor = R.color.purple_l_t;
                    editicon = R.drawable.edit_d;
                    break;
                case 8:
                    backgroundcolor = R.color.black_l_t;
                    editicon = R.drawable.edit_d;
                    break;
                case 9:
                    backgroundcolor = R.color.black_d_t;
                    editicon = R.drawable.edit_l;
                    break;
                case 10:
                    backgroundcolor = R.color.purple_d_t;
                    editicon = R.drawable.edit_l;
                    break;
                case 11:
                    backgroundcolor = R.color.orange_d_t;
                    editicon = R.drawable.edit_l;
                    break;
                case 12:
                    backgroundcolor = R.color.red_d_t;
                    editicon = R.drawable.edit_l;
                    break;
                case 13:
                    backgroundcolor = R.color.green_d_t;
                    editicon = R.drawable.edit_l;
                    break;
                case 14:
                    backgroundcolor = R.color.pink_d_t;
                    editicon = R.drawable.edit_l;
                    break;
                case 15:
                    backgroundcolor = R.color.blue_d_t;
                    editicon = R.drawable.edit_l;
                    break;
                case 16:
                    backgroundcolor = R.color.yellow_d_t;
                    editicon = R.drawable.edit_l;
                    break;
            }
        }
        // setInt invokes setBackgroundColor on the widget's root view inside the host process,
        // passing the resolved colour value.
        remoteViews.setInt(R.id.widget, "setBackgroundColor", getResources().getColor(backgroundcolor));
        remoteViews.setImageViewResource(R.id.edit, editicon);

        // Set remote view adapter
        Intent rvs_intent = new Intent(getApplicationContext(), RVS.class);
        // Putting widgetid into the intent's data makes the intents of different widgets unequal
        // under Intent.filterEquals, which ignores extras, so each widget's list gets its own RVS
        // adapter and the id can be read back from the Uri.
        rvs_intent.setData(Uri.fromParts("content", String.valueOf(widgetid), null));
        // The note text itself is shown through this adapter on R.id.list rather than set directly
        // on the RemoteViews.
        remoteViews.setRemoteAdapter(R.id.list, rvs_intent);

        // Set widget config intent
        Intent config_intent = new Intent(getApplicationContext(), WidgetConfig.class);
        // The same "widgetid" extra that onCreate reads, so tapping the widget reopens this editor
        // on the same note.
        config_intent.putExtra("widgetid", widgetid);
        // PendingIntent matching ignores extras, so using widgetid as the request code keeps each
        // widget's edit intent separate and stops one widget from opening another widget's note.
        PendingIntent configPendingIntent = PendingIntent.getActivity(getApplicationContext(), widgetid, config_intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.edit_bar, configPendingIntent);

        // Notify widget data changes and update widget
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetid, R.id.list);
        appWidgetManager.updateAppWidget(widgetid, remoteViews);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The editor closes as soon as it leaves the foreground, so every session reloads from the
        // store in onCreate; nothing is lost because each change has already been saved by
        // updateWidget.
        finish();
    }


    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the activity is destroyed avoids leaking its window; the
        // null check covers launches where no dialog was shown.
        if (rud != null) {
            rud.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Reads the "user_rated" flag and the "count" launch counter from the private preferences file
     * "rate_us_dialog". Trace: the first call turns 0 into 1, the fifth turns 4 into 5 and shows
     * the dialog, and once count reaches 16 it is no longer written, so 5 and 15 can never match
     * again. user_rated is only read here, and when it is true the dialog never shows.
     */
    private void askForReview() {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("rate_us_dialog", MODE_PRIVATE);
        boolean user_rated = sp.getBoolean("user_rated", false);
        int count = sp.getInt("count", 0);

        // Count launches up to a cap; the dialog shows on the 5th and 15th launch
        if (count < 16) {
            count++;
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("count", count);
            // commit writes synchronously and returns only after the new count is stored.
            editor.commit();
        }

        if (!user_rated && (count == 5 || count == 15)) {
            rud = new RateUsDialog(WidgetConfig.this);
            // A tap outside the dialog does not close it, so the user has to respond through the
            // dialog itself.
            rud.setCanceledOnTouchOutside(false);
            rud.show();
        }
    }

}
