package app.lib.utils.listener;

import app.ui.widget.ClickListener;

/**
 * The debounced click listener under the name the pay/share popups use; callers override
 * onViewClick.
 */
public abstract class OnViewClickListener extends ClickListener {
}
