/*
 * Assigns the required main_list RecyclerView and rg_main RadioGroup to LoanProductsActivity's
 * fields. It searches the window decor view unless a root view is passed in. unbind clears target
 * before nulling both fields, so a second call throws IllegalStateException instead of touching
 * the activity again.
 */
package com.cytenix.fxcar.buycar.order;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds the product list and the sort tabs of LoanProductsActivity.
 */
public class LoanProductsActivity_ViewBinding implements Unbinder {
  private LoanProductsActivity target;

  @UiThread
  public LoanProductsActivity_ViewBinding(LoanProductsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoanProductsActivity_ViewBinding(LoanProductsActivity target, View source) {
    this.target = target;

    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    // findRequiredViewAsType throws if rg_main is missing or is not a RadioGroup, and the message
    // names mainRadio.
    target.mainRadio = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mainRadio'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanProductsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainList = null;
    target.mainRadio = null;
  }
}
