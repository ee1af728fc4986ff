/*
 * Looks up OrderCarPayActivity's refresh layout and list in a view tree and assigns them to its
 * fields, and unbind sets those fields back to null.
 */
package com.cytenix.fxcar.buycar.order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class OrderCarPayActivity_ViewBinding implements Unbinder {
  private OrderCarPayActivity target;

  public OrderCarPayActivity_ViewBinding(OrderCarPayActivity target) {
    // With only the activity given, the views are searched for in its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public OrderCarPayActivity_ViewBinding(OrderCarPayActivity target, View source) {
    this.target = target;

    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderCarPayActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRefresh = null;
    target.mainList = null;
  }
}
