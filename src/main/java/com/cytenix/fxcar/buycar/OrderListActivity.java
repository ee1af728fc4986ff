/*
 * Shows a customer's purchase orders as a paged, pull-to-refresh list filtered by a status the
 * user picks with radio buttons, and lets the user start a new order. initView sets up the adapter
 * over beanList and wires radio changes, pull-down refresh and load-more to httpGet. httpGet
 * fetches page pageNo for the "customId" extra and the current status. Each response is checked
 * against requestSeq so that only the latest request changes the list: page 1 replaces the rows
 * and later pages append. The add button first looks up the customer's intentions, then either
 * creates an order and opens its details or opens the conversion screen.
 */
package com.cytenix.fxcar.buycar;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.IntentionBean;
import com.cytenix.fxcar.bean.OrderBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.custom.IntentionConversionActivity;
import com.cytenix.fxcar.custom.IntentionInfoActivity;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.widget.LineItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as mainRefresh's listener in initView, so a pull-down gesture calls onRefresh.
 */
public class OrderListActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_list)
    RecyclerView mainList;
    @BindView(R.id.rg_main)
    RadioGroup mainRadio;
    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;

    /**
     * Backs mainAdapter directly, and httpGet changes it in place before notifyDataSetChanged, so
     * it must stay the same list instance.
     */
    private List<OrderBean> beanList = new ArrayList<>();
    private BaseQuickAdapter mainAdapter;

    /**
     * Filter value "0", "1" or "2", set by the radio group and sent with every list request.
     */
    private String status = "0";

    /**
     * Next page to request, counted from 1. It is reset to 1 on refresh or filter change and
     * advanced only by a current, successful response; after pages 1 and 2 have loaded it is 3.
     */
    private int pageNo = 1;

    /**
     * Counts order-list requests; only the response to the latest one is applied.
     */
    private int requestSeq = 0;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter<>();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("购车订单");

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // Puts a 15dp bgf4-coloured divider between order rows.
        mainList.addItemDecoration(new LineItemDecoration(ConvertUtils.dp2px(15), getResources().getColor(R.color.bgf4), true));
        mainAdapter = new BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_order_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, OrderBean item) {
                // The row root's margins are zeroed and its background set to white on every bind,
                // whatever item_order_list itself declares.
                LinearLayout linearLayout = helper.getView(R.id.ll_layout);
                RecyclerView.LayoutParams linearParam = (RecyclerView.LayoutParams) linearLayout.getLayoutParams();
                linearParam.setMarginStart(0);
                linearParam.setMarginEnd(0);
                linearLayout.setBackgroundColor(getResources().getColor(R.color.white));

                ((TextView) helper.getView(R.id.tv_name)).setText(item.getName() + " " + item.getPhone());
                ((TextView) helper.getView(R.id.tv_order)).setText(item.getOrderNo());
                ((TextView) helper.getView(R.id.tv_status)).setText(item.getStepStatusText());
                ((TextView) helper.getView(R.id.tv_car_context)).setText(item.getTotalAmount());
            }
        };
        // A tapped row opens the detail screen for that order, keyed by its order number taken
        // from beanList at the clicked index.
        mainAdapter.setOnItemClickListener((adapter, view, i) -> {
            Intent intent = new Intent(mContext, IntentionInfoActivity.class);
            intent.putExtra("orderNo", beanList.get(i).getOrderNo());
            startActivity(intent);
        });
        mainAdapter.bindToRecyclerView(mainList);
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        // Load-more calls httpGet with pageNo, which the last successful response has already
        // moved past the loaded page.
        mainAdapter.setOnLoadMoreListener(this::httpGet, mainList);
        // Changing the filter restarts at page 1. The new request gets a higher sequence number,
        // so a pending response for the old filter is dropped. An id outside the three cases
        // leaves status unchanged but still reloads.
        mainRadio.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.radio_button_first:
                    status = "0";
                    break;
                case R.id.radio_button_second:
                    status = "1";
                    break;
                case R.id.radio_button_third:
                    status = "2";
            }
            pageNo = 1;
            httpGet();
        });
        mainRefresh.setOnRefreshListener(this);

        // First load: page 1 with status "0".
        httpGet();
    }

    /**
     * Captures the page and a fresh sequence number at call time, because pageNo and requestSeq
     * can change before the asynchronous response arrives.
     */
    private void httpGet() {
        final int requestedPage = pageNo;
        final int seq = ++requestSeq;
        mPresenter.mRxManager.add(
                mPresenter.mModel.getMyOrderList(pageNo + "", getIntent().getStringExtra("customId"), status)
                , new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject object) {
                        // Drops stale responses. Example: a refresh takes seq 1 and a tab switch
                        // then takes seq 2; if response 1 arrives later, 1 != 2 and it is ignored.
                        if (seq != requestSeq) {
                            return;
                        }
                        // A page-1 response replaces the list and turns load-more back on, since
                        // an earlier listing may have run out and disabled it. It also stops the
                        // refresh spinner.
                        if (requestedPage == 1) {
                            beanList.clear();
                            mainAdapter.setEnableLoadMore(true);
                            mainRefresh.setRefreshing(false);
                        }
                        pageNo++;
                        // A "list" value that is not an array is treated the same as an empty
                        // page: paging ends.
                        if (object.get("list").isJsonArray()) {
                            Gson gson = new Gson();
                            JsonArray jsonArray = object.get("list").getAsJsonArray();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                beanList.add(gson.fromJson(jsonArray.get(i), OrderBean.class));
                            }

                            // A non-empty page lets another load-more follow. An empty page ends
                            // paging until page 1 is fetched again; for example, pages of 10, 10
                            // and 0 rows stop after the third request.
                            if (jsonArray.size() != 0)
                                mainAdapter.loadMoreComplete();
                            else {
                                mainAdapter.loadMoreEnd();
                                mainAdapter.setEnableLoadMore(false);
                            }
                        } else {
                            mainAdapter.loadMoreEnd();
                            mainAdapter.setEnableLoadMore(false);
                        }
                        mainAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (seq != requestSeq) {
                            return;
                        }
                        // The page is not advanced, so pulling down or tapping the footer asks for
                        // it again.
                        mainRefresh.setRefreshing(false);
                        mainAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * Starts a purchase by asking for the customer's intentions with first argument "0". The
     * outcome decides whether a new order is created here or the conversion screen is opened.
     */
    @OnClick(R.id.add)
    public void onClick() {
        String customId = getIntent().getStringExtra("customId");

        mPresenter.mRxManager.add(
                mPresenter.mModel.getSeeCarIntention("0", customId)
                , new SimpleSubscriber<List<IntentionBean>>() {
                    @Override
                    public void onNext(List<IntentionBean> intentionBeans) {
                        // With no intentions, an order is created for customer_id, and the
                        // response's order_no and customer_id open its detail screen. A missing or
                        // non-string field throws inside the try block, and its message is shown
                        // as a toast.
                        if (intentionBeans.size() == 0) {
                            HttpMap map = HttpMap.init();
                            map.put("customer_id", customId);

                            mPresenter.mRxManager.add(
                                    mPresenter.mModel.orderCreate(map)
                                    , new SimpleSubscriber<JsonObject>() {
                                        @Override
                                        public void onNext(JsonObject object) {
                                            try {
                                                Intent intent = new Intent(OrderListActivity.this.mContext, IntentionInfoActivity.class);
                                                intent.putExtra("orderNo", object.get("order_no").getAsString());
                                                intent.putExtra("customId", object.get("customer_id").getAsString());
                                                OrderListActivity.this.mContext.startActivity(intent);
                                            } catch (Exception e) {
                                                ToastUtils.showShort(e.getMessage());
                                            }
                                        }
                                    }
                            );
                        } else {
                            // When intentions exist, the customer id is passed on to the
                            // conversion screen instead.
                            Intent intent = new Intent(OrderListActivity.this.mContext, IntentionConversionActivity.class);
                            intent.putExtra("customId", customId);
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A pull-down reloads from page 1. The spinner stops when the page-1 response or an error
        // for this latest request arrives.
        pageNo = 1;
        httpGet();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_order_list;
    }
}
