/*
 * Shows one paged list of monthly report records, picked by the "type" intent extra: new users,
 * new registrations, new orders or new contracts. initView sets the title and row dividers for
 * that type and builds an adapter that draws each row by its layout id. It then requests the first
 * page, and the load-more listener repeats the same request. httpGet asks the presenter's model
 * for page pageNo of the "date" extra, wraps each "list" entry in the layout and bean class that
 * match type, and advances pageNo. type and pageNo are shared by setup, the request and the reply
 * handler, so type must be read before the first httpGet.
 */
package com.cytenix.fxcar.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.BuyCarBean;
import com.cytenix.fxcar.bean.CustomBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.OrderBean;
import com.cytenix.fxcar.bean.ReportContractBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.LineItemDecoration;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseTitleActivity<HPresenter> {

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @BindView(R.id.main_list)
    RecyclerView mainList;

    private MultiItemAdapter mainAdapter;
    /**
     * Backs the adapter: replies append wrapped beans here and then notify, and the first page
     * clears it beforehand.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();

    private String type = "1"; //1 拉新 2 新增登记 3 新增订单 4 新增合同

    @Override
    public int getContentViewLayoutId() {
        return R.layout.simple_list;
    }

    @Override
    public void initView() {
        setBackButton();

        findViewById(R.id.cl_layout).setBackgroundColor(getResources().getColor(R.color.white));

        // The extra replaces the default "1" and decides the title, the divider, the request
        // parameter and the row layout; a code outside "1" to "4" sets no title and adds no rows.
        type = getIntent().getStringExtra("type");

        // Type "1" gets no divider; each of the other three separates rows with a 15dp line in the
        // bgf4 color.
        switch (type) {
            case "1":
                setTitle("拉新");
                break;
            case "2":
                setTitle("新增登记");
                mainList.addItemDecoration(new LineItemDecoration(ConvertUtils.dp2px(15), getResources().getColor(R.color.bgf4), false));
                break;
            case "3":
                setTitle("新增订单");
                mainList.addItemDecoration(new LineItemDecoration(ConvertUtils.dp2px(15), getResources().getColor(R.color.bgf4), false));
                break;
            case "4":
                setTitle("新增合同");
                mainList.addItemDecoration(new LineItemDecoration(ConvertUtils.dp2px(15), getResources().getColor(R.color.bgf4), false));
                break;
        }

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows are dispatched on their item type, which is the layout id given when httpGet
        // wrapped the bean, so each case may cast the bean to the class httpGet paired with that
        // layout.
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder holder, MultiItemBeanEx multiItemBeanEx) {
                switch (multiItemBeanEx.getItemType()) {
                    case R.layout.item_approve_list:
                        ReportContractBean contractBean = (ReportContractBean) multiItemBeanEx.getBean();
                        ((TextView) holder.getView(R.id.tv_name)).setText(contractBean.getName() + " " + contractBean.getPhone());
                        ((TextView) holder.getView(R.id.tv_status)).setText("¥" + contractBean.getTotalAmount());
                        ((TextView) holder.getView(R.id.tv_status)).setTextColor(getResources().getColor(R.color.red));

                        // The contract row reuses the approval layout: it hides the first line and
                        // relabels the two remaining tips for order number and sign date.
                        holder.getView(R.id.ll_layout_1).setVisibility(View.GONE);
                        ((TextView) holder.getView(R.id.tv_tip_2)).setText("订单号码：");
                        ((TextView) holder.getView(R.id.tv_tip_3)).setText("签订日期：");
                        ((TextView) holder.getView(R.id.tv_car_context)).setText(contractBean.getOrderNo());
                        ((TextView) holder.getView(R.id.tv_user)).setText(contractBean.getSignDate());

                        holder.getView(R.id.ll_layout).setBackgroundColor(getResources().getColor(R.color.white));
                        // Start and end margins are zeroed so the white row spans the list width.
                        RecyclerView.LayoutParams marginLayoutParams = (RecyclerView.LayoutParams) holder.getView(R.id.ll_layout).getLayoutParams();
                        marginLayoutParams.setMarginStart(0);
                        marginLayoutParams.setMarginEnd(0);
                        break;
                    case R.layout.item_order_list:
                        OrderBean orderBean = (OrderBean) multiItemBeanEx.getBean();
                        ((TextView) holder.getView(R.id.tv_name)).setText(orderBean.getName() + " " + orderBean.getPhone());
                        ((TextView) holder.getView(R.id.tv_status)).setText(orderBean.getStepStatusText());

                        ((TextView) holder.getView(R.id.tv_order)).setText(orderBean.getOrderNo());
                        ((TextView) holder.getView(R.id.tv_car_context)).setText(orderBean.getSpecName());
                        holder.getView(R.id.ll_layout).setBackgroundColor(getResources().getColor(R.color.white));

                        marginLayoutParams = (RecyclerView.LayoutParams) holder.getView(R.id.ll_layout).getLayoutParams();
                        marginLayoutParams.setMarginStart(0);
                        marginLayoutParams.setMarginEnd(0);
                        // Setting the params again makes the view request a layout pass with the
                        // zeroed margins.
                        holder.getView(R.id.ll_layout).setLayoutParams(marginLayoutParams);
                        break;
                    // Customer name and phone come from the nested custom object, with the series
                    // name as title and the item name below it.
                    case R.layout.item_intention_list: //意向列表
                        BuyCarBean buyCarBean = (BuyCarBean) multiItemBeanEx.getBean();

                        ((TextView) holder.getView(R.id.tv_tip)).setText(buyCarBean.getCustom().getName() + " " + buyCarBean.getCustom().getPhone());
                        ((TextView) holder.getView(R.id.tv_name)).setText(buyCarBean.getSeriesName());
                        ((TextView) holder.getView(R.id.tv_context)).setText(buyCarBean.getName());

                        ImageLoader.getInstance().displayImageByAll(mContext, buyCarBean.getLogo(), (ImageView) holder.getView(R.id.iv_head));
                        break;
                    case R.layout.item_normal_text_list://用户
                        CustomBean customBean = (CustomBean) multiItemBeanEx.getBean();

                        holder.getView(R.id.fl_background).setBackgroundColor(getResources().getColor(R.color.white));
                        ((TextView) holder.getView(R.id.tv_context)).setText(customBean.getName());
                        ((TextView) holder.getView(R.id.tv_tip)).setText(customBean.getPhone());

                        ImageView ivTip = holder.getView(R.id.iv_tip);
                        // Sex is a string code: "1" and "2" pick the two icons; anything else
                        // clears the image so a recycled row keeps no old icon, as does a null sex.
                        switch (customBean.getSex() == null ? "" : customBean.getSex()) {
                            case "1":
                                ivTip.setImageDrawable(getResources().getDrawable(R.mipmap.icon_custom_man));
                                break;
                            case "2":
                                ivTip.setImageDrawable(getResources().getDrawable(R.mipmap.icon_custom_wen));
                                break;
                            default:
                                ivTip.setImageDrawable(null);
                        }
                        break;
                }
            }
        };
        // Shown in place of rows while beanExList is empty.
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        mainList.setAdapter(mainAdapter);

        // Reaching the list end calls httpGet with the current pageNo, which each reply has
        // already advanced.
        mainAdapter.setOnLoadMoreListener(() -> httpGet(), mainList);
        httpGet();
    }

    /**
     * Next page to request; starts at 1, grows by one per successful reply and is never reset
     * here, so only the first reply clears the list.
     */
    private int pageNo = 1;

    private void httpGet() {
        // Month and type are sent with the page as a string, e.g. the second request sends "2".
        mPresenter.mRxManager.add(mPresenter.mModel.monthDataList(getIntent().getStringExtra("date"), type, pageNo + ""), new SimpleSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject json) {
                // Only the first page replaces the list; later pages append to it.
                if (pageNo == 1) {
                    beanExList.clear();
                }

                // Advanced before parsing, so a reply whose "list" is not an array still moves
                // paging on.
                pageNo++;
                // The footer is first marked ended; a non-empty page below calls loadMoreComplete
                // so loading can continue.
                mainAdapter.loadMoreEnd();

                // The four cases differ only in layout and bean class, and each pair must match
                // the casts in convert: "1" CustomBean, "2" BuyCarBean, "3" OrderBean, "4"
                // ReportContractBean.
                switch (type) {
                    case "1":
                        if (json.get("list").isJsonArray()) {
                            JsonArray jsonArray = json.get("list").getAsJsonArray();
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                beanExList.add(new MultiItemBeanEx(R.layout.item_normal_text_list).setBean(gson.fromJson(jsonArray.get(i), CustomBean.class)));
                            }
                            // An empty page stops paging for good: the footer shows the end and
                            // load-more is disabled. Example: page 1 with ten rows keeps loading,
                            // and an empty page 2 ends it.
                            if (jsonArray.size() != 0) {
                                mainAdapter.loadMoreComplete();
                            } else {
                                mainAdapter.loadMoreEnd();
                                mainAdapter.setEnableLoadMore(false);
                            }
                        } else {
                            // A "list" that is not an array, such as JSON null, ends paging the
                            // same way as an empty page.
                            mainAdapter.loadMoreEnd();
                            mainAdapter.setEnableLoadMore(false);
                        }
                        break;
                    case "2":
                        if (json.get("list").isJsonArray()) {
                            JsonArray jsonArray = json.get("list").getAsJsonArray();
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                beanExList.add(new MultiItemBeanEx(R.layout.item_intention_list).setBean(gson.fromJson(jsonArray.get(i), BuyCarBean.class)));
                            }
                            if (jsonArray.size() != 0) {
                                mainAdapter.loadMoreComplete();
                            } else {
                                mainAdapter.loadMoreEnd();
                                mainAdapter.setEnableLoadMore(false);
                            }
                        } else {
                            mainAdapter.loadMoreEnd();
                            mainAdapter.setEnableLoadMore(false);
                        }
                        break;
                    case "3":
                        if (json.get("list").isJsonArray()) {
                            JsonArray jsonArray = json.get("list").getAsJsonArray();
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                beanExList.add(new MultiItemBeanEx(R.layout.item_order_list).setBean(gson.fromJson(jsonArray.get(i), OrderBean.class)));
                            }
                            if (jsonArray.size() != 0) {
                                mainAdapter.loadMoreComplete();
                            } else {
                                mainAdapter.loadMoreEnd();
                                mainAdapter.setEnableLoadMore(false);
                            }
                        } else {
                            mainAdapter.loadMoreEnd();
                            mainAdapter.setEnableLoadMore(false);
                        }
                        break;
                    case "4":
                        if (json.get("list").isJsonArray()) {
                            JsonArray jsonArray = json.get("list").getAsJsonArray();
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                beanExList.add(new MultiItemBeanEx(R.layout.item_approve_list).setBean(gson.fromJson(jsonArray.get(i), ReportContractBean.class)));
                            }
                            if (jsonArray.size() != 0) {
                                mainAdapter.loadMoreComplete();
                            } else {
                                mainAdapter.loadMoreEnd();
                                mainAdapter.setEnableLoadMore(false);
                            }
                        } else {
                            mainAdapter.loadMoreEnd();
                            mainAdapter.setEnableLoadMore(false);
                        }
                        break;
                }

                // One full refresh after all rows of this page are added.
                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable t) {
                // The page is not advanced, so tapping the footer asks for it again.
                super.onError(t);
                // Marks the footer as failed instead of ended, so loading can be retried.
                mainAdapter.loadMoreFail();
            }
        });
    }
}
