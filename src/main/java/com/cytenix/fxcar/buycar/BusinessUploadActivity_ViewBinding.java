/*
 * Wires the activity's layout views into its fields and click handler at bind time, and tears that
 * wiring down again in unbind. Each bind pairs with exactly one unbind, because a second unbind
 * throws.
 */
package com.cytenix.fxcar.buycar;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds the licence image, its tip image and the number field of BusinessUploadActivity, and
 * routes the sample link, the confirm button and the image area to onClick.
 */
public class BusinessUploadActivity_ViewBinding implements Unbinder {
  private BusinessUploadActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners, since the target has
   * no fields for them.
   */
  private View tvSampleView;
  private View confirmView;
  private View rlImageFrontView;

  public BusinessUploadActivity_ViewBinding(BusinessUploadActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public BusinessUploadActivity_ViewBinding(final BusinessUploadActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent or the view has another type, so the
    // layout must contain all of these views.
    target.frontImage = Utils.findRequiredViewAsType(source, R.id.iv_image_new_front, "field 'frontImage'", ImageView.class);
    target.frontTipImage = Utils.findRequiredViewAsType(source, R.id.iv_image_front_tip, "field 'frontTipImage'", ImageView.class);
    target.numbEdit = Utils.findRequiredViewAsType(source, R.id.et_numb, "field 'numbEdit'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_sample, "method 'onClick'");
    tvSampleView = view;
    // The debouncing listener ignores further clicks until the first one has been handled on the
    // main thread, so a quick double tap calls onClick once.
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
    view = Utils.findRequiredView(source, R.id.rl_image_front, "method 'onClick'");
    rlImageFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BusinessUploadActivity target = this.target;
    // A null target means unbind already ran; it throws here, so unbinding twice fails loudly
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frontImage = null;
    target.frontTipImage = null;
    target.numbEdit = null;

    // Clearing the listeners drops their references to the activity, so these views no longer keep
    // it alive.
    tvSampleView.setOnClickListener(null);
    tvSampleView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    rlImageFrontView.setOnClickListener(null);
    rlImageFrontView = null;
  }
}
