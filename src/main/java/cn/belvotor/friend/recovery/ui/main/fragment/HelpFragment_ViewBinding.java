/*
 * Fills the help fragment's RecyclerView field from the inflated layout and forwards debounced
 * taps on the feedback row to onViewClicked. unbind undoes both steps and throws if it is called a
 * second time.
 */
package cn.belvotor.friend.recovery.ui.main.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.friend.recovery.R;

public class HelpFragment_ViewBinding implements Unbinder {
  public HelpFragment target;

  public View feedbackView;

  @UiThread
  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    // Writes straight into the fragment's public field. The lookup fails if the view is missing or
    // is not a RecyclerView.
    target.rvHelp = Utils.findRequiredViewAsType(source, R.id.rv_help, "field 'rvHelp'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_item_feedback, "method 'onViewClicked'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before the field is nulled, so rvHelp can still be cleared
    // below.
    HelpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHelp = null;

    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
