/*
 * Connects the guide fragment's five tiles to its click handler. The constructor looks up each
 * required view in the inflated source, stores it in a field and attaches a debouncing listener
 * that forwards the clicked view. unbind detaches every listener and drops every reference. It may
 * run only once per binding.
 */
package cn.belvotor.friend.recovery.ui.main.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.friend.recovery.R;

public class GuideFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null target marks the bindings as cleared.
   */
  public GuideFragment target;

  public View guideView1;

  public View guideView2;

  public View guideView3;

  public View guideView4;

  public View guideView5;

  @UiThread
  public GuideFragment_ViewBinding(final GuideFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in source. The description string names the
    // binding in that error.
    view = Utils.findRequiredView(source, R.id.iv_gudie_1, "method 'onViewClicked'");
    guideView1 = view;
    // The clicked view itself is passed on, so the fragment's single handler can switch on its id
    // to tell the five tiles apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gudie_2, "method 'onViewClicked'");
    guideView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gudie_3, "method 'onViewClicked'");
    guideView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gudie_4, "method 'onViewClicked'");
    guideView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gudie_5, "method 'onViewClicked'");
    guideView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the anonymous listeners, which still hold the fragment through
    // the captured constructor parameter.
    guideView1.setOnClickListener(null);
    guideView1 = null;
    guideView2.setOnClickListener(null);
    guideView2 = null;
    guideView3.setOnClickListener(null);
    guideView3 = null;
    guideView4.setOnClickListener(null);
    guideView4 = null;
    guideView5.setOnClickListener(null);
    guideView5 = null;
  }
}
