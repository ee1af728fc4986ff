package com.cytenix.fxcar.custom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds the one list view of AddIntentionActivity; the view is required, so a missing id throws
 * at bind time.
 */
public class AddIntentionActivity_ViewBinding implements Unbinder {
  private AddIntentionActivity target;

  public AddIntentionActivity_ViewBinding(AddIntentionActivity target) {
    // Uses the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public AddIntentionActivity_ViewBinding(AddIntentionActivity target, View source) {
    this.target = target;

    // There are no click bindings, so unbind has only this field to clear.
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddIntentionActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainList = null;
  }
}
