/*
 * Connects ChoiceActivity's list and refresh views to its fields and routes clicks on tv_choice to
 * its onClick. The one-argument constructor searches the window decor view, and binding fails if a
 * view is missing or has another type.
 */
package com.cytenix.fxcar.choice;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class ChoiceActivity_ViewBinding implements Unbinder {
  private ChoiceActivity target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View tvChoiceView;

  public ChoiceActivity_ViewBinding(ChoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChoiceActivity_ViewBinding(final ChoiceActivity target, View source) {
    this.target = target;

    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_choice, "method 'onClick'");
    tvChoiceView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChoiceActivity target = this.target;
    // A second unbind throws, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRefresh = null;
    target.mainList = null;

    tvChoiceView.setOnClickListener(null);
    tvChoiceView = null;
  }
}
