/*
 * Callback contract for filter popups: item picks, date ranges, selectability.
 */
package app.ui.filter.popup;

public interface FilterCallback
{
    void onItemSelected(FilterItem item, int position);
    void onRangeSelected(long startDate, long endDate);
    boolean isSelectable();
}
