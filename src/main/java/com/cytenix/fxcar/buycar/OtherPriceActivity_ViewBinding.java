/*
 * Binds OtherPriceActivity's two edit fields and routes clicks on both confirm and cancel to
 * onClick(View). The clicked view is passed along so the activity can switch on its id. The
 * one-argument constructor reads views from the window's decor view. All four views are required,
 * and unbind clears the fields and both listeners.
 */
package com.cytenix.fxcar.buycar;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class OtherPriceActivity_ViewBinding implements Unbinder {
  private OtherPriceActivity target;

  /**
   * Holds the confirm button for listener removal in unbind.
   */
  private View view2131230838;

  /**
   * Holds the cancel button for listener removal in unbind.
   */
  private View view2131230817;

  public OtherPriceActivity_ViewBinding(OtherPriceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OtherPriceActivity_ViewBinding(final OtherPriceActivity target, View source) {
    this.target = target;

    View view;
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'nameEdit'", EditText.class);
    target.priceEdit = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'priceEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    view2131230838 = view;
    // Debounced, so rapid repeat taps on confirm send one save request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view2131230817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OtherPriceActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdit = null;
    target.priceEdit = null;

    view2131230838.setOnClickListener(null);
    view2131230838 = null;
    view2131230817.setOnClickListener(null);
    view2131230817 = null;
  }
}
