/*
 * Mutable holder for one filter option: a display title, a selected flag and an integer code. The
 * fields are public, so callers can skip the setters, and nothing here checks or copies the
 * values.
 */
package app.ui.filter.popup;

public class FilterItem
{
    public String title;
    public boolean selected;
    public int code;

    public FilterItem(String title, boolean selected, int code) {
        this.title = title;
        this.selected = selected;
        this.code = code;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return this.title;
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public void setSelected(boolean v)
    {
        this.selected = v;
    }

    public int getCode()
    {
        return this.code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }
}
