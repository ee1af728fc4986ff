/*
 * Wires BuyCarInfoActivity to its layout. The constructor looks up three TextViews and the
 * RecyclerView and stores them in the activity's fields. It then puts a debouncing click listener
 * on five views, and each listener forwards to the single target.onClick, which tells them apart
 * by view id. The five clicked views are kept in fields only so unbind can detach their listeners
 * later. Lookups search the decor view, so binding must come after the content view is set, and
 * unbind works once.
 */
package com.cytenix.fxcar.buycar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

/**
 * Binds the three purchase-info rows, the car list and the five clicks of BuyCarInfoActivity.
 */
public class BuyCarInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here is how a second unbind call is detected.
     */
    private BuyCarInfoActivity target;

    private View viewLlPayType;
    private View viewLlServiceFee;
    private View viewLlBuyType;
    private View viewAdd;
    private View viewConfirm;

    @UiThread
    public BuyCarInfoActivity_ViewBinding(BuyCarInfoActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BuyCarInfoActivity_ViewBinding(final BuyCarInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.payTypeText = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'payTypeText'", TextView.class);
        target.serviceFeeText = Utils.findRequiredViewAsType(source, R.id.tv_service_fee, "field 'serviceFeeText'", TextView.class);
        target.buyTypeText = Utils.findRequiredViewAsType(source, R.id.tv_buy_type, "field 'buyTypeText'", TextView.class);
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_pay_type, "method 'onClick'");
        viewLlPayType = view;
        // DebouncingOnClickListener drops a click that arrives while a previous one is still
        // pending, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_service_fee, "method 'onClick'");
        viewLlServiceFee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_buy_type, "method 'onClick'");
        viewLlBuyType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BuyCarInfoActivity target = this.target;
        // Makes unbind one-shot: a second call throws instead of touching fields that are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.payTypeText = null;
        target.serviceFeeText = null;
        target.buyTypeText = null;
        target.mainList = null;

        // Listeners are removed before the references are dropped, so the views stop holding the
        // anonymous listeners that capture target.
        viewLlPayType.setOnClickListener(null);
        viewLlPayType = null;
        viewLlServiceFee.setOnClickListener(null);
        viewLlServiceFee = null;
        viewLlBuyType.setOnClickListener(null);
        viewLlBuyType = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
