/*
 * Holds one widget's note and display settings, keyed by widget id. StickyNotesControl maps these
 * fields to and from database columns, and RVF reads them to draw the widget.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

public class StickyNotes
{
    int WidgetId;
    String Notes;
    /**
     * RVF renders codes 1 to 8 with black text and any other value with white text.
     */
    int Color;
    int TextSize;
    /**
     * RVF acts only on "left", "center" or "right".
     */
    String Gravity;
    int Transparent;

    public int getWidgetId()
    {
        return WidgetId;
    }

    public void setWidgetId(int widgetId)
    {
        WidgetId = widgetId;
    }

    public String getNotes()
    {
        return Notes;
    }

    public void setNotes(String notes)
    {
        Notes = notes;
    }

    public int getColor()
    {
        return Color;
    }

    public void setColor(int color)
    {
        Color = color;
    }

    public int getTextSize()
    {
        return TextSize;
    }

    public void setTextSize(int textSize)
    {
        TextSize = textSize;
    }

    public String getGravity()
    {
        return Gravity;
    }

    public void setGravity(String gravity)
    {
        Gravity = gravity;
    }

    public int getTransparent()
    {
        return Transparent;
    }

    public void setTransparent(int transparent)
    {
        Transparent = transparent;
    }
}
