/*
 * Looks up main_list, main_refresh and rg_main under the given root, or under the window decor
 * view for the one-argument constructor, and stores them in OrderCarActivity's fields. unbind
 * reads target, clears it and then nulls the three fields, so a second call throws
 * IllegalStateException before any field is touched.
 */
package com.cytenix.fxcar.buycar.order;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds the list, the refresh layout and the tab group of OrderCarActivity; all three are
 * required, so a missing id throws at bind time.
 */
public class OrderCarActivity_ViewBinding implements Unbinder {
  private OrderCarActivity target;

  public OrderCarActivity_ViewBinding(OrderCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderCarActivity_ViewBinding(OrderCarActivity target, View source) {
    this.target = target;

    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    // The type check also makes a main_refresh id that sits on anything other than a
    // SwipeRefreshLayout fail at bind time, not later on first use.
    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainRadio = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mainRadio'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    OrderCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled only after target is cleared, so even a partially failed unbind cannot be
    // repeated.
    target.mainList = null;
    target.mainRefresh = null;
    target.mainRadio = null;
  }
}
