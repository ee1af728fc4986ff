/*
 * Assigns the fragment's wxStateText from the given view and gives each of the five entry views a
 * debounced listener that calls the fragment's onClick, which dispatches by view id. Each entry
 * view is held in its own field so unbind can remove exactly the listeners it set. The only
 * constructor takes the source view, so the caller supplies the fragment's root view.
 */
package com.cytenix.fxcar.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds the bind-state label and the five entries of LeaderUserFragment to onClick with
 * debounced listeners.
 */
public class LeaderUserFragment_ViewBinding implements Unbinder {
  private LeaderUserFragment target;

  private View llLayout1View;

  private View llLayout2View;

  private View llLayout3View;

  private View llLayout4View;

  private View confirmView;

  /**
   * Every lookup throws if its id is missing from source, so the layout must contain all six ids.
   */
  public LeaderUserFragment_ViewBinding(final LeaderUserFragment target, View source) {
    this.target = target;

    View view;
    target.wxStateText = Utils.findRequiredViewAsType(source, R.id.tv_wx_state, "field 'wxStateText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_layout_1, "method 'onClick'");
    llLayout1View = view;
    // Each listener captures target, which is why unbind must detach them.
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
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LeaderUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a second unbind throws.
    this.target = null;

    // Only wxStateText is a fragment field; the five entries are released below through the views
    // kept here.
    target.wxStateText = null;

    llLayout1View.setOnClickListener(null);
    llLayout1View = null;
    llLayout2View.setOnClickListener(null);
    llLayout2View = null;
    llLayout3View.setOnClickListener(null);
    llLayout3View = null;
    llLayout4View.setOnClickListener(null);
    llLayout4View = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
