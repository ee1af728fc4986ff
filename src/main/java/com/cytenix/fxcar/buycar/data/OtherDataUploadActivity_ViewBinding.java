/*
 * Binds the activity's name field and grid to their layout views, and routes taps on confirm and
 * cancel to its onClick method. The two click views are kept in fields so that unbind can remove
 * their listeners. After unbind, the binder also drops its references to the activity and to the
 * bound views.
 */
package com.cytenix.fxcar.buycar.data;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class OtherDataUploadActivity_ViewBinding implements Unbinder {
  private OtherDataUploadActivity target;

  /**
   * The confirm view, kept only so that unbind can detach its listener.
   */
  private View view7f080076;

  private View view7f080061;

  @UiThread
  public OtherDataUploadActivity_ViewBinding(OtherDataUploadActivity target) {
    // Uses the window's decor view as the root in which to look up the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherDataUploadActivity_ViewBinding(final OtherDataUploadActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw IllegalStateException, naming the field or method, when the
    // view is missing from the layout.
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'nameEdit'", EditText.class);
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    view7f080076 = view;
    // Debouncing drops a second tap that arrives before the first is handled, so one press does
    // not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view7f080061 = view;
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
    OtherDataUploadActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdit = null;
    target.mainList = null;

    view7f080076.setOnClickListener(null);
    view7f080076 = null;
    view7f080061.setOnClickListener(null);
    view7f080061 = null;
  }
}
