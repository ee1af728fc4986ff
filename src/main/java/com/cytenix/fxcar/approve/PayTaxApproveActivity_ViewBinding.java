/*
 * Finds the refresh layout and list inside a view tree and assigns them to the tax activity's
 * bound fields; unbind clears them.
 */
package com.cytenix.fxcar.approve;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class PayTaxApproveActivity_ViewBinding implements Unbinder {
  private PayTaxApproveActivity target;

  public PayTaxApproveActivity_ViewBinding(PayTaxApproveActivity target) {
    // With no root given, the search starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PayTaxApproveActivity_ViewBinding(PayTaxApproveActivity target, View source) {
    this.target = target;

    // Throws when a view is missing or of the wrong type, and the quoted field name appears in the
    // message.
    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PayTaxApproveActivity target = this.target;
    // The first unbind nulls target, so calling it again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRefresh = null;
    target.mainList = null;
  }
}
