/*
 * Screen that shows approval feedback as a paged, pull-to-refresh list. initView builds the list
 * and its row renderer, wires load-more and item clicks, then starts the first load through
 * onRefresh. onRefresh resets to page 1, empties beanList and calls httpGet. httpGet appends the
 * parsed ApproveBean rows to beanList and advances pageNo. A counter makes each response apply
 * only if no newer request has been sent since. beanList, pageNo and requestSeq are shared by the
 * refresh, load-more and response paths.
 */
package com.cytenix.fxcar.handle;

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
import com.cytenix.fxcar.bean.OrderBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.custom.IntentionInfoActivity;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class ApprovalActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    private MultiItemAdapter mainAdapter;
    /**
     * Backing list handed to the adapter; httpGet appends to it, onRefresh clears it, and the item
     * click indexes into it by adapter position.
     */
    private List<MultiItemBeanEx> beanList = new ArrayList<>();


    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("审批反馈");

        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15)));
        // The row's item type doubles as its layout id, so only items created with
        // item_approve_list are filled in here.
        mainAdapter = new MultiItemAdapter(beanList){

            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                if(item.getItemType() == R.layout.item_approve_list){
                    ApproveBean contentBean = (ApproveBean) item.getBean();
                    // Any exception in filling the row is swallowed. A missing or non-string field
                    // in data stops at that line, and the remaining views keep whatever the
                    // recycled row showed.
                    try {
                        ((TextView)helper.getView(R.id.tv_name)).setText(contentBean.getTypeName());
                        ((TextView)helper.getView(R.id.tv_status)).setText(("1".equals(contentBean.getStatus())?"已通过":"已驳回"));
                        ((TextView)helper.getView(R.id.tv_order)).setText(contentBean.getData().get("order_no").getAsString());
                        ((TextView)helper.getView(R.id.tv_car_context)).setText(contentBean.getData().get("spec_name").getAsString());
                        ((TextView)helper.getView(R.id.tv_user)).setText(contentBean.getData().get("customer_name").getAsString()+" "+contentBean.getData().get("customer_phone").getAsString());

                        // The skip type rides on the view's tag so the click listener can switch
                        // on it as a string.
                        helper.getView(R.id.ll_layout).setTag(contentBean.getSkipType());
                        helper.getView(R.id.ll_layout).setOnClickListener((View v)->{
                            switch (v.getTag().toString()){
                                case "1":{

                                    break;
                                }
                            }
                        });
                    }catch (Exception e){

                    }
                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);
        // Each load-more asks for the page held in pageNo at that moment.
        mainAdapter.setOnLoadMoreListener(() -> httpGet(), mainList);
        // The bean at this position is an ApproveBean, so the order number is read from its data.
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, IntentionInfoActivity.class);
            intent.putExtra("orderNo",((ApproveBean)beanList.get(position).getBean()).getData().get("order_no").getAsString());
            startActivity(intent);
        });

        // The first page is loaded as soon as the view is set up.
        onRefresh();
    }

    /**
     * Next page to request; reset to 1 by onRefresh and advanced only when a response is applied.
     */
    private int pageNo = 1;
    // Counts requests; only the response to the latest one is applied.
    private int requestSeq = 0;

    private void httpGet() {
        // Example: a load-more for page 3 sends seq 2, then a pull-to-refresh sends seq 3 for page
        // 1; when the page-3 response arrives, 2 != 3 and it is dropped.
        final int seq = ++requestSeq;
        mPresenter.mRxManager.add(mPresenter.mModel.checkFeedback("" + pageNo),
                new SimpleSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // For a first-page response the list is emptied, load-more is switched
                        // back on after an earlier end, and the refresh spinner stops.
                        if (pageNo == 1) {
                            beanList.clear();
                            mainAdapter.setEnableLoadMore(true);
                            mainRefresh.setRefreshing(false);
                        }
                        // The page moves ahead before parsing, so the next load-more asks for the
                        // following page even when this one is empty.
                        pageNo++;
                        // A list value that is not an array, such as JSON null, is treated like an
                        // empty page and ends paging.
                        if (jsonObject.get("list").isJsonArray()) {
                            Gson gson = new Gson();
                            JsonArray array = jsonObject.get("list").getAsJsonArray();
                            for (int i = 0; i < array.size(); i++) {
                                beanList.add(new MultiItemBeanEx(R.layout.item_approve_list).setBean(gson.fromJson(array.get(i), ApproveBean.class)));
                            }
                            // A non-empty page readies the footer for another load; an empty page
                            // means no more pages, so load-more is turned off.
                            if (array.size() != 0) {
                                mainAdapter.loadMoreComplete();
                            } else {
                                mainAdapter.loadMoreEnd();
                                mainAdapter.setEnableLoadMore(false);
                            }
                        } else {
                            mainAdapter.loadMoreEnd();
                            mainAdapter.setEnableLoadMore(false);
                        }
                        // Rows are appended straight to the backing list, so the whole adapter is
                        // redrawn.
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
                        // Marks the load-more footer as failed so that tapping it retries the same
                        // page.
                        mainAdapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Old rows are cleared and redrawn before the request, so they vanish at once. httpGet's
        // new sequence number then makes any pending response be ignored.
        pageNo = 1;
        beanList.clear();
        mainAdapter.notifyDataSetChanged();
        httpGet();
    }

    @Override
    public int getContentViewLayoutId() {
        // This layout must contain main_refresh and main_list, which the view binding looks up by
        // id.
        return R.layout.refresh_list;
    }


}
