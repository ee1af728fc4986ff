/*
 * Links AddStockActivity's annotated fields and its confirm click handler to views under the given
 * root, and undoes those links in unbind. The one-argument constructor uses the window's decor
 * view as the root. Each lookup throws if its id is missing or the view has the wrong type.
 */
package com.cytenix.fxcar.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.baselibrary.widget.BaseToolBar;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.widget.HeightRecyclerView;

public class AddStockActivity_ViewBinding implements Unbinder {
  private AddStockActivity target;

  private View view7f080076;

  public AddStockActivity_ViewBinding(AddStockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddStockActivity_ViewBinding(final AddStockActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.toolsbar, "field 'mTitleBar'", BaseToolBar.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.chassisNumberEdit = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'chassisNumberEdit'", EditText.class);
    target.engineNoEdit = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'engineNoEdit'", EditText.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", HeightRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    view7f080076 = view;
    // The debouncing listener passes confirm clicks to target.onClick and ignores taps that follow
    // one another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddStockActivity target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.titleText = null;
    target.chassisNumberEdit = null;
    target.engineNoEdit = null;
    target.mainList = null;

    // Removing the listener stops the button from holding a reference to the activity.
    view7f080076.setOnClickListener(null);
    view7f080076 = null;
  }
}
