/*
 * Fills the five view fields of CustomVisitActivity from the layout, sends clicks on the phone and
 * confirm views to the activity's single onClick, and reverses both in unbind. The phone and
 * confirm views are not fields of the activity, so this class keeps them itself to detach their
 * listeners later.
 */
package com.cytenix.fxcar.handle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds the customer header, the task line, the result field and the call and confirm clicks of
 * CustomVisitActivity; the clicks are debounced.
 */
public class CustomVisitActivity_ViewBinding implements Unbinder {
  private CustomVisitActivity target;

  private View phoneView;

  private View confirmView;

  @UiThread
  public CustomVisitActivity_ViewBinding(CustomVisitActivity target) {
    // Searches from the decor view, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomVisitActivity_ViewBinding(final CustomVisitActivity target, View source) {
    this.target = target;

    View view;
    target.nameText = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameText'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneText'", TextView.class);
    target.sexImage = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'sexImage'", ImageView.class);
    target.taskText = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'taskText'", TextView.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'contentEdit'", EditText.class);
    // The phone view is bound only for its click, so its description names just the method.
    view = Utils.findRequiredView(source, R.id.phone, "method 'onClick'");
    phoneView = view;
    // Both listeners call the same onClick, which tells the phone and confirm views apart by id.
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
    CustomVisitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw rather than run again.
    this.target = null;

    target.nameText = null;
    target.phoneText = null;
    target.sexImage = null;
    target.taskText = null;
    target.contentEdit = null;

    // Detaching each listener drops its captured reference to the activity.
    phoneView.setOnClickListener(null);
    phoneView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
