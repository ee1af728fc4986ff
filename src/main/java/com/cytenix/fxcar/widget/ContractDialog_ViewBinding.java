/*
 * Binds a ContractDialog to its views: the constructor finds the required confirm and cancel views
 * in the source view and sends clicks on either to the dialog's onClick through ButterKnife's
 * debouncing listeners. unbind runs once afterwards, detaching both listeners and dropping the
 * dialog and view references.
 */
package com.cytenix.fxcar.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class ContractDialog_ViewBinding implements Unbinder {
  private ContractDialog target;

  private View view7f080076;

  private View view7f080061;

  public ContractDialog_ViewBinding(final ContractDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    view7f080076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view7f080061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled on the first call, so a second unbind fails here before touching the
    // already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f080076.setOnClickListener(null);
    view7f080076 = null;
    view7f080061.setOnClickListener(null);
    view7f080061 = null;
  }
}
