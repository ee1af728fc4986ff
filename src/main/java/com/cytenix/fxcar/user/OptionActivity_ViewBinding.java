/*
 * Wires OptionActivity's three clickable views to its single onClick, which tells them apart by
 * view id. unbind detaches the listeners again.
 */
package com.cytenix.fxcar.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class OptionActivity_ViewBinding implements Unbinder {
  private OptionActivity target;

  /**
   * Each bound view is kept so that unbind can remove its listener.
   */
  private View confirmView;

  private View llAboutView;

  private View llChangeView;

  public OptionActivity_ViewBinding(OptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OptionActivity_ViewBinding(final OptionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if no view with this id exists under source, so the layout must
    // contain all three.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    confirmView = view;
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onClick'");
    llAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change, "method 'onClick'");
    llChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OptionActivity target = this.target;
    // Unbind may run only once; after target is cleared, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    llAboutView.setOnClickListener(null);
    llAboutView = null;
    llChangeView.setOnClickListener(null);
    llChangeView = null;
  }
}
