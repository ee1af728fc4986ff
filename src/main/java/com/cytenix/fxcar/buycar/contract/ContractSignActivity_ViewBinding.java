/*
 * Finds ContractSignActivity's list, radio group and refresh layout and assigns them to its
 * fields; no click handlers are wired. unbind nulls the three fields and refuses to run twice.
 */
package com.cytenix.fxcar.buycar.contract;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenix.fxcar.R;

public class ContractSignActivity_ViewBinding  implements Unbinder {
    private ContractSignActivity target;

    @UiThread
    public ContractSignActivity_ViewBinding(ContractSignActivity target) {
        // The decor view is the lookup root, so all three views must exist in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContractSignActivity_ViewBinding(ContractSignActivity target, View source) {
        this.target = target;

        // The field description is the text used in the failure message when main_list is absent
        // or is not a RecyclerView.
        target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
        target.mainRadio = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mainRadio'", RadioGroup.class);
        target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.main_refresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContractSignActivity target = this.target;
        // A null target means unbind already ran, so a repeat call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainList = null;
        target.mainRadio = null;
        target.mainRefresh = null;
    }
}
