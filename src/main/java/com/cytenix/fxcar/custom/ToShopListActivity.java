/*
 * Shows one customer's shop-visit or return-visit records as a paged list. initView builds the
 * adapter over beanList and starts the first load through onRefresh. Pull-to-refresh resets pageNo
 * to 1 before calling httpGet, while the adapter's load-more callback calls httpGet with pageNo as
 * it stands. Each request is stamped with a sequence number. Only the newest request's subscriber
 * may touch the list: it appends the page to beanList, moves pageNo on and sets the load-more
 * footer, so after a successful reply pageNo names the next page to fetch.
 */
package com.cytenix.fxcar.custom;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.LineItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of one customer's ("customId") shop visits ("isToShop" true, toShopList) or return
 * visits ("isToShop" false, customerVisitList), with pull-to-refresh and load-more.
 */
public class ToShopListActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;

    private BaseQuickAdapter mainAdapter;
    /**
     * Backing list shared with mainAdapter; pages are appended in place, and it is cleared only
     * when a reply for page 1 arrives.
     */
    private List<JsonObject> beanList = new ArrayList<>();
    /**
     * Page to request next, counted from 1; onRefresh sets it back to 1 and each applied reply
     * adds one.
     */
    private int pageNo = 1;
    // Counts requests; only the response to the latest one is applied.
    private int requestSeq = 0;
    /**
     * Read once in initView; it picks the title, the row fields and the endpoint httpGet calls.
     */
    private boolean isToShop;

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
        // Without the extra the screen shows shop visits.
        isToShop = getIntent().getBooleanExtra("isToShop", true);
        setTitle(isToShop ? "到店记录" : "回访记录");
        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new LineItemDecoration(ConvertUtils.dp2px(1), getResources().getColor(R.color.line)));
        mainAdapter = new BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_to_shop_list, beanList) {
            @Override
            protected void convert(BaseViewHolder holder, JsonObject object) {
                // Each row object must hold these keys as strings; shop visits read into_time and
                // remark, return visits read visit_time and content.
                if (isToShop) {
                    ((TextView) holder.getView(R.id.tv_time)).setText("到店时间：" + object.get("into_time").getAsString());
                    ((TextView) holder.getView(R.id.tv_context)).setText(object.get("remark").getAsString());
                } else {
                    ((TextView) holder.getView(R.id.tv_time)).setText("回访时间：" + object.get("visit_time").getAsString());
                    ((TextView) holder.getView(R.id.tv_context)).setText(object.get("content").getAsString());
                }
            }
        };
        // The empty view shows while beanList has no rows, before the first reply and after an
        // empty first page.
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        mainAdapter.bindToRecyclerView(mainList);
        // Load-more reuses httpGet without touching pageNo, so it asks for the page after the last
        // one applied.
        mainAdapter.setOnLoadMoreListener(this::httpGet, mainList);
        // The first load runs through the refresh path, so pageNo is 1 and the reply replaces the
        // list.
        onRefresh();
    }

    private void httpGet() {
        // Pre-increment, so the first request is 1. If a refresh starts while a load-more is
        // pending, the older reply no longer matches requestSeq and both callbacks drop it.
        final int seq = ++requestSeq;
        // The customer id is read from the intent on every request rather than kept in a field.
        String customId = getIntent().getStringExtra("customId");
        SimpleSubscriber<JsonObject> subscriber = new SimpleSubscriber<JsonObject>(mContext) {
            @Override
            public void onNext(JsonObject jsonObject) {
                if (seq != requestSeq) {
                    return;
                }
                // Only a page-1 reply replaces the rows. For example, after pages 1 and 2, a
                // refresh sets pageNo to 1, so its reply clears beanList and turns load-more back
                // on if an empty page had turned it off.
                if (pageNo == 1) {
                    beanList.clear();
                    mainAdapter.setEnableLoadMore(true);
                    mainRefresh.setRefreshing(false);
                }
                // pageNo moves on before the payload is checked, so an empty or non-array list
                // also advances it; load-more is switched off in both of those cases.
                pageNo++;
                if (jsonObject.get("list").isJsonArray()) {
                    JsonArray array = jsonObject.get("list").getAsJsonArray();
                    for (int i = 0; i < array.size(); i++) {
                        beanList.add(array.get(i).getAsJsonObject());
                    }
                    // A page with rows leaves the footer ready for another load; an empty page
                    // ends paging.
                    if (array.size() != 0) {
                        mainAdapter.loadMoreComplete();
                    } else {
                        mainAdapter.loadMoreEnd();
                        mainAdapter.setEnableLoadMore(false);
                    }
                } else {
                    // A list value that is not a JSON array ends paging the same way.
                    mainAdapter.loadMoreEnd();
                    mainAdapter.setEnableLoadMore(false);
                }
                // A full redraw is needed because a first page may have removed every earlier row.
                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable t) {
                // The base handling runs even for a stale request, before the sequence check.
                super.onError(t);
                if (seq != requestSeq) {
                    return;
                }
                // The page is not advanced, so pulling down or tapping the footer asks for it
                // again.
                mainRefresh.setRefreshing(false);
                mainAdapter.loadMoreFail();
            }
        };
        if (isToShop) {
            // toShopList sends its first argument as page and its second as customer_id.
            mPresenter.mRxManager.add(mPresenter.mModel.toShopList(pageNo + "", customId), subscriber);
        } else {
            mPresenter.mRxManager.add(mPresenter.mModel.customerVisitList(customId, pageNo + ""), subscriber);
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        httpGet();
    }
}
