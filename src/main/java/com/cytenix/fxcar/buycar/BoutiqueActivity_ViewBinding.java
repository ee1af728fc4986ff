/*
 * Fills BoutiqueActivity's list and radio-group fields from its view tree by id, and clears them
 * on unbind.
 */
package com.cytenix.fxcar.buycar;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class BoutiqueActivity_ViewBinding implements Unbinder {
  private BoutiqueActivity target;

  public BoutiqueActivity_ViewBinding(BoutiqueActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public BoutiqueActivity_ViewBinding(BoutiqueActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted name appears in that error.
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    target.mainRadio = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mainRadio'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    BoutiqueActivity target = this.target;
    // Unbinding twice fails fast instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainList = null;
    target.mainRadio = null;
  }
}
