/*
 * Binds OtherPriceListActivity's list and routes debounced clicks on the add view to
 * onClick(View). The views are read from the window's decor view when the one-argument constructor
 * is used. Both views are required, and unbind clears them, throwing if called twice.
 */
package com.cytenix.fxcar.buycar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class OtherPriceListActivity_ViewBinding implements Unbinder {
  private OtherPriceListActivity target;

  /**
   * Holds the add view so unbind can remove its listener.
   */
  private View view2131231251;

  public OtherPriceListActivity_ViewBinding(OtherPriceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OtherPriceListActivity_ViewBinding(final OtherPriceListActivity target, View source) {
    this.target = target;

    View view;
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    view2131231251 = view;
    // Debouncing keeps a quick double tap from opening two create screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OtherPriceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainList = null;

    view2131231251.setOnClickListener(null);
    view2131231251 = null;
  }
}
