package com.cytenix.fxcar.buycar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds the one list view of BuyCarActivity; the view is required, so a missing id throws at bind
 * time.
 */
public class BuyCarActivity_ViewBinding implements Unbinder {
  private BuyCarActivity target;

  public BuyCarActivity_ViewBinding(BuyCarActivity target) {
    // Uses the decor view, so it may only run once setContentView has set the layout.
    this(target, target.getWindow().getDecorView());
  }

  public BuyCarActivity_ViewBinding(BuyCarActivity target, View source) {
    this.target = target;

    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BuyCarActivity target = this.target;
    // A second unbind throws; target is nulled first so the field clears once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainList = null;
  }
}
