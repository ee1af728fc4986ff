/*
 * Drives a three-tab car handover screen for one order car, whose id arrives as the "id" intent
 * extra. The checked radio button picks which request httpGet sends: data-preparation info, the
 * inventory apply list, or handover info. Each response replaces the shared jsonObject and
 * rebuilds beanExList, and the main adapter renders those rows by layout type. Confirm buttons
 * route to httpPost, which branches on the same checked tab to submit preparation, open stock
 * editing, or post the handover form gathered in httpMap and editMap. Moving to the second and
 * third tabs is gated by outboundStatus and handoverStatus, and every successful submit reloads
 * through httpGet.
 */
package com.cytenix.fxcar.buycar.progress;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.baselibrary.util.PhotoUtil;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.DataBean;
import com.cytenix.fxcar.bean.InventoryBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.bean.VerificationBean;
import com.cytenix.fxcar.buycar.contract.EvidenceUploadActivity;
import com.cytenix.fxcar.buycar.data.DataUploadActivity;
import com.cytenix.fxcar.buycar.data.OtherDataListActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.stock.EditStockActivity;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.util.TimeUtil;
import com.cytenix.fxcar.widget.AlertDialog;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every request is registered with mPresenter.mRxManager together with a SimpleSubscriber, and the
 * callbacks write results back into this activity's fields and list.
 */
public class HandoverActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rg_main)
    RadioGroup mainRadio;
    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    /**
     * Outer list adapter; its convert switches on the layout id that each MultiItemBeanEx carries
     * as its item type.
     */
    private MultiItemAdapter mainAdapter;
    /**
     * Rows of the outer list, cleared and refilled by each httpGet response before
     * notifyDataSetChanged.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();
    /**
     * Latest response of whichever tab loaded last; the init methods and click handlers read their
     * keys from it, so what they find depends on which request filled it.
     */
    private JsonObject jsonObject;
    /**
     * Taken from cert_data.other_num; keeps its previous value when cert_data is JSON null.
     */
    private int otherNum = 0;
    /**
     * Notified in onActivityResult after an uploaded image uri is added to imageList.
     */
    private BaseQuickAdapter baseQuickAdapter;
    /**
     * Uploaded image uris, newest first; httpPost joins the non-empty ones into image_urls when
     * the handover is submitted.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Edit fields whose trimmed text httpPost copies into httpMap under their key;
     * initHandoverOver registers the remark field under "remark".
     */
    private Map<String, EditText> editMap = new HashMap<>();
    /**
     * Parameters for the handover confirm post. It lives as long as the activity, so order_car_id,
     * the picked a_date and a_time, give_url and the inventory fields set by the second tab
     * persist across tab switches and rebinds.
     */
    private HttpMap httpMap = HttpMap.init();
    /**
     * Filled each time the head row binds and sent with the second tab's inventory request, so
     * that request uses the initial empty strings until a head row from the first or third tab has
     * been bound.
     */
    private String chassisNumber = "";
    private String engineNo = "";
    /**
     * Last accepted tab; a refused tab click re-checks it so the radio group snaps back.
     */
    private int laseSelect = R.id.radio_button_first;
    /**
     * Both statuses start at -1 until a data-preparation response arrives; with -1, onClick
     * refuses the second tab (needs exactly 1) and the third (needs at least 1).
     */
    private int outboundStatus = -1;
    private int handoverStatus = -1;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_handover;
    }

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("交车服务");
        mainRefresh.setOnRefreshListener(this);
        // order_car_id is put once here and stays in httpMap for every handover submit.
        httpMap.put("order_car_id", getIntent().getStringExtra("id"));
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // Spacing values are given in dp and converted to pixels for the screen density, e.g. 15dp
        // becomes 45px at density 3.
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15)));
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                // Holders are marked not recyclable, so a bound row is not reused for another
                // position.
                helper.setIsRecyclable(false);
                switch (item.getItemType()) {
                    case R.layout.item_pay_evidence_confirm:
                        initPayEvidence(helper);
                        break;
                    case R.layout.item_handover_head:
                        initHandoverHead(helper, item);
                        break;
                    case R.layout.item_handover_over:
                        initHandoverOver(helper);
                        break;
                    case R.layout.item_confirm_button:
                        super.convert(helper, item);
                        // Falls back to "1" when the bean is missing or not a SimpleTextBean,
                        // which takes the default branch below and wires the button to httpPost.
                        String text = "1";
                        try {
                            text = ((SimpleTextBean) item.getBean()).getValue();
                        } catch (Exception ignored) {
                        }
                        // "2" and "3" restyle the button as a white secondary button and fall
                        // through to attach a download handler; any other value attaches httpPost
                        // and returns early.
                        switch (text) {
                            case "2":
                            case "3":
                                Button button = helper.getView(R.id.confirm);
                                button.setTextColor(getResources().getColor(R.color.black3));
                                button.setBackground(getResources().getDrawable(R.drawable.rect_white_radius_10dp));
                                break;
                            default:
                                helper.getView(R.id.confirm).setOnClickListener(v -> httpPost());
                                return;
                        }
                        // Both downloads take the url from jsonObject.file and start only when
                        // NormalUtil.writeCheck returns true; "2" saves the handover list,
                        // otherwise the confirmation sheet.
                        if ("2".equals(text)) {
                            helper.getView(R.id.confirm).setOnClickListener(v -> {
                                try {
                                    if (NormalUtil.writeCheck(HandoverActivity.this)) {
                                        NormalUtil.downloadFile(mContext, jsonObject.get("file").getAsString(), "交接清单");
                                        ToastUtils.showShort("交接清单已开始下载");
                                    }
                                } catch (Exception e) {
                                }
                            });
                        } else {
                            helper.getView(R.id.confirm).setOnClickListener(v -> {
                                try {
                                    if (NormalUtil.writeCheck(HandoverActivity.this)) {
                                        NormalUtil.downloadFile(mContext, jsonObject.get("file").getAsString(), "确认单");
                                        ToastUtils.showShort("确认单已开始下载");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                        break;
                    case R.layout.item_handover_serve:
                        initHandoverServe(helper);
                        break;
                    case R.layout.item_inventory_list:
                        initInventory(helper);
                        break;
                }
            }
        };
        // Binding after the adapter is built, so the list shows beanExList from the first notify
        // on.
        mainAdapter.bindToRecyclerView(mainList);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the activity becomes visible, so returning from the upload and stock
        // screens reloads the current tab.
        httpGet();
    }

    private void httpPost() {
        // Branches on the checked tab, which is the tab whose list holds the tapped button.
        switch (mainRadio.getCheckedRadioButtonId()) {
            case R.id.radio_button_first:
                // First tab submits data preparation, then reloads; the confirm button then
                // disappears once data_prepare_status reaches 2.
                mPresenter.mRxManager.add(
                        mPresenter.mModel.saveDataPrepare(getIntent().getStringExtra("id")),
                        new SimpleSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showShort("提交成功");
                                httpGet();
                            }
                        });
                break;
            case R.id.radio_button_second:
                // Second tab posts nothing and opens stock editing; the inventory id and status
                // come from the inventory response now in jsonObject, and isOver is true when
                // status is 2.
                Intent intent = new Intent(mContext, EditStockActivity.class);
                intent.putExtra("inventory_id", jsonObject.get("id").getAsString());
                intent.putExtra("chassisNumber", chassisNumber);
                intent.putExtra("engineNo", engineNo);
                intent.putExtra("isOver", 2 == jsonObject.get("status").getAsInt());
                startActivity(intent);
                break;
            case R.id.radio_button_third:
                //交接确认
                httpMap.put("give_time", httpMap.get("a_date").toString() + " " + httpMap.get("a_time").toString());
                // The edit fields' current text overwrites same-named keys, so the typed remark
                // replaces the empty remark the second tab stored.
                for (String key : editMap.keySet()) {
                    httpMap.put(key, editMap.get(key).getText().toString().trim());
                }
                // Example: imageList ["b", "", "a"] builds "b,a,", and the trailing comma is cut
                // to give "b,a".
                String images = "";
                for (String s : imageList) {
                    if (!TextUtils.isEmpty(s))
                        images += s + ",";
                }
                // When every entry is empty, nothing ends with a comma and image_urls is not put
                // at all.
                if (images.endsWith(",")) {
                    images = images.substring(0, images.length() - 1);
                    httpMap.put("image_urls", images);
                }
                // Posts the whole httpMap, which may also hold inventory_id, reason and type left
                // there by the second tab.
                mPresenter.mRxManager.add(
                        mPresenter.mModel.giveConfirm(httpMap),
                        new SimpleSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showShort("提交成功");
                                httpGet();
                            }
                        });
                break;
        }
    }

    @OnClick({R.id.radio_button_first, R.id.radio_button_second, R.id.radio_button_third})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radio_button_first:
                httpGet();
                laseSelect = R.id.radio_button_first;
                break;
            case R.id.radio_button_second:
                // The second tab opens only when outboundStatus is exactly 1.
                if (outboundStatus == 1) {
                    laseSelect = R.id.radio_button_second;
                    httpGet();
                } else {
                    AlertDialog alertDialog = new AlertDialog("请先备齐交接资料", "");
                    alertDialog.setNoCancel(true);
                    alertDialog.show(getSupportFragmentManager());
                    mainRadio.check(laseSelect);
                }
                break;
            case R.id.radio_button_third:
                // The third tab is refused while handoverStatus is below 1, including the initial
                // -1.
                if (handoverStatus < 1) {
                    AlertDialog alertDialog = new AlertDialog("请先完成出库申请", "");
                    alertDialog.setNoCancel(true);
                    alertDialog.show(getSupportFragmentManager());
                    mainRadio.check(laseSelect);
                } else {
                    laseSelect = R.id.radio_button_third;
                    httpGet();
                }
                break;
        }
    }

    private void httpGet() {

        // Each branch requests the data for the checked tab and, on error, only stops the refresh
        // spinner after the base handling.
        switch (mainRadio.getCheckedRadioButtonId()) {
            case R.id.radio_button_first:
                mPresenter.mRxManager.add(
                        mPresenter.mModel.dataPrepareInfo(getIntent().getStringExtra("id")),
                        new SimpleSubscriber<JsonObject>(mContext) {
                            @Override
                            public void onNext(JsonObject jsonObject) {
                                // Stops the swipe spinner started by onRefresh.
                                mainRefresh.setRefreshing(false);
                                // Stored before notify so initHandoverHead and initHandoverServe
                                // can read status and cert_data when the rows bind.
                                HandoverActivity.this.jsonObject = jsonObject;

                                Gson gson = new Gson();
                                beanExList.clear();
                                // Gson maps the whole response onto VerificationBean for the head
                                // row.
                                beanExList.add(new MultiItemBeanEx(R.layout.item_handover_head).setBean(gson.fromJson(jsonObject, VerificationBean.class)));
                                beanExList.add(new MultiItemBeanEx(R.layout.item_handover_serve));
                                // The outbound-apply button is added only while
                                // data_prepare_status is 0 or 1, that is below 2.
                                if (jsonObject.get("data_prepare_status").getAsInt() < 2)
                                    beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("确定交接资料已备齐，申请车辆出库", "1")));
                                mainAdapter.notifyDataSetChanged();
                                // Cached for the tab gates in onClick.
                                outboundStatus = jsonObject.get("outbound_status").getAsInt();
                                handoverStatus = jsonObject.get("handover_status").getAsInt();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                mainRefresh.setRefreshing(false);
                            }
                        });
                break;
            case R.id.radio_button_second:
                // Two requests go out: this one rebuilds the list, and the second only refreshes
                // the gate statuses without a progress context.
                mPresenter.mRxManager.add(
                        mPresenter.mModel.carInventoryApplyList(chassisNumber, engineNo),
                        new SimpleSubscriber<JsonObject>(mContext) {
                            @Override
                            public void onNext(JsonObject jsonObject) {
                                mainRefresh.setRefreshing(false);
                                HandoverActivity.this.jsonObject = jsonObject;

                                // inventory_id and the empty reason and remark stay in httpMap and
                                // are later sent with the handover confirm post.
                                httpMap.put("inventory_id", jsonObject.get("id").getAsString());
                                httpMap.put("reason", "");
                                httpMap.put("remark", "");

                                beanExList.clear();
                                beanExList.add(new MultiItemBeanEx(R.layout.item_inventory_list));

                                // button_status 1 sets type "2" with an outbound-apply button, 2
                                // sets type "3" with an inbound-apply button, and any other value
                                // adds no button and leaves the earlier type in httpMap.
                                if (1 == jsonObject.get("button_status").getAsInt()) {
                                    httpMap.put("type", "2");
                                    beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("申请出库", "1")));
                                } else if (2 == jsonObject.get("button_status").getAsInt()) {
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
                // Refreshes outboundStatus and handoverStatus so the gates reflect changes made on
                // the stock screen.
                mPresenter.mRxManager.add(
                        mPresenter.mModel.dataPrepareInfo(getIntent().getStringExtra("id")),
                        new SimpleSubscriber<JsonObject>() {
                            @Override
                            public void onNext(JsonObject jsonObject) {
                                outboundStatus = jsonObject.get("outbound_status").getAsInt();
                                handoverStatus = jsonObject.get("handover_status").getAsInt();
                            }
                        });
                break;
            case R.id.radio_button_third:
                // Third tab loads the handover info for the same order car id.
                mPresenter.mRxManager.add(
                        mPresenter.mModel.giveInfo(getIntent().getStringExtra("id")),
                        new SimpleSubscriber<JsonObject>(mContext) {
                            @Override
                            public void onNext(JsonObject jsonObject) {
                                mainRefresh.setRefreshing(false);
                                HandoverActivity.this.jsonObject = jsonObject;

                                Gson gson = new Gson();
                                beanExList.clear();
                                beanExList.add(new MultiItemBeanEx(R.layout.item_handover_head).setBean(gson.fromJson(jsonObject, VerificationBean.class)));

                                // handover_status 1 adds the form, a submit button ("1") and a
                                // download button ("2"); 2 adds the recorded evidence; any other
                                // value leaves only the head row.
                                switch (jsonObject.get("handover_status").getAsInt()) {
                                    case 1:
                                        beanExList.add(new MultiItemBeanEx(R.layout.item_handover_over));
                                        beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("确定已交接", "1")));
                                        beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("下载交接清单，与客户交接确认", "2")));
                                        break;
                                    case 2:
                                        //交车凭证
                                        beanExList.add(new MultiItemBeanEx(R.layout.item_pay_evidence_confirm));
                                        break;
                                }
                                mainAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                mainRefresh.setRefreshing(false);
                            }
                        });
                break;
        }
    }

    private void initHandoverHead(BaseViewHolder helper, MultiItemBeanEx item) {
        // The head row serves the first and third tabs, and the status label below depends on
        // which of them is checked.
        VerificationBean verificationBean = (VerificationBean) item.getBean();
        // Any exception here, such as a missing or JSON-null status, is swallowed and leaves the
        // label as the layout set it; the fields below still fill.
        try {
            // The second tab has no case here because its list never contains a head row.
            switch (mainRadio.getCheckedRadioButtonId()) {
                case R.id.radio_button_first:
                    // data_prepare_status 0, 1 and 2 map to not started, awaiting confirmation and
                    // confirmed; other values leave the label unchanged.
                    switch (jsonObject.get("data_prepare_status").getAsInt()) {
                        case 0:
                            ((TextView) helper.getView(R.id.tv_context)).setText("未开始");
                            break;
                        case 1:
                            ((TextView) helper.getView(R.id.tv_context)).setText("待确认");
                            break;
                        case 2:
                            ((TextView) helper.getView(R.id.tv_context)).setText("已确认");
                            break;
                    }
                    break;
                case R.id.radio_button_third:
                    // handover_status 0, 1 and 2 map to not started, awaiting handover and handed
                    // over.
                    switch (jsonObject.get("handover_status").getAsInt()) {
                        case 0:
                            ((TextView) helper.getView(R.id.tv_context)).setText("未开始");
                            break;
                        case 1:
                            ((TextView) helper.getView(R.id.tv_context)).setText("待交接");
                            break;
                        case 2:
                            ((TextView) helper.getView(R.id.tv_context)).setText("已交接");
                            break;
                    }
                    break;
            }
        } catch (Exception ignored) {
        }
        ImageLoader.getInstance().displayImageByAll(mContext, verificationBean.getLogo(), (ImageView) helper.getView(R.id.iv_head));
        ((TextView) helper.getView(R.id.tv_name)).setText(verificationBean.getSeriesName());
        ((TextView) helper.getView(R.id.tv_detail)).setText(verificationBean.getName());
        ((TextView) helper.getView(R.id.tv_context_1)).setText(verificationBean.getChassisNumber());
        ((TextView) helper.getView(R.id.tv_context_2)).setText(verificationBean.getEngineNo());
        // Caching these here is what feeds the second tab's inventory request and the stock
        // screens.
        chassisNumber = verificationBean.getChassisNumber();
        engineNo = verificationBean.getEngineNo();
    }

    private void initHandoverServe(BaseViewHolder helper) {
        // The nested list lives inside the serve row and gets a fresh adapter on every bind.
        RecyclerView serveList = (RecyclerView) helper.getView(R.id.main_list);
        // Not focusable, so it does not take focus from the outer list.
        serveList.setFocusableInTouchMode(false);
        serveList.setFocusable(false);
        serveList.setLayoutManager(new LinearLayoutManager(mContext));
        List<MultiItemBeanEx> beanExArrayList = new ArrayList<>();
        MultiItemAdapter adapter = new MultiItemAdapter(beanExArrayList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                helper.setIsRecyclable(false);
                switch (item.getItemType()) {
                    case R.layout.item_normal_data:
                        DataBean bean = (DataBean) item.getBean();
                        ((TextView) helper.getView(R.id.tv_tip)).setText(bean.getName());
                        ((TextView) helper.getView(R.id.tv_detail)).setText(bean.getState());
                        // Counts as uploaded only when the first content entry has non-empty data;
                        // a null or empty content list throws and lands in the catch, showing not
                        // uploaded in grey.
                        TextView status1 = helper.getView(R.id.tv_context);
                        try {
                            if (TextUtils.isEmpty(bean.getContent().get(0).getData()))
                                throw new Exception("未上传");
                            status1.setText("已上传");
                            status1.setTextColor(getResources().getColor(R.color.green));
                        } catch (Exception e1) {
                            status1.setText("未上传");
                            status1.setTextColor(getResources().getColor(R.color.black9));
                        }
                        // Tapping opens DataUploadActivity with this DataBean and the order ids;
                        // onStart reloads when the user comes back.
                        helper.getView(R.id.ll_layout).setOnClickListener(v -> {
                            Intent intent = new Intent(HandoverActivity.this, DataUploadActivity.class);
                            intent.putExtra("bean", bean);
                            intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                            intent.putExtra("id", getIntent().getStringExtra("id"));
                            intent.putExtra("title", "备齐资料");
                            startActivity(intent);
                        });
                        break;
                    // The other-data row opens the list of extra materials; e.g. other_num 3 shows
                    // the uploaded label followed by 3.
                    case R.layout.item_orther_data:
                        helper.getView(R.id.ll_layout).setOnClickListener(v -> {
                            Intent intent = new Intent(HandoverActivity.this, OtherDataListActivity.class);
                            intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                            intent.putExtra("id", getIntent().getStringExtra("id"));
                            intent.putExtra("title", "备齐资料");
                            startActivity(intent);
                        });

                        //0个未上传，大于0已经上传
                        if (otherNum == 0) {
                            ((TextView) helper.getView(R.id.tv_context)).setText("未上传");
                        } else {
                            ((TextView) helper.getView(R.id.tv_context)).setText("已上传" + otherNum + "张");
                        }
                        // The row's confirm button is hidden, leaving the whole row as the only
                        // tap target.
                        helper.getView(R.id.confirm).setVisibility(View.GONE);
                        break;
                }
            }
        };

        // When cert_data is JSON null only the other-data row is shown and otherNum keeps its
        // previous value.
        if (!jsonObject.get("cert_data").isJsonNull()) {
            Gson gson = new Gson();
            Log.d("ceshi", "dasda:" + ((jsonObject.get("cert_data") == null) ? "空" : "不空"));
            JsonObject cert_data = jsonObject.get("cert_data").getAsJsonObject();
            JsonObject json = cert_data.get("data").getAsJsonObject();
            // One row per key of cert_data.data, in the JSON object's key order.
            for (String s : json.keySet()) {
                beanExArrayList.add(new MultiItemBeanEx(R.layout.item_normal_data).setBean(gson.fromJson(json.get(s), DataBean.class)));
            }
            // Read after the loop, yet before binding, so the other-data row already sees the new
            // count.
            otherNum = cert_data.get("other_num").getAsInt();
        }
        // The other-data row is always last in the nested list.
        beanExArrayList.add(new MultiItemBeanEx(R.layout.item_orther_data));
        adapter.bindToRecyclerView(serveList);
    }

    //交接数据
    private void initHandoverOver(BaseViewHolder helper) {
        // The shared form layout is relabelled for handover use, and its reason and image rows are
        // hidden.
        helper.getView(R.id.ll_reason).setVisibility(View.GONE);
        ((TextView) helper.getView(R.id.tv_tip_1)).setText(" 交接信息");
        ((TextView) helper.getView(R.id.tv_tip_2)).setText("交接日期");
        ((TextView) helper.getView(R.id.tv_tip_3)).setText("交接时间");
        ((TextView) helper.getView(R.id.tv_car_tip)).setText("交接凭证");

        // The date picker stores a_date as yyyy-MM-dd for the request and shows yyyy.MM.dd on
        // screen.
        helper.getView(R.id.ll_date).setOnClickListener(v -> {
            TimeUtil.openTimePicker(mContext, (date, v12) -> {
                httpMap.put("a_date", NormalUtil.formatDate("yyyy-MM-dd", date));
                ((EditText) helper.getView(R.id.tv_date)).setText(NormalUtil.formatDate("yyyy.MM.dd", date));
            });
        });
        // The remark field is a new view on each rebind; text from the previous instance is copied
        // over before editMap points to the new one, so a typed remark survives
        // notifyDataSetChanged such as after the evidence upload returns.
        EditText oldRemark = editMap.get("remark");
        EditText remark = helper.getView(R.id.et_remark);
        if (oldRemark != null && oldRemark != remark) remark.setText(oldRemark.getText());
        editMap.put("remark", remark);
        // The time picker stores a_time as HH:mm:ss and shows HH:mm.
        helper.getView(R.id.ll_time).setOnClickListener(v -> {
            TimeUtil.openTimePickerHour(mContext, (date, v1) -> {
                httpMap.put("a_time", NormalUtil.formatDate("HH:mm:ss", date));
                ((EditText) helper.getView(R.id.tv_time)).setText(NormalUtil.formatDate("HH:mm", date));
            });
        });
        // Defaults to the current date only on first bind; later binds reformat the stored value
        // with a midnight time appended.
        if (!httpMap.containsKey("a_date")) {
            httpMap.put("a_date", NormalUtil.formatDate("yyyy-MM-dd", new Date()));
            ((EditText) helper.getView(R.id.tv_date)).setText(NormalUtil.formatDate("yyyy.MM.dd", new Date()));
        } else {
            ((EditText) helper.getView(R.id.tv_date)).setText(NormalUtil.formatDate("yyyy.MM.dd", httpMap.get("a_date").toString() + " 00:00:00"));
        }
        // substring(0, 5) trims the stored HH:mm:ss to HH:mm, e.g. "14:30:00" becomes "14:30".
        if (!httpMap.containsKey("a_time")) {
            httpMap.put("a_time", NormalUtil.formatDate("HH:mm:ss", new Date()));
            ((EditText) helper.getView(R.id.tv_time)).setText(NormalUtil.formatDate("HH:mm", new Date()));
        } else {
            ((EditText) helper.getView(R.id.tv_time)).setText(httpMap.get("a_time").toString().substring(0, 5));
        }
        // give_url is set in onActivityResult after the evidence upload screen returns.
        if (httpMap.containsKey("give_url")) {
            ((EditText) helper.getView(R.id.tv_data_name)).setText("已上传");
        }

        // Passes the current url, when there is one, to the evidence screen; request code 1001 is
        // what onActivityResult matches to store the returned url.
        helper.getView(R.id.cl_data).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, EvidenceUploadActivity.class);
            intent.putExtra("newTitle", "交接凭证");
            if (httpMap.containsKey("give_url")) {
                intent.putExtra("url", httpMap.get("give_url").toString());
            }
            intent.putExtra("newDetail", "交接凭证");
            startActivityForResult(intent, 1001);
        });

        helper.getView(R.id.ll_image).setVisibility(View.GONE);
    }

    //库存数据
    private void initInventory(BaseViewHolder helper) {
        // Reads the second tab's inventory response, so this row binds only after that response is
        // in jsonObject.
        ImageLoader.getInstance().displayImageByAll(mContext, jsonObject.get("logo").getAsString(), (ImageView) helper.getView(R.id.iv_head));
        ((TextView) helper.getView(R.id.tv_name)).setText(jsonObject.get("series_name").getAsString());
        ((TextView) helper.getView(R.id.tv_context)).setText(jsonObject.get("spec_name").getAsString());
        ((TextView) helper.getView(R.id.tv_context_1)).setText(jsonObject.get("chassis_number").getAsString());
        ((TextView) helper.getView(R.id.tv_context_2)).setText(jsonObject.get("engine_no").getAsString());

        // Status 1, 2 and 3 map to awaiting stock-in, in stock and out of stock; other values
        // leave the label unchanged.
        switch (jsonObject.get("status").getAsInt()) {
            case 1:
                ((TextView) helper.getView(R.id.tv_status)).setText("待入库");
                break;
            case 2:
                ((TextView) helper.getView(R.id.tv_status)).setText("已入库");
                break;
            case 3:
                ((TextView) helper.getView(R.id.tv_status)).setText("已出库");
                break;
        }
        // The application list is shown only when apply_list is a JSON array with at least one
        // entry.
        if (jsonObject.get("apply_list").isJsonArray() && jsonObject.get("apply_list").getAsJsonArray().size() != 0) {
            LinearLayout linearLayout = helper.getView(R.id.ll_layout);
            linearLayout.setVisibility(View.VISIBLE);

            JsonArray jsonArray = jsonObject.get("apply_list").getAsJsonArray();
            Gson gson = new Gson();
            // Each application is inflated as its own child view and appended to ll_layout.
            for (int i = 0; i < jsonArray.size(); i++) {
                final InventoryBean inventoryBean = gson.fromJson(jsonArray.get(i), InventoryBean.class);
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_inventory_apply_list, null, false);
                ((TextView) view.findViewById(R.id.tv_name)).setText(inventoryBean.getTypeText());
                ((TextView) view.findViewById(R.id.tv_status)).setText(inventoryBean.getStatusText());
                ((TextView) view.findViewById(R.id.tv_time)).setText(inventoryBean.getTime());
                // The divider is hidden on the last entry, so with 3 entries only the first two
                // show a line.
                if (i == jsonArray.size() - 1)
                    view.findViewById(R.id.fl_line).setVisibility(View.GONE);
                // Tapping opens stock editing for that application id; isOver is true when the
                // application's type is "2".
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, EditStockActivity.class);
                    intent.putExtra("id", inventoryBean.getId());
                    intent.putExtra("inventory_id", jsonObject.get("id").getAsString());
                    intent.putExtra("chassisNumber", chassisNumber);
                    intent.putExtra("engineNo", engineNo);
                    intent.putExtra("isOver", "2".equals(inventoryBean.getType()));
                    startActivity(intent);
                });
                linearLayout.addView(view);
            }
        }
    }

    //交车凭证确认
    private void initPayEvidence(BaseViewHolder helper) {
        ((TextView) helper.getView(R.id.tv_tip_1)).setText("交车日期：");
        // Hides the second row of the shared evidence layout.
        helper.getView(R.id.ll_layout_2).setVisibility(View.GONE);
        ((TextView) helper.getView(R.id.tv_url)).setText("交接凭证：");
        ((TextView) helper.getView(R.id.tv_tip_3)).setText("交接备注：");
        // Every value comes from give_car_data; the first missing field throws, is swallowed, and
        // leaves the rest as laid out.
        try {
            // The local jsonObject shadows the field and holds only the give_car_data object.
            JsonObject jsonObject = this.jsonObject.get("give_car_data").getAsJsonObject();
            ((TextView) helper.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy-MM-dd", jsonObject.get("give_time").getAsString()));
            ((TextView) helper.getView(R.id.tv_context_3)).setText(jsonObject.get("remark").getAsString());
            // The evidence image is loaded at the view's current size, center-cropped, with a
            // cross-fade.
            ImageView view = helper.getView(R.id.iv_image);
            Glide.with(mContext).load(jsonObject.get("give_url").getAsString())
                    .apply(new RequestOptions()
                            .override(view.getWidth(), view.getHeight())
                            .centerCrop())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(view);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ceshi", "requestCode=" + requestCode);
        Log.d("ceshi", "resultCode=" + resultCode);
        // A cancelled result is ignored for both the evidence upload and the photo path.
        if (resultCode == RESULT_CANCELED) return;
        // Storing the url and rebinding makes the form row show the uploaded label and reuse this
        // url next time.
        if (requestCode == 1001) {
            String url = data.getStringExtra("url");
            httpMap.put("give_url", url);
            mainAdapter.notifyDataSetChanged();
        }
        // PhotoUtil returns a bitmap for photo results; only then is the image uploaded.
        Bitmap bitmap = PhotoUtil.onResultBitmap(this, false, requestCode, resultCode, data);
        if (bitmap != null) {
            // The bitmap is PNG-encoded at quality 100 and Base64-encoded, then sent as a data URI
            // string in a fresh map kept apart from the handover form.
            byte[] bytes = EncodeUtils.base64Encode(ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100));
            HttpMap httpMap = HttpMap.init();
            httpMap.put("images", "data:image/jpg;base64," + new String(bytes));
            mPresenter.mRxManager.add(
                    mPresenter.mModel.uploadImage(httpMap),
                    new SimpleSubscriber<JsonObject>(mContext) {
                        @Override
                        public void onNext(JsonObject jsonObject) {
                            // The returned uri is put first in imageList, so later submissions
                            // list the newest image first.
                            String str = jsonObject.get("uri").getAsString();
                            imageList.add(0, str);
                            baseQuickAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    @Override
    public void onRefresh() {
        // A swipe reloads the checked tab, and its response or error callback stops the spinner.
        httpGet();
    }
}
