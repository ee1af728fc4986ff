/*
 * Connects IDCardUploadActivity's bound fields and click handler to views in its layout, and
 * removes those links again. The constructor looks up five views by id into the activity's fields
 * and gives five clickable views a DebouncingOnClickListener that forwards to the single
 * target.onClick. unbind clears the fields and listeners and can run only once.
 */
package com.cytenix.fxcar.buycar;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class IDCardUploadActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; a later unbind sees null and throws.
   */
  private IDCardUploadActivity target;

  /**
   * Each clickable view is kept here so unbind can detach its listener.
   */
  private View view2131231143;

  private View view2131231142;

  private View view2131230838;

  private View view2131231359;

  private View view2131231360;

  public IDCardUploadActivity_ViewBinding(IDCardUploadActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public IDCardUploadActivity_ViewBinding(final IDCardUploadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.frontTipImage = Utils.findRequiredViewAsType(source, R.id.iv_idcard_front_tip, "field 'frontTipImage'", ImageView.class);
    target.frontImage = Utils.findRequiredViewAsType(source, R.id.iv_image_front, "field 'frontImage'", ImageView.class);
    target.backTipImage = Utils.findRequiredViewAsType(source, R.id.iv_idcard_back_tip, "field 'backTipImage'", ImageView.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.iv_image_back, "field 'backImage'", ImageView.class);
    target.idnumberEdit = Utils.findRequiredViewAsType(source, R.id.et_idnumber, "field 'idnumberEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_idcard_front, "method 'onClick'");
    view2131231143 = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a double tap on confirm sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_idcard_back, "method 'onClick'");
    view2131231142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    view2131230838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sample_1, "method 'onClick'");
    view2131231359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sample_2, "method 'onClick'");
    view2131231360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IDCardUploadActivity target = this.target;
    // Guards against a second unbind after the fields have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frontTipImage = null;
    target.frontImage = null;
    target.backTipImage = null;
    target.backImage = null;
    target.idnumberEdit = null;

    // Removing the listeners drops the views' references to the target held through the anonymous
    // listeners.
    view2131231143.setOnClickListener(null);
    view2131231143 = null;
    view2131231142.setOnClickListener(null);
    view2131231142 = null;
    view2131230838.setOnClickListener(null);
    view2131230838 = null;
    view2131231359.setOnClickListener(null);
    view2131231359 = null;
    view2131231360.setOnClickListener(null);
    view2131231360 = null;
  }
}
