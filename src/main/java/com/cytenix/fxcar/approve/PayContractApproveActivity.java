/*
 * Shows a procurement contract's approval details in a pull-to-refresh list and lets the reviewer
 * move on to the approval screen. httpGet fetches the contract using the "idApprove" intent extra
 * each time the activity starts and on every swipe refresh. Its onNext stores the JSON in object
 * and rebuilds beanExList with a summary row, a contract row and, only while status is 0, a
 * confirm button row. The adapter's convert dispatches on row type to initPayFront and
 * initPayContractApprove, and both read the shared object, so they can only bind after a response
 * has set it.
 */
package com.cytenix.fxcar.approve;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class PayContractApproveActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;

    /**
     * Backing list owned jointly with mainAdapter; it is cleared and refilled in place on each
     * response and then announced with notifyDataSetChanged.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();

    private MultiItemAdapter mainAdapter;

    /**
     * Latest response; null until the first onNext, and replaced on every refresh.
     */
    private JsonObject object;


    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.refresh_list;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("采购合同");
        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15)));
        // Each row's item type is a layout resource id, so the switch cases below are layout ids
        // rather than plain constants.
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                switch (item.getItemType()) {
                    case R.layout.item_pay_contract_approve:
                        initPayContractApprove(helper);
                        break;
                    case R.layout.item_pay_front:
                        initPayFront(helper);
                        break;
                    case R.layout.item_confirm_button:
                        super.convert(helper, item);

                        // Passes on the same "idApprove" and "typeApprove" extras (0 when the id
                        // is absent) to ApproveActivity, then finish() takes this screen off the
                        // back stack.
                        helper.getView(R.id.confirm).setOnClickListener(view -> {
                            Intent intent1 = new Intent(mContext, ApproveActivity.class);
                            intent1.putExtra("id", getIntent().getIntExtra("idApprove", 0));
                            intent1.putExtra("type", getIntent().getStringExtra("typeApprove"));
                            startActivity(intent1);
                            finish();
                        });
                        break;
                }
            }
        };
        mainList.setAdapter(mainAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart instead of initView reloads the data whenever the screen becomes
        // visible again, for example after returning from another activity.
        httpGet();
    }

    @Override
    public void onRefresh() {
        httpGet();
    }

    private void httpGet() {
        HttpMap map = HttpMap.init();
        map.put("id", getIntent().getIntExtra("idApprove", 0));
        // The request is registered with the presenter's mRxManager, and the response arrives in
        // this subscriber.
        mPresenter.mRxManager.add(mPresenter.mModel.procurementContractInfo(map), new SimpleSubscriber<JsonObject>(mContext) {
            @Override
            public void onNext(JsonObject jsonObject) {
                object = jsonObject;
                beanExList.clear();
                // onError also stops the spinner, so a failed request does not leave it running.
                mainRefresh.setRefreshing(false);
                // Row order is fixed: summary first, contract second, then the optional button.
                beanExList.add(new MultiItemBeanEx(R.layout.item_pay_front));
                beanExList.add(new MultiItemBeanEx(R.layout.item_pay_contract_approve));
                // For example, status 1 or 2 yields just the two information rows, with no button.
                if (jsonObject.get("status").getAsInt() == 0)
                    beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("审核", "")));
                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mainRefresh.setRefreshing(false);
            }
        });
    }

    private void initPayFront(BaseViewHolder helper) {
        ((TextView) helper.getView(R.id.tv_tip)).setText("签订状态：");
        // Maps status 0, 1 and 2 to their labels; any other value leaves tv_context as it was.
        switch (object.get("status").getAsInt()) {
            case 0:
                ((TextView) helper.getView(R.id.tv_context)).setText("审核中");
                break;
            case 1:
                ((TextView) helper.getView(R.id.tv_context)).setText("已完成");
                break;
            case 2:
                ((TextView) helper.getView(R.id.tv_context)).setText("已驳回");
                break;

        }
        // Only a rejected contract (status 2) shows the reason line: comments, auditor name and
        // phone joined with full-width spaces. It is explicitly set to GONE otherwise, so a reused
        // view does not keep an old reason.
        if (object.get("status").getAsInt() == 2) {
            helper.getView(R.id.tv_reason).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tv_reason)).setText(object.get("comments").getAsString() + "　审核人：" + object.get("audit_name").getAsString() + "　" + object.get("audit_phone").getAsString());
        } else helper.getView(R.id.tv_reason).setVisibility(View.GONE);
        ((TextView) helper.getView(R.id.tv_all)).setText(object.get("price").getAsString() + "元");
        ((TextView) helper.getView(R.id.tv_pay)).setText(object.get("deposit_price").getAsString() + "元");
        LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ll_layout);
        // Clearing first stops a rebind from adding duplicates; a "cars" array of two entries
        // always ends up as exactly two child rows.
        linearLayout.removeAllViews();
        JsonArray carList = object.get("cars").getAsJsonArray();
        for (int i = 0; i < carList.size(); i++) {
            JsonObject carObject = carList.get(i).getAsJsonObject();
            // Inflating with the parent but attachToRoot false keeps the parent's layout params
            // and leaves the adding to addView.
            View carView = LayoutInflater.from(mContext).inflate(R.layout.item_pay_front_car, linearLayout, false);
            linearLayout.addView(carView);
            ((TextView) carView.findViewById(R.id.tv_name)).setText(carObject.get("spec_name").getAsString());
            ((TextView) carView.findViewById(R.id.tv_context)).setText(carObject.get("buy_price").getAsString() + "元");

        }
    }

    private void initPayContractApprove(BaseViewHolder helper) {
        ((TextView) helper.getView(R.id.tv_context_1)).setText(object.get("date").getAsString());
        helper.getView(R.id.tv_context_2).setOnClickListener(view -> {
            // file_url is read when the click happens, so after a refresh the newest response
            // decides the download.
            NormalUtil.downloadFile(mContext, object.get("file_url").getAsString(), "采购合同");
        });
    }
}
