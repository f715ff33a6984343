/*
 * Exercises the note editor from end to end. Each control in WidgetConfig saves its change through
 * StickyNotesControl at once, updates the editor's own views and redraws the widget. So each test
 * reads back the stored note, the editor fields and widget(7). Every test starts from note 7,
 * stored fresh by open with colour 1, text "hello" and a chosen text size.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WidgetConfigTest extends WidgetTest
{
    private WidgetConfig open(int size)
    {
        store(7, WidgetProvider.class, "hello", 1, size, "left", 0);
        return openEditor(7);
    }

    private float editorSize(WidgetConfig config)
    {
        // Converts the editor's pixel size back to stored units. For example, 15 px at density 1.5
        // gives 10.
        return config.edittext.getTextSize() / app.getResources().getDisplayMetrics().density;
    }

    private int editIcon()
    {
        ImageView edit = widget(7).findViewById(R.id.edit);
        // getCreatedFromResId tells which drawable the widget's edit icon came from, which is how
        // the tests tell edit_l from edit_d.
        return shadowOf(edit.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void typingSavesTheNoteAndRebuildsTheWidget()
    {
        WidgetConfig config = open(25);
        assertEquals("hello", config.edittext.getText().toString());

        // No button is pressed: setting the text alone must save the note and redraw the widget.
        config.edittext.setText("shopping list");

        assertEquals("shopping list", stored(7).getNotes());
        assertNotNull(widget(7).findViewById(R.id.edit_bar));
        assertEquals(color(R.color.yellow_l), background(widget(7)));
    }

    @Test
    public void zoomStepsByTwoAndStopsAtTenAndAHundred()
    {
        // Starting at 12, one zoom-out step of 2 reaches the floor of 10, and a second step stays
        // at 10. Fifty zoom-in steps from 10 would reach 110, but the size stops at 100.
        WidgetConfig config = open(12);
        config.zoom_out.performClick();
        assertEquals(10, stored(7).getTextSize());
        config.zoom_out.performClick();
        assertEquals(10, stored(7).getTextSize());
        assertEquals(10f, editorSize(config), 0.01f);

        for (int i = 0; i < 50; i++)
        {
            config.zoom_in.performClick();
        }
        assertEquals(100, stored(7).getTextSize());
        assertEquals(100f, editorSize(config), 0.01f);
    }

    @Test
    public void alignmentCyclesLeftCenterRight()
    {
        WidgetConfig config = open(25);
        String[] names = {"center", "right", "left"};
        int[] gravities = {Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.LEFT};
        for (int i = 0; i < 3; i++)
        {
            // Starting from "left", three taps go to center, right and back to left. The editor's
            // gravity is masked so that only its horizontal part is compared.
            config.text_gravity.performClick();
            assertEquals(names[i], stored(7).getGravity());
            assertEquals(gravities[i], config.edittext.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
    }

    @Test
    public void transparencyTogglesTheTranslucentPalette()
    {
        WidgetConfig config = open(25);
        // Transparency is stored as 0 or 1. For colour 1, it switches the background between
        // yellow_l and yellow_l_t in both the editor and the widget.
        config.transparency.performClick();
        assertEquals(1, stored(7).getTransparent());
        assertEquals(color(R.color.yellow_l_t), background(config.background));
        assertEquals(color(R.color.yellow_l_t), background(widget(7)));

        config.transparency.performClick();
        assertEquals(0, stored(7).getTransparent());
        assertEquals(color(R.color.yellow_l), background(config.background));
    }

    @Test
    public void aSwatchSavesItsColourAndRecoloursTheEditor()
    {
        WidgetConfig config = open(25);
        EditText editor = config.edittext;

        // Swatch nine stores colour 9 with white text and the edit_l icon. Swatch three stores 3
        // with black text and edit_d, so the text and icon follow the chosen background.
        config.findViewById(R.id.nine).performClick();
        assertEquals(9, stored(7).getColor());
        assertEquals(color(R.color.black_d), background(config.background));
        assertEquals(color(R.color.white), editor.getCurrentTextColor());
        assertEquals(color(R.color.black_d), background(widget(7)));
        assertEquals(R.drawable.edit_l, editIcon());

        config.findViewById(R.id.three).performClick();
        assertEquals(3, stored(7).getColor());
        assertEquals(color(R.color.pink_l), background(config.background));
        assertEquals(color(R.color.black), editor.getCurrentTextColor());
        assertEquals(R.drawable.edit_d, editIcon());
    }

    @Test
    public void copyPutsTheNoteOnTheClipboard()
    {
        WidgetConfig config = open(25);
        // The clip must hold the note's current text, and a toast confirms the copy.
        config.copy.performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
    }
}
