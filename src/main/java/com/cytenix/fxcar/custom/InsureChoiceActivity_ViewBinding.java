/*
 * Binds InsureChoiceActivity's list and region text fields and routes clicks on the region row to
 * its onClick. unbind clears those fields and the listener, and may run only once.
 */
package com.cytenix.fxcar.custom;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class InsureChoiceActivity_ViewBinding implements Unbinder {
  private InsureChoiceActivity target;

  private View llLayoutView;

  public InsureChoiceActivity_ViewBinding(InsureChoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InsureChoiceActivity_ViewBinding(final InsureChoiceActivity target, View source) {
    this.target = target;

    View view;
    // The typed lookup throws if the view is missing or is not of the stated class.
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'addressText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_layout, "method 'onClick'");
    llLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Keeps a local copy so the fields can still be cleared after this.target has been set to
    // null.
    InsureChoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainList = null;
    target.addressText = null;

    llLayoutView.setOnClickListener(null);
    llLayoutView = null;
  }
}
