/*
 * Shows a vehicle tax payment record in a pull-to-refresh list and offers an approval button while
 * the record awaits confirmation. httpGet loads the record using the "id" string extra on start
 * and on each refresh, and onNext stores it in object. It then builds a finance row, plus a
 * confirm row only when payment_status is 3. initFinance fills the finance row from object inside
 * a try, so a missing or wrongly typed field is logged and stops the rest of that row's binding.
 * Loading and DataListActivity use the "id" extra, while ApproveActivity gets "idApprove".
 */
package com.cytenix.fxcar.approve;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.ApproveBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.buycar.data.DataListActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class PayTaxApproveActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;

    private List<MultiItemBeanEx> beanExList = new ArrayList<>();

    private MultiItemAdapter mainAdapter;

    private JsonObject object;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("车辆完税");
        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15)));
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                // The holder is kept out of the recycling pool, so each bind starts from a freshly
                // created view and not one left changed by another row.
                helper.setIsRecyclable(false);
                switch (item.getItemType()) {
                    case R.layout.item_confirm_button:
                        super.convert(helper, item);
                        helper.getView(R.id.confirm).setOnClickListener(view -> {
                            Intent intent = new Intent(mContext, ApproveActivity.class);
                            intent.putExtra("id", getIntent().getIntExtra("idApprove", 0));
                            intent.putExtra("type", getIntent().getStringExtra("typeApprove"));
                            startActivity(intent);
                            finish();
                        });
                        break;
                    case R.layout.item_finance_first:
                        initFinance(helper);
                        break;
                }
            }
        };
        mainList.setAdapter(mainAdapter);
    }

    private void initFinance(BaseViewHolder helper) {
        try {
            TextView textView = helper.getView(R.id.tv_context);
            // The second line of the finance layout is always hidden on this screen.
            helper.getView(R.id.ll_layout_2).setVisibility(View.GONE);
            ((TextView) helper.getView(R.id.tv_tip_1)).setText("完税代理：");
            ((TextView) helper.getView(R.id.tv_service_name)).setText("  完税办理");
            // The inner try lets a missing or null service_name leave tv_context_1 unchanged while
            // the rest of the row is still bound.
            try {
                ((TextView) helper.getView(R.id.tv_context_1)).setText(object.get("service_name").getAsString());
            } catch (Exception e) {

            }
            // Only statuses 3, 4 and 5 have labels; other values leave tv_context untouched.
            switch (object.get("payment_status").getAsInt()) {
                case 3:
                    textView.setText("待确认");
                    break;
                case 4:
                    textView.setText("已完成");
                    break;
                case 5:
                    textView.setText("已驳回");
                    break;
            }
            // The data section shows for any status above 1, so 3, 4 and 5 all show it and 0 or 1
            // hide it.
            helper.getView(R.id.ll_data).setVisibility(object.get("payment_status").getAsInt() > 1 ? View.VISIBLE : View.GONE);
            // The "check" object is mapped to an ApproveBean, and the last argument is true only
            // for the rejected status 5.
            ApproveBean approveBean = new Gson().fromJson(object.get("check"), ApproveBean.class);
            NormalUtil.setApproveResult(helper.getView(R.id.tv_detail), approveBean, object.get("payment_status").getAsInt() == 5);
            // tv_url appears only when data_items is an empty array; if data_items is not an
            // array, its visibility is not changed.
            if (object.get("data_items").isJsonArray()) {
                helper.getView(R.id.tv_url).setVisibility(object.get("data_items").getAsJsonArray().size() == 0 ? View.VISIBLE : View.GONE);
            }
            if (object.get("data_items").isJsonArray()) {
                // Joins the items with '|' and then trims the trailing separator: ["a","b"]
                // becomes "a|b|" and then "a|b".
                String dataUrl = "";
                JsonArray dataList = object.get("data_items").getAsJsonArray();
                for (int i = 0; i < dataList.size(); i++) {
                    dataUrl += dataList.get(i).getAsString();
                    dataUrl += "|";
                }
                if (dataUrl.endsWith("|")) {
                    dataUrl = dataUrl.substring(0, dataUrl.length() - 1);
                }
                ((TextView) helper.getView(R.id.tv_data_context)).setText(dataUrl);
            }
            // Hidden whenever the text is empty, which includes an empty array and the case where
            // data_items was not an array and no text was set.
            helper.getView(R.id.tv_data_context).setVisibility(((TextView) helper.getView(R.id.tv_data_context)).getText().length() == 0 ? View.GONE : View.VISIBLE);
            // Opens the document list with the same "id" extra that was used to load this record.
            helper.getView(R.id.ll_layout).setOnClickListener(view -> {
                Intent intent = new Intent(this, DataListActivity.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("title", "车辆完税");
                startActivity(intent);
            });
        } catch (Exception e) {
            // Any exception here ends binding partway through, so later fields of the row keep
            // their default layout values.
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        httpGet();
    }

    @Override
    public void onRefresh() {
        httpGet();
    }

    private void httpGet() {
        // Unlike the contract screen, the request is keyed by the string extra "id", not the int
        // "idApprove".
        mPresenter.mRxManager.add(mPresenter.mModel.paymentInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {
            @Override
            public void onNext(JsonObject jsonObject) {
                // Stopping the spinner comes first, so it stops even if reading payment_status
                // below throws.
                mainRefresh.setRefreshing(false);
                object = jsonObject;
                beanExList.clear();
                beanExList.add(new MultiItemBeanEx(R.layout.item_finance_first));
                // Status 3 is the only state that offers the approval button; 4 and 5 only show
                // the result.
                if (object.get("payment_status").getAsInt() == 3)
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

    @Override
    public int getContentViewLayoutId() {
        return R.layout.refresh_list;
    }
}
