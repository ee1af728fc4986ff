/*
 * Links AddToShopActivity to its layout: two required views fill the activity's fields, and the
 * time row and confirm button each get a listener forwarding to onClick, which switches on the
 * view id. The two click views are stored so unbind can detach them; unbind runs once and then
 * throws.
 */
package com.cytenix.fxcar.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds the time label, the remark field and the two clicks of AddToShopActivity; the clicks are
 * debounced.
 */
public class AddToShopActivity_ViewBinding implements Unbinder {
  private AddToShopActivity target;

  private View llTimeView;

  private View confirmView;

  @UiThread
  public AddToShopActivity_ViewBinding(AddToShopActivity target) {
    // The decor view is the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddToShopActivity_ViewBinding(final AddToShopActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view class throws here, with the quoted field named in the message.
    target.timeText = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeText'", TextView.class);
    target.remarkEdit = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'remarkEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'onClick'");
    llTimeView = view;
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
  @CallSuper
  public void unbind() {
    AddToShopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeText = null;
    target.remarkEdit = null;

    // Clearing both listeners ends the views' hold on the activity through the captured target.
    llTimeView.setOnClickListener(null);
    llTimeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
