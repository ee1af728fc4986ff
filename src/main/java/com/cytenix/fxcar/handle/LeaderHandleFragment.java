/*
 * Shows a to-do dashboard of groups, each with a title and rows of item types carrying pending
 * counts. httpGet fetches the menu, turns each group into a map holding "title" and a "list" of
 * SimpleTextBean, and replaces the whole list. It runs on every onStart and on each
 * pull-to-refresh. convert builds one row per child, labelled through replaceName, with the count
 * shown only when it is non-zero. Tapping a row opens ApproveListActivity with the raw type code.
 */
package com.cytenix.fxcar.handle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import com.cytenix.baselibrary.base.BaseTitleFragment;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.approve.ApproveListActivity;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderHandleFragment extends BaseTitleFragment<HPresenter>
    implements SwipeRefreshLayout.OnRefreshListener {
  @BindView(R.id.main_refresh)
  SwipeRefreshLayout mainRefresh;
  @BindView(R.id.main_list)
  RecyclerView mainList;
  /**
   * Each map holds a "title" String and a "list" of SimpleTextBean. httpGet builds these maps and
   * convert reads them.
   */
  private List<Map<String, Object>> beanList = new ArrayList<>();
  private BaseQuickAdapter mainAdapter;

  @Override
  protected HPresenter getPresenter() {
    return new HPresenter();
  }

  @Override
  protected int getContentViewLayoutId() {
    return R.layout.fragment_leader_handle;
  }

  @Override
  protected void initView() {
    setTitle("待办");
    mainRefresh.setOnRefreshListener(this);
    mainList.setLayoutManager(new LinearLayoutManager(mContext));
    mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15)));
    mainAdapter =
        new BaseQuickAdapter<Map<String, Object>, BaseViewHolder>(
            R.layout.item_leader_list, beanList) {
          @Override
          protected void convert(BaseViewHolder helper, Map<String, Object> item) {
            ((TextView) helper.getView(R.id.tv_title)).setText("  " + item.get("title").toString());
            LinearLayout linearLayout = helper.getView(R.id.ll_layout);
            // Recycled holders keep the rows of the item they last showed, so those rows are
            // removed before new ones are added.
            linearLayout.removeAllViews();
            final List<SimpleTextBean> list = (List<SimpleTextBean>) item.get("list");
            for (int i = 0; i < list.size(); i++) {
              SimpleTextBean simpleTextBean = list.get(i);
              // Inflated without a parent and added to linearLayout below.
              View view = LayoutInflater.from(mContext).inflate(R.layout.item_leader_list_info, null, false);
              TextView tip = view.findViewById(R.id.tv_tip);
              TextView num = view.findViewById(R.id.tv_num);
              tip.setText(replaceName(simpleTextBean.getName()));
              // The count shows only when it is non-empty and not "0": "3" is displayed, while "0"
              // hides the view.
              if (!TextUtils.isEmpty(simpleTextBean.getValue()) && !"0".equals(simpleTextBean.getValue())) {
                num.setVisibility(View.VISIBLE);
                num.setText(simpleTextBean.getValue());
              } else {
                num.setVisibility(View.GONE);
              }
              linearLayout.addView(view);
              // Hides the divider on the last row: with 3 children, only i = 2 gets GONE.
              view.findViewById(R.id.fl_line).setVisibility(i==list.size()-1?View.GONE:View.VISIBLE);
              view.setOnClickListener(view1 -> {
                Intent intent = new Intent(mContext, ApproveListActivity.class);
                // Sends the raw type code, not the label from replaceName.
                intent.putExtra("type", simpleTextBean.getName());
                startActivity(intent);
              });
            }
          }
        };
    mainList.setAdapter(mainAdapter);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Refetches on every start, so counts update after returning from ApproveListActivity.
    httpGet();
  }

  private void httpGet() {
    mPresenter.mRxManager.add(
        mPresenter.mModel.getMenu(),
        new SimpleSubscriber<JsonArray>(mContext) {
          @Override
          public void onNext(JsonArray jsonArray) {
            mainRefresh.setRefreshing(false);
            // Each response replaces the whole list; there is no paging here.
            beanList.clear();
            for (int i = 0; i < jsonArray.size(); i++) {
              JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
              Map<String, Object> map = new HashMap<>();
              map.put("title", jsonObject.get("title").getAsString());
              List<SimpleTextBean> linkedList = new ArrayList<>();
              JsonArray jsonArray1 = jsonObject.get("child").getAsJsonArray();
              for (int j = 0; j < jsonArray1.size(); j++) {
                JsonObject jsonObject1 = jsonArray1.get(j).getAsJsonObject();
                // The integer count is turned into a string, so convert can compare it with "0".
                // For example, wait_check_count 5 becomes "5".
                linkedList.add(new SimpleTextBean(jsonObject1.get("type").getAsString(), "" + jsonObject1.get("wait_check_count").getAsInt()));
              }
              map.put("list", linkedList);
              beanList.add(map);
            }
            mainAdapter.notifyDataSetChanged();
          }

          @Override
          public void onError(Throwable t) {
            super.onError(t);
            // On failure the spinner stops and the previous list stays on screen.
            mainRefresh.setRefreshing(false);
          }
        });
  }

  /**
   * Maps a type code to its display label; any code not listed gives an empty string.
   */
  private String replaceName(String name) {
    String text = "";
    switch (name) {
      case "reg":
        text = "登记审核";
        break;
      case "loan":
        text = "贷款申请";
        break;
      case "insurance": // 车险投保
        text = "车险投保";
        break;
      case "pay_tax":
        text = "车辆完税";
        break;
      case "license": // 车辆上牌
        text = "车辆上牌";
        break;
      case "receive": // 收款单
        text = "收款单";
        break;
      case "pay":
        text = "付款单";
        break;
      case "contract": // 合同审核
        text = "合同审核";
        break;
      case "new_into": // 新车入库
        text = "新车入库";
        break;
      case "outbound": // 出库记录
        text = "出库记录";
        break;
      case "into_bound": // 入库记录
        text = "入库记录";
        break;
      case "procurement": // 采购合同
        text = "采购合同";
        break;
    }
    return text;
  }

  @Override
  public void onRefresh() {
    // Pull-to-refresh refetches the whole menu.
    httpGet();
  }
}
