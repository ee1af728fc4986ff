/*
 * Fetches one procurement record with carProcurement and shows it as a header text plus a single
 * item_purchase row. httpGet runs on every onStart and on pull-to-refresh. On success it stores
 * the bean in purchaseBean, then rebuilds beanList with one row; either outcome stops the refresh
 * spinner. The adapter's convert reads purchaseBean rather than the row item, so the row must not
 * exist before a bean has arrived.
 */
package com.cytenix.fxcar.buycar.progress;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.PurchaseBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆采购（只读）：按订单车辆 "id" 显示采购进度和采购信息，每次回到本页都重新加载。
 */
public class PurchaseActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    private MultiItemAdapter mainAdapter;
    /**
     * Holds at most one row, and it is the adapter's backing list, refilled in place.
     */
    private List<MultiItemBeanEx> beanList = new ArrayList<>();
    /**
     * Null until the first successful response. No row is added before then, so convert does not
     * read it while it is null.
     */
    private PurchaseBean purchaseBean;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_purchase;
    }

    @Override
    public void initView() {
        setBackButton();
        // The tip label is fixed in code, while tv_context next to it is filled from each
        // response.
        setTitle("车辆采购");
        ((TextView) findViewById(R.id.tv_tip)).setText("车辆采购：");
        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15)));
        mainAdapter = new MultiItemAdapter(beanList) {
            @Override
            protected void convert(BaseViewHolder holder, MultiItemBeanEx item) {
                // Only the item_purchase type gets purchase fields here; any other type gets only
                // what super.convert binds.
                super.convert(holder, item);
                switch (item.getItemType()) {
                    case R.layout.item_purchase:
                        ((TextView) holder.getView(R.id.tv_context_1)).setText(purchaseBean.getProcurementText());
                        ((TextView) holder.getView(R.id.tv_context_3)).setText(purchaseBean.getRemark());
                        break;
                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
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
        mPresenter.mRxManager.add(mPresenter.mModel.carProcurement(getIntent().getStringExtra("id")), new SimpleSubscriber<PurchaseBean>(mContext) {
            @Override
            public void onNext(PurchaseBean bean) {
                // The spinner is stopped on success as well as in onError below, so a
                // pull-to-refresh always ends.
                mainRefresh.setRefreshing(false);
                // 先赋值再加行，convert 读取的是这个字段
                purchaseBean = bean;
                ((TextView) findViewById(R.id.tv_context)).setText(bean.getProcurementText());
                beanList.clear();
                // Always exactly one row, so the empty view shows only before the first success or
                // while every load has failed.
                beanList.add(new MultiItemBeanEx(R.layout.item_purchase));
                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mainRefresh.setRefreshing(false);
            }
        });
    }
}
