/*
 * Binds a BuyPersonInfoActivity to its layout. The constructor looks up eleven views by id and
 * stores them in the activity's fields, then attaches debounced click listeners to three views.
 * All three listeners forward to the activity's single onClick, which has to tell them apart by
 * the clicked view. unbind reverses this once, clearing the fields and detaching the listeners.
 */
package com.cytenix.fxcar.buycar;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class BuyPersonInfoActivity_ViewBinding implements Unbinder {
  private BuyPersonInfoActivity target;

  /**
   * The three clickable views are kept here because the activity has no fields for them, and
   * unbind needs them to remove their listeners.
   */
  private View viewIdcardUpload;

  private View viewBusinessUpload;

  private View viewConfirm;

  /**
   * The window's decor view is the lookup root, so the activity's content view must already be set
   * or every required lookup fails.
   */
  public BuyPersonInfoActivity_ViewBinding(BuyPersonInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyPersonInfoActivity_ViewBinding(final BuyPersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not the given class, so
    // layout ids and field types must stay in step; the quoted string only names the field in that
    // error.
    target.mainRadio = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mainRadio'", RadioGroup.class);
    target.sexRadio = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'sexRadio'", RadioGroup.class);
    target.personName = Utils.findRequiredViewAsType(source, R.id.et_person_name, "field 'personName'", EditText.class);
    target.workName = Utils.findRequiredViewAsType(source, R.id.et_work_name, "field 'workName'", EditText.class);
    target.workEdit = Utils.findRequiredViewAsType(source, R.id.tv_work_context, "field 'workEdit'", EditText.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEdit'", EditText.class);
    target.wechatEdit = Utils.findRequiredViewAsType(source, R.id.et_wechat, "field 'wechatEdit'", EditText.class);
    target.addressEdit = Utils.findRequiredViewAsType(source, R.id.tv_address_context, "field 'addressEdit'", EditText.class);
    target.idnumberText = Utils.findRequiredViewAsType(source, R.id.tv_idnumber_tip, "field 'idnumberText'", TextView.class);
    target.businessText = Utils.findRequiredViewAsType(source, R.id.tv_business_tip, "field 'businessText'", EditText.class);
    target.addressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'addressName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_idcard_upload, "method 'onClick'");
    viewIdcardUpload = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks before calling doClick, so a
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_business_upload, "method 'onClick'");
    viewBusinessUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BuyPersonInfoActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRadio = null;
    target.sexRadio = null;
    target.personName = null;
    target.workName = null;
    target.workEdit = null;
    target.phoneEdit = null;
    target.wechatEdit = null;
    target.addressEdit = null;
    target.idnumberText = null;
    target.businessText = null;
    target.addressName = null;

    // Listeners are detached before the references are dropped so the views no longer hold
    // anonymous listeners that capture the activity.
    viewIdcardUpload.setOnClickListener(null);
    viewIdcardUpload = null;
    viewBusinessUpload.setOnClickListener(null);
    viewBusinessUpload = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
