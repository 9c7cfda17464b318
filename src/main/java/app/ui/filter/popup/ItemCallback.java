/*
 * Callback for item picks, without FilterCallback's date-range method.
 */
package app.ui.filter.popup;

public interface ItemCallback
{
    void onItemSelected(FilterItem item, int position);
    boolean isSelectable();
}
