/*
 * Shows the plate-registration progress for one order car, whose id comes from the intent extra
 * "id", across three radio tabs. The first and third tabs show the inventory record and its stock
 * applications, and the second tab shows the plate-handling status. On start the chassis and
 * engine numbers are fetched once. After that, httpGet picks a request by the checked tab, stores
 * the reply in jsonObject, rebuilds beanExList, and the adapter renders rows through
 * initInventory, initFinance or a confirm button. isApply and isInto, read from licenseInfo,
 * decide whether the second and third tabs may be opened, and laseSelect holds the tab to restore
 * when a switch is refused.
 */
package com.cytenix.fxcar.buycar.progress;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.ApproveBean;
import com.cytenix.fxcar.bean.BuyCarBean;
import com.cytenix.fxcar.bean.InventoryBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.bean.VerificationBean;
import com.cytenix.fxcar.buycar.data.DataListActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.stock.EditStockActivity;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.AlertDialog;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的车牌-车辆上牌处理详情
 */

public class NewLicensePlateActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.rg_main)
    RadioGroup mainRadio;
    @BindView(R.id.main_list)
    RecyclerView mainList;

    private MultiItemAdapter mainAdapter;
    /**
     * Backing list for mainAdapter; each item's type is a layout id that convert switches on.
     * Every successful response clears and refills it.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();

    /**
     * Last response from whichever request ran: an inventory record on tabs one and three, license
     * info on tab two. The render methods and httpPost read it, so they rely on it matching the
     * checked tab.
     */
    private JsonObject jsonObject;
    /**
     * Stays empty until dataPrepareInfo answers, and onStart uses that emptiness to decide whether
     * to fetch the numbers first.
     */
    private String chassisNumber = "";
    private String engineNo = "";
    /**
     * Collects request fields: order_car_id at setup, then inventory_id, empty reason and remark,
     * and type "2" or "3" when an inventory response offers a button.
     */
    private HttpMap httpMap = HttpMap.init();
    /**
     * Tab id that mainRadio.check restores when a switch is refused; it is updated only after a
     * switch is allowed.
     */
    private int laseSelect = R.id.radio_button_first;
    /**
     * Both flags stay -1 until a licenseInfo reply arrives; only the value 1 unlocks the matching
     * tab, so they stay locked before then.
     */
    private int isApply = -1;
    private int isInto = -1;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_new_license_plate;
    }

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("车辆上牌");
        mainRefresh.setOnRefreshListener(this);
        // The same "id" extra is reread by every request below.
        httpMap.put("order_car_id", getIntent().getStringExtra("id"));

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15)));
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                // Each bind adds click listeners and, in initInventory, child views to ll_layout,
                // so rows are not recycled and a reused holder cannot carry over views from an
                // earlier bind.
                helper.setIsRecyclable(false);
                int resourceId = item.getItemType();
                switch (resourceId) {
                    case R.layout.item_finance_first:
                        initFinance(helper);
                        break;
                    case R.layout.item_inventory_list:
                        initInventory(helper);
                        break;
                    case R.layout.item_confirm_button:
                        super.convert(helper, item);
                        // httpPost decides what to do from the checked tab, not from the button's
                        // label.
                        helper.getView(R.id.confirm).setOnClickListener(v -> {
                            httpPost();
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
        // onStart runs each time the activity becomes visible, so returning from EditStockActivity
        // reloads the data. Only the first start fetches the chassis and engine numbers, which
        // carInventoryApplyList needs.
        if (TextUtils.isEmpty(chassisNumber)) {
            mPresenter.mRxManager.add(mPresenter.mModel.dataPrepareInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {
                @Override
                public void onNext(JsonObject jsonObject) {
                    VerificationBean bean = new Gson().fromJson(jsonObject, VerificationBean.class);
                    chassisNumber = bean.getChassisNumber();
                    engineNo = bean.getEngineNo();
                    httpGet();
                }
            });
        } else {
            httpGet();
        }
    }

    /**
     * The radio button is already checked when this runs, so a refused switch must check
     * laseSelect again to undo it.
     */
    @OnClick({R.id.radio_button_first, R.id.radio_button_second, R.id.radio_button_third})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radio_button_first:
                httpGet();
                laseSelect = R.id.radio_button_first;
                break;
            case R.id.radio_button_second:
                // Example: with isApply at 0 or still -1, tapping the second tab shows a dialog
                // asking to finish the stock-out application first, and the group returns to the
                // earlier tab.
                if (isApply == 1) {
                    laseSelect = R.id.radio_button_second;
                    httpGet();
                } else {
                    AlertDialog dialog = new AlertDialog("请先完成出库申请", "");
                    dialog.setNoCancel(true);
                    dialog.show(getSupportFragmentManager());
                    mainRadio.check(laseSelect);
                }
                break;
            case R.id.radio_button_third:
                // Same gate for the third tab, driven by isInto; the dialog asks to finish plate
                // registration first.
                if (isInto == 1) {
                    laseSelect = R.id.radio_button_third;
                    httpGet();
                } else {
                    AlertDialog dialog = new AlertDialog("请先完成车辆上牌", "");
                    dialog.setNoCancel(true);
                    dialog.show(getSupportFragmentManager());
                    mainRadio.check(laseSelect);
                }
                break;
        }
    }

    private void httpGet() {
        // The checked button decides the request, so callers must set the checked state before
        // calling.
        switch (mainRadio.getCheckedRadioButtonId()) {
            case R.id.radio_button_first:
            case R.id.radio_button_third:
                // Tabs one and three chain two requests. progressCarInfo supplies applyLicense,
                // then the inventory lookup by chassis and engine number updates the UI inside the
                // inner callback.
                mPresenter.mRxManager.add(mPresenter.mModel.progressCarInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<BuyCarBean>(mContext) {
                    @Override
                    public void onNext(BuyCarBean bean) {
                        mPresenter.mRxManager.add(mPresenter.mModel.carInventoryApplyList(chassisNumber, engineNo), new SimpleSubscriber<JsonObject>(mContext) {
                            @Override
                            public void onNext(JsonObject jsonObject) {
                                mainRefresh.setRefreshing(false);
                                NewLicensePlateActivity.this.jsonObject = jsonObject;
                                httpMap.put("inventory_id", jsonObject.get("id").getAsString());
                                httpMap.put("reason", "");
                                httpMap.put("remark", "");
                                beanExList.clear();
                                beanExList.add(new MultiItemBeanEx(R.layout.item_inventory_list));

                                // The checked tab is tested again here because it may change while
                                // the requests run. Example: applyLicense 4 with button_status 1
                                // adds a stock-out button only on tab one. applyLicense 5 with
                                // button_status 2 adds a stock-in button only on tab three.
                                if (bean.getApplyLicense() == 4 && 1 == jsonObject.get("button_status").getAsInt() && mainRadio.getCheckedRadioButtonId() == R.id.radio_button_first) {
                                    httpMap.put("type", "2");
                                    beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("申请出库", "1")));
                                }
                                if (bean.getApplyLicense() == 5 && 2 == jsonObject.get("button_status").getAsInt() && mainRadio.getCheckedRadioButtonId() == R.id.radio_button_third) {
                                    httpMap.put("type", "3");
                                    beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("申请入库", "1")));
                                }
                                mainAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                mainRefresh.setRefreshing(false);
                            }
                        });
                    }
                });
                break;
            case R.id.radio_button_second:
                // Tab two reads licenseInfo, which also refreshes the isApply and isInto gates.
                mPresenter.mRxManager.add(mPresenter.mModel.licenseInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        isApply = jsonObject.get("is_apply").getAsInt();
                        isInto = jsonObject.get("is_into").getAsInt();
                        mainRefresh.setRefreshing(false);
                        NewLicensePlateActivity.this.jsonObject = jsonObject;
                        beanExList.clear();
                        beanExList.add(new MultiItemBeanEx(R.layout.item_finance_first));
                        // apply_license "1" adds a start-handling button; "2" (in progress) or "5"
                        // (rejected) adds a handling-complete button; any other value shows the
                        // card alone.
                        if ("1".equals(NewLicensePlateActivity.this.jsonObject.get("apply_license").getAsString())) {
                            //待办理
                            beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("开始办理", "")));
                        } else if ("2".equals(NewLicensePlateActivity.this.jsonObject.get("apply_license").getAsString()) || "5".equals(NewLicensePlateActivity.this.jsonObject.get("apply_license").getAsString())) {
                            //办理中或已驳回
                            beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("办理完成", "")));
                        }
                        mainAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mainRefresh.setRefreshing(false);
                    }
                });
                // The return skips refreshStatus, because this reply has already updated the
                // gates; with no tab checked nothing is requested.
                return;
            default:
                return;
        }
        // Inventory replies carry no gate flags, so tabs one and three fetch them separately.
        refreshStatus();
    }

    private void refreshStatus() {
        // Updates only the gate flags and touches no views.
        mPresenter.mRxManager.add(mPresenter.mModel.licenseInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                isApply = jsonObject.get("is_apply").getAsInt();
                isInto = jsonObject.get("is_into").getAsInt();
            }
        });
    }

    @Override
    public void onRefresh() {
        httpGet();
    }

    private void httpPost() {
        // Tabs one and three open the stock editor for this inventory record, with isOver set when
        // the record status is 2 (in stock). Tab two posts the current step.
        if (mainRadio.getCheckedRadioButtonId() == R.id.radio_button_first || mainRadio.getCheckedRadioButtonId() == R.id.radio_button_third) {
            Intent intent = new Intent(mContext, EditStockActivity.class);
            intent.putExtra("inventory_id", jsonObject.get("id").getAsString());
            intent.putExtra("chassisNumber", chassisNumber);
            intent.putExtra("engineNo", engineNo);
            intent.putExtra("isOver", 2 == jsonObject.get("status").getAsInt());
            startActivity(intent);
        } else {
            // The step is sent as apply_license, except that a rejected 5 is sent as "2". So "1"
            // posts "1", "2" posts "2" and "5" posts "2". On success a toast appears and the tab
            // reloads.
            mPresenter.mRxManager.add(mPresenter.mModel.licensePost(getIntent().getStringExtra("id"), "5".equals(jsonObject.get("apply_license").getAsString()) ? "2" : jsonObject.get("apply_license").getAsString()), new SimpleSubscriber() {
                @Override
                public void onNext(Object o) {
                    ToastUtils.showShort("提交成功");
                    httpGet();
                }
            });
        }
    }

    /**
     * Renders the license-status card from the tab-two response, hiding the second detail row.
     */
    private void initFinance(BaseViewHolder helper) {
        TextView textView = helper.getView(R.id.tv_context);
        helper.getView(R.id.ll_layout_2).setVisibility(View.GONE);
        helper.<TextView>getView(R.id.tv_tip_1).setText("上牌代理：");
        helper.<TextView>getView(R.id.tv_service_name).setText("  车辆上牌");
        // If service_name is absent or JSON null, the exception is swallowed and the field keeps
        // its layout text.
        try {
            helper.<TextView>getView(R.id.tv_context_1).setText(jsonObject.get("service_name").getAsString());
        } catch (Exception e) {
        }

        // Maps apply_license 0 to 5 to status labels; other values leave the text unchanged.
        switch (jsonObject.get("apply_license").getAsInt()) {
            case 0:
                textView.setText("未开始");
                break;
            case 1:
                textView.setText("待办理");
                break;
            case 2:
                textView.setText("办理中");
                break;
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
        // Shows the data section only from apply_license 2 onward.
        helper.getView(R.id.ll_data).setVisibility(jsonObject.get("apply_license").getAsInt() > 1 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ll_layout).setOnClickListener(v -> {
            Intent intent = new Intent(this, DataListActivity.class);
            intent.putExtra("id", getIntent().getStringExtra("id"));
            intent.putExtra("title", "车辆上牌");
            startActivity(intent);
        });
        // Only a rejected status (5) parses the "check" object to show the approval result.
        if (jsonObject.get("apply_license").getAsInt() == 5) {
            ApproveBean approvebean = new Gson().fromJson(jsonObject.get("check"), ApproveBean.class);
            TextView tvDetail = helper.getView(R.id.tv_detail);
            NormalUtil.setApproveResult(tvDetail, approvebean, jsonObject.get("apply_license").getAsInt() == 5);
        }

        // tv_url appears only when data_items is an empty array; a non-array leaves it as it was.
        if (jsonObject.get("data_items").isJsonArray()) {
            helper.getView(R.id.tv_url).setVisibility(jsonObject.get("data_items").getAsJsonArray().size() == 0 ? View.VISIBLE : View.GONE);
        }
        if (jsonObject.get("data_items").isJsonArray()) {
            JsonArray items = jsonObject.get("data_items").getAsJsonArray();
            String itemsText = "";
            // Joins the items with "|": ["a","b"] gives "a|b|", and the trailing bar is then
            // removed, leaving "a|b".
            for (int i = 0; i < items.size(); i++) {
                itemsText += items.get(i).getAsString();
                itemsText += "|";
            }
            if (itemsText.endsWith("|")) {
                itemsText = itemsText.substring(0, itemsText.length() - 1);
            }
            helper.<TextView>getView(R.id.tv_data_context).setText(itemsText);
        }
        // Hidden whenever the joined text is empty, including when data_items was not an array.
        helper.getView(R.id.tv_data_context).setVisibility(helper.<TextView>getView(R.id.tv_data_context).getText().length() == 0 ? View.GONE : View.VISIBLE);
    }

    private void initInventory(BaseViewHolder helper) {
        // Fills the inventory card; status 1, 2 and 3 get labels, and other values keep the layout
        // text.
        ImageLoader.getInstance().displayImageByAll(mContext, jsonObject.get("logo").getAsString(), helper.getView(R.id.iv_head));
        helper.<TextView>getView(R.id.tv_name).setText(jsonObject.get("series_name").getAsString());
        helper.<TextView>getView(R.id.tv_context).setText(jsonObject.get("spec_name").getAsString());
        helper.<TextView>getView(R.id.tv_context_1).setText(jsonObject.get("chassis_number").getAsString());
        helper.<TextView>getView(R.id.tv_context_2).setText(jsonObject.get("engine_no").getAsString());
        switch (jsonObject.get("status").getAsInt()) {
            case 1:
                helper.<TextView>getView(R.id.tv_status).setText("待入库");
                break;
            case 2:
                helper.<TextView>getView(R.id.tv_status).setText("已入库");
                break;
            case 3:
                helper.<TextView>getView(R.id.tv_status).setText("已出库");
                break;
        }
        // The application list stays hidden when apply_list is missing as an array or empty.
        if (!jsonObject.get("apply_list").isJsonArray() || jsonObject.get("apply_list").getAsJsonArray().size() == 0) {
            return;
        }
        LinearLayout layout = helper.getView(R.id.ll_layout);
        layout.setVisibility(View.VISIBLE);
        JsonArray array = jsonObject.get("apply_list").getAsJsonArray();
        Gson gson = new Gson();
        for (int i = 0; i < array.size(); i++) {
            InventoryBean bean = gson.fromJson(array.get(i), InventoryBean.class);
            // Inflates one row per application, with no parent, before adding it to ll_layout.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_inventory_apply_list, null, false);
            ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getTypeText());
            ((TextView) view.findViewById(R.id.tv_status)).setText(bean.getStatusText());
            ((TextView) view.findViewById(R.id.tv_time)).setText(bean.getTime());
            // The last row hides its separator line.
            if (i == array.size() - 1) {
                view.findViewById(R.id.fl_line).setVisibility(View.GONE);
            }
            // Each row captures its own bean and opens the editor for that application; isOver is
            // true when its type is "2".
            view.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, EditStockActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("inventory_id", jsonObject.get("id").getAsString());
                intent.putExtra("chassisNumber", chassisNumber);
                intent.putExtra("engineNo", engineNo);
                intent.putExtra("isOver", "2".equals(bean.getType()));
                startActivity(intent);
            });
            layout.addView(view);
        }
    }
}
