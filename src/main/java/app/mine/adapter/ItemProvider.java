/*
 * Supplies a count and one View per index for a list.
 */
package app.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ItemProvider {
    int getCount();

    View getView(int index, Context context, ViewGroup parent);
}
