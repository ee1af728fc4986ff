/*
 * Connects OrderListActivity's three view fields and its add-button handler to the inflated
 * layout, and undoes this on unbind. The one-argument constructor uses the window's decor view as
 * the source, so it can only find views once the content view is set. Each lookup is required and
 * fails if the view is missing or has another type.
 */
package com.cytenix.fxcar.buycar;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  /**
   * Holds the add button so unbind can detach its listener.
   */
  private View view2131230797;

  public OrderListActivity_ViewBinding(OrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    View view;
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    target.mainRadio = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mainRadio'", RadioGroup.class);
    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
    view2131230797 = view;
    // The debouncing listener swallows rapid repeat clicks, so one burst of taps starts a single
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    OrderListActivity target = this.target;
    // A second unbind throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainList = null;
    target.mainRadio = null;
    target.mainRefresh = null;

    view2131230797.setOnClickListener(null);
    view2131230797 = null;
  }
}
