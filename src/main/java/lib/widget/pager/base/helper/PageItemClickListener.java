/*
 * Callback for a tap on a page, given the tapped view and the page's position.
 */
package lib.widget.pager.base.helper;

import android.view.View;

/**
 * Tap on the current page of MyPagerContainer.
 */
public interface PageItemClickListener {

    void onPageItemClick(View view, int position);
}
