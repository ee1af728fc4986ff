/*
 * Shows a paged list of orders filtered by a status picked in a radio group, with pull-to-refresh
 * and load-more. Starting the activity, pulling down and changing the status all go through
 * onRefresh, which resets pageNo to 1 and calls httpGet. Load-more calls httpGet directly, keeping
 * the current pageNo. httpGet numbers each request so that only the newest response or error is
 * applied. An applied response clears the list on page 1, appends parsed OrderBean rows and
 * advances pageNo. Tapping a row opens IntentionInfoActivity for that order.
 */
package com.cytenix.fxcar.handle;

import android.content.Intent;
import android.widget.RadioGroup;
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
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.OrderBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.custom.IntentionInfoActivity;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class IndentListActivity extends BaseTitleActivity<HPresenter>
    implements SwipeRefreshLayout.OnRefreshListener {
  @BindView(R.id.rg_status)
  RadioGroup statusRadio;
  @BindView(R.id.main_refresh)
  SwipeRefreshLayout mainRefresh;
  @BindView(R.id.main_list)
  RecyclerView mainList;

  /**
   * Backing list shared with mainAdapter: httpGet fills it and then notifies the adapter, and the
   * click listener reads it by position.
   */
  private List<MultiItemBeanEx> beanList = new ArrayList<>();
  private MultiItemAdapter mainAdapter;
  private NormalItemDecoration normalItemDecoration;

  /**
   * Next page to request: onRefresh resets it to 1, and only an applied response advances it, so a
   * failed or dropped request leaves it unchanged.
   */
  private int pageNo = 1;
  // Counts requests; only the response to the latest one is applied.
  private int requestSeq = 0;
  /**
   * Status code sent to getMyOrderList: starts as "0", and the radio listener sets "0", "1" or
   * "2".
   */
  private String status = "0";

  @Override
  public HPresenter getPresenter() {
    return new HPresenter();
  }

  @Override
  public int getContentViewLayoutId() {
    return R.layout.activity_indent_list;
  }

  @Override
  public void initView() {
    setBackButton();
    setTitle("订单列表");
    mainRefresh.setOnRefreshListener(this);
    mainList.setLayoutManager(new LinearLayoutManager(mContext));
    normalItemDecoration =
        new NormalItemDecoration(
            ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15));
    mainList.addItemDecoration(normalItemDecoration);
    mainAdapter =
        new MultiItemAdapter(beanList) {
          @Override
          protected void convert(BaseViewHolder holder, MultiItemBeanEx item) {
            // Only rows of type item_order_list are bound, and their bean is cast to OrderBean.
            if (item.getItemType() == R.layout.item_order_list) {
              OrderBean orderBean = (OrderBean) item.getBean();
              ((TextView) holder.getView(R.id.tv_name))
                  .setText(orderBean.getName() + " " + orderBean.getPhone());
              ((TextView) holder.getView(R.id.tv_status)).setText(orderBean.getStepStatusText());
              ((TextView) holder.getView(R.id.tv_order)).setText(orderBean.getOrderNo());
              ((TextView) holder.getView(R.id.tv_car_context)).setText(orderBean.getSpecName());
            }
          }
        };
    mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
    mainAdapter.bindToRecyclerView(mainList);
    // Load-more does not reset pageNo, so it asks for the page after the last applied one.
    mainAdapter.setOnLoadMoreListener(
        () -> {
          httpGet();
        },
        mainList);
    mainAdapter.setOnItemClickListener(
        (adapter, view, position) -> {
          Intent intent = new Intent(mContext, IntentionInfoActivity.class);
          // Passes the clicked row's order number under the "orderNo" extra.
          intent.putExtra("orderNo", ((OrderBean) (beanList.get(position).getBean())).getOrderNo());
          startActivity(intent);
        });
    statusRadio.setOnCheckedChangeListener(
        new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A checked id outside these three cases leaves status unchanged, but the list is
            // still refreshed.
            switch (checkedId) {
              case R.id.radio_button_first_1:
                status = "0";
                break;
              case R.id.radio_button_second_1:
                status = "1";
                break;
              case R.id.radio_button_third_1:
                status = "2";
                break;
            }
            onRefresh();
          }
        });
  }


  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, including a return from IntentionInfoActivity, so the list reloads from
    // page 1 each time.
    onRefresh();
  }

  private void httpGet() {
    // Example: a refresh gets seq 1 and a load-more then gets seq 2. When the first response
    // arrives, seq 1 differs from requestSeq 2, so it is dropped.
    final int seq = ++requestSeq;
    mPresenter.mRxManager.add(
        mPresenter.mModel.getMyOrderList(status, "" + pageNo),
        new SimpleSubscriber<JsonObject>() {
          @Override
          public void onNext(JsonObject jsonObject) {
            if (seq != requestSeq) {
              return;
            }
            // Page 1 means this response starts a fresh list: old rows are cleared and the
            // pull-down spinner is stopped.
            if (pageNo == 1) {
              beanList.clear();
              mainRefresh.setRefreshing(false);
            }
            // Advances the page even when the list turns out empty. After page 1 is applied, the
            // next load-more sends "2".
            pageNo++;
            if (jsonObject.get("list").isJsonArray()) {
              Gson gson = new Gson();
              JsonArray follow = jsonObject.get("list").getAsJsonArray();
              for (int i = 0; i < follow.size(); i++) {
                beanList.add(
                    (MultiItemBeanEx)
                        new MultiItemBeanEx(R.layout.item_order_list)
                            .setBean(gson.fromJson(follow.get(i), OrderBean.class)));
              }
              // A non-empty page lets load-more fire again, while an empty page, or a missing
              // array, ends paging until the next refresh.
              if (follow.size() != 0) {
                mainAdapter.loadMoreComplete();
              } else {
                mainAdapter.loadMoreEnd();
              }
            } else {
              mainAdapter.loadMoreEnd();
            }
            mainAdapter.notifyDataSetChanged();
          }

          @Override
          public void onError(Throwable t) {
            // Errors from requests that are no longer the newest are ignored, just as their
            // responses are.
            super.onError(t);
            if (seq != requestSeq) {
              return;
            }
            // The page is not advanced, so pulling down or tapping the footer asks for it again.
            mainRefresh.setRefreshing(false);
            mainAdapter.loadMoreFail();
          }
        });
  }

  @Override
  public void onRefresh() {
    // Paging restarts from 1, so the first applied response replaces the list instead of adding to
    // it.
    pageNo = 1;
    httpGet();
  }
}
