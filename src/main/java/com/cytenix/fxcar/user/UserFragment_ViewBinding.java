/*
 * Wires UserFragment's seven clickable views to its single onClick, which tells them apart by view
 * id. Each view is kept so that unbind can detach its listener.
 */
package com.cytenix.fxcar.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private UserFragment target;

  /**
   * One field per bound view, held only so that unbind can set its listener to null.
   */
  private View clLayoutView;

  private View llLayout1View;

  private View llLayout2View;

  private View llLayout3View;

  private View llLayout4View;

  private View llLayout5View;

  private View llLayout6View;

  /**
   * The only constructor takes the root view to search as a parameter; there is no decor-view form
   * as in the activity bindings.
   */
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent under source, so the layout must contain all
    // seven views.
    view = Utils.findRequiredView(source, R.id.cl_layout, "method 'onClick'");
    clLayoutView = view;
    // Debouncing drops a second click that comes before the first has been handled, so a quick
    // double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout_1, "method 'onClick'");
    llLayout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout_2, "method 'onClick'");
    llLayout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout_3, "method 'onClick'");
    llLayout3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout_4, "method 'onClick'");
    llLayout4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout_5, "method 'onClick'");
    llLayout5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout_6, "method 'onClick'");
    llLayout6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // This checks the field directly rather than through a local copy; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops these views from calling into the fragment after unbind.
    clLayoutView.setOnClickListener(null);
    clLayoutView = null;
    llLayout1View.setOnClickListener(null);
    llLayout1View = null;
    llLayout2View.setOnClickListener(null);
    llLayout2View = null;
    llLayout3View.setOnClickListener(null);
    llLayout3View = null;
    llLayout4View.setOnClickListener(null);
    llLayout4View = null;
    llLayout5View.setOnClickListener(null);
    llLayout5View = null;
    llLayout6View.setOnClickListener(null);
    llLayout6View = null;
  }
}
