/*
 * Shows a pull-to-refresh list of customers waiting for a return visit, loaded page by page from
 * waitVisitList. initView builds the adapter, attaches a load-more listener and calls onRefresh
 * for page 1. Refresh and load-more both go through httpGet, and pageNo decides whether a response
 * replaces beanList or appends to it. Only the response to the latest request is applied, and an
 * empty or non-array "list" stops further loading. Tapping a row opens CustomVisitActivity with
 * that row's customer_id and visit_id.
 */
package com.cytenix.fxcar.handle;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class VisitListActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;

    private BaseQuickAdapter mainAdapter;
    private List<JsonObject> beanList = new ArrayList<>();
    /**
     * Next page to ask for; after page 1 is applied it is 2, so the first load-more fetches page
     * 2.
     */
    private int pageNo = 1;
    // Counts requests; only the response to the latest one is applied.
    private int requestSeq = 0;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("客户回访");
        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainAdapter = new BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_custom_list, beanList) {
            @Override
            protected void convert(BaseViewHolder holder, JsonObject object) {
                ((TextView) holder.getView(R.id.tv_name)).setText(object.get("name").getAsString());
                ((TextView) holder.getView(R.id.tv_phone)).setText("Tel：" + object.get("phone").getAsString());
                // There is no try/catch in this binder, so a missing field throws while the row is
                // bound.
                NormalUtil.setSexImage(mContext, (ImageView) holder.getView(R.id.iv_sex), object.get("sex").getAsInt());
            }
        };
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        mainAdapter.bindToRecyclerView(mainList);
        // Reuses httpGet with pageNo as already advanced by the last applied response.
        mainAdapter.setOnLoadMoreListener(()->{
            httpGet();
        },mainList);
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, CustomVisitActivity.class);
            intent.putExtra("customId",beanList.get(position).get("customer_id").getAsString());
            intent.putExtra("visitId",beanList.get(position).get("visit_id").getAsString());
            startActivity(intent);
        });
        // The first load happens only here, so returning from CustomVisitActivity does not reload
        // the list.
        onRefresh();
    }

    private void httpGet() {
        // If a refresh starts while a load-more is in flight, the load-more response is dropped by
        // the check below.
        final int seq = ++requestSeq;
        mPresenter.mRxManager.add(mPresenter.mModel.waitVisitList(pageNo + ""),
                new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Old rows stay on screen until this point, because onRefresh does not
                        // clear the list.
                        if (pageNo == 1){
                            beanList.clear();
                            // Turns load-more back on after an earlier empty page turned it off.
                            mainAdapter.setEnableLoadMore(true);
                            mainRefresh.setRefreshing(false);
                        }
                        pageNo++;
                        if (jsonObject.get("list").isJsonArray()){
                            JsonArray array = jsonObject.get("list").getAsJsonArray();
                            for (int i = 0; i < array.size(); i++) {
                                beanList.add(array.get(i).getAsJsonObject());
                            }
                            if (array.size() != 0){
                                mainAdapter.loadMoreComplete();
                            }else {
                                mainAdapter.loadMoreEnd();
                                // Stops scrolling to the bottom from firing more requests once an
                                // empty page arrives.
                                mainAdapter.setEnableLoadMore(false);
                            }
                        }else {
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
                        // Marks the footer as failed so the user can retry.
                        mainAdapter.loadMoreFail();
                    }
                }
        );
    }

    @Override
    public void onRefresh() {
        // Only the page is reset; the previous rows stay visible until the page 1 response clears
        // them.
        pageNo = 1;
        httpGet();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.refresh_list;
    }
}
