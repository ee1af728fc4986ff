/*
 * Connects the seven clickable views of CustomInfoActivity's layout to its single onClick method
 * and detaches them again on unbind. Each view is looked up in the source view, kept in a field,
 * and given a debouncing listener that forwards the clicked view, so onClick tells them apart by
 * id. unbind may run only once.
 */
package com.cytenix.fxcar.custom;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class CustomInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CustomInfoActivity target;

  /**
   * Each view field is kept only so unbind can remove its listener.
   */
  private View tvDetailView;

  private View tvOrderView;

  private View phoneView;

  private View tvToShopView;

  private View tvToVisitView;

  private View shopView;

  private View tvIntentionView;

  public CustomInfoActivity_ViewBinding(CustomInfoActivity target) {
    // Without an explicit source, views are searched in the activity's whole window, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CustomInfoActivity_ViewBinding(final CustomInfoActivity target, View source) {
    this.target = target;

    View view;
    // Butterknife's findRequiredView throws if the id is absent from the layout, naming the bound
    // method in the message.
    view = Utils.findRequiredView(source, R.id.tv_detail, "method 'onClick'");
    tvDetailView = view;
    // DebouncingOnClickListener drops further clicks until the current click has been handled,
    // which stops a double tap from starting two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order, "method 'onClick'");
    tvOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone, "method 'onClick'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_shop, "method 'onClick'");
    tvToShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_visit, "method 'onClick'");
    tvToVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop, "method 'onClick'");
    shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_intention, "method 'onClick'");
    tvIntentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    tvDetailView.setOnClickListener(null);
    tvDetailView = null;
    tvOrderView.setOnClickListener(null);
    tvOrderView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    tvToShopView.setOnClickListener(null);
    tvToShopView = null;
    tvToVisitView.setOnClickListener(null);
    tvToVisitView = null;
    shopView.setOnClickListener(null);
    shopView = null;
    tvIntentionView.setOnClickListener(null);
    tvIntentionView = null;
  }
}
