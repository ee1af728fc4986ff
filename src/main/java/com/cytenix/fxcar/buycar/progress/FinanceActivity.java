/*
 * Shows and advances one handling step of a car order, either insurance or vehicle tax payment,
 * chosen from intent extras and optionally switched with a two-button radio group. Each start,
 * pull-to-refresh or radio switch fetches the step's JSON status into the shared object field.
 * changeList turns that status into a list of row types, and the adapter binds each row from the
 * same object. The pay-evidence row keeps its form values in httpMap, which outlives list rebuilds
 * and visits to the upload screen. The confirm button posts either that map or a status value,
 * then fetches again.
 */
package com.cytenix.fxcar.buycar.progress;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.ApproveBean;
import com.cytenix.fxcar.bean.ContractBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.buycar.contract.EvidenceUploadActivity;
import com.cytenix.fxcar.buycar.data.DataListActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.util.TimeUtil;
import com.cytenix.fxcar.widget.ActionSheetDialog;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.PhotoDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import io.reactivex.Flowable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnRefreshListener so that pulling the swipe layout refetches through onRefresh.
 */
public class FinanceActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rg_main)
    RadioGroup mainRadio;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;

    private MultiItemAdapter mainAdapter;

    /**
     * Backing list of row types for mainAdapter; changeList clears and refills it in place, so the
     * adapter keeps the same list reference.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();

    /**
     * Last response from insuranceInfo or paymentInfo, null until the first response arrives;
     * every bind method and httpPost read their fields from it.
     */
    private JsonObject object;

    /**
     * True selects the insurance requests (insuranceInfo, insurancePost, insuranceConfirmPay),
     * false the tax payment requests; set in initView and by the radio group.
     */
    private boolean isFirst = true;

    /**
     * Draft of the pay-evidence form keyed by request field names (insurance_amount, pay_time,
     * pay_type, pay_cert, remark, order_car_id). It is never cleared, so values held here win over
     * the server's finance_record each time the row is bound again.
     */
    private HttpMap httpMap = HttpMap.init();

    /**
     * Assigned only in initPayEvidence, so they stay null until a pay-evidence row has been bound.
     */
    private EditText remarkText;
    private EditText otherText;
    private EditText certText;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.radio_group_list;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("金融服务");
        mainRefresh.setOnRefreshListener(this);
        RadioButton radioButtonFirst = findViewById(R.id.radio_button_first);
        radioButtonFirst.setText("车险投保");

        RadioButton radioButtonSecond = findViewById(R.id.radio_button_second);
        radioButtonSecond.setText("车辆完税");

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15)));
        // Extras arrive as strings, and only the literal "1" counts as set.
        String isInsurance = getIntent().getStringExtra("isInsurance");
        String isBusiness = getIntent().getStringExtra("isBusiness");
        String isPayment = getIntent().getStringExtra("isPayment");
        // The group stays hidden unless the order has insurance or business cover and also a
        // payment step. Example: isInsurance "1" with isPayment "0" gives the insurance flow and
        // no tabs; isInsurance and isBusiness both not "1" give the tax flow whatever isPayment
        // is.
        mainRadio.setVisibility(View.GONE);
        if ("1".equals(isInsurance) || "1".equals(isBusiness)) {
            isFirst = true;
            if ("1".equals(isPayment)) {
                mainRadio.setVisibility(View.VISIBLE);
            }
        } else {
            isFirst = false;
        }
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder holder, MultiItemBeanEx multiItemBeanEx) {
                // Rows are not recycled, so listeners and visibility set for one status are not
                // carried over into another row's view.
                holder.setIsRecyclable(false);
                switch (multiItemBeanEx.getItemType()) {
                    case R.layout.item_finance_first:
                        initFinance(holder);
                        break;
                    case R.layout.item_pay_evidence:
                        initPayEvidence(holder);
                        break;
                    case R.layout.item_pay_evidence_confirm:
                        initPayEvidenceConfirm(holder);
                        break;
                    case R.layout.item_confirm_button:
                        // The base class binds this row and only the click action is added here.
                        // Every confirm button, whatever its label, goes through httpPost, which
                        // picks the request from the current status.
                        super.convert(holder, multiItemBeanEx);
                        holder.getView(R.id.confirm).setOnClickListener(v -> httpPost());
                        break;
                    default:
                        break;
                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);

        // Switching tabs flips the flow and refetches; the draft in httpMap is kept across the
        // switch.
        mainRadio.setOnCheckedChangeListener((group, checkedId) -> {
            isFirst = checkedId == R.id.radio_button_first;
            httpGet();
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here reloads the status each time the screen starts again, for example after
        // returning from the upload or data list screens.
        httpGet();
    }

    /**
     * Both branches handle results the same way: stop the refresh spinner, store the response and
     * rebuild the rows. On error the spinner stops and the current rows stay.
     */
    private void httpGet() {
        if (isFirst) {
            mPresenter.mRxManager.add(mPresenter.mModel.insuranceInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {
                @Override
                public void onNext(JsonObject object) {
                    mainRefresh.setRefreshing(false);
                    FinanceActivity.this.object = object;
                    changeList();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mainRefresh.setRefreshing(false);
                }
            });
        } else {
            mPresenter.mRxManager.add(mPresenter.mModel.paymentInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {
                @Override
                public void onNext(JsonObject object) {
                    mainRefresh.setRefreshing(false);
                    FinanceActivity.this.object = object;
                    changeList();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mainRefresh.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Chooses one request from the current flow and status. On success it shows a toast and
     * refetches, so the rows follow the new status.
     */
    private void httpPost() {
        Flowable flowable;
        if (isFirst) {
            // Insurance statuses 3 and above, other than 8, send the payment confirmation with the
            // form map. changeList adds a confirm button in that range only at status 4 or 9,
            // together with the pay-evidence form. Example: status 9 posts insuranceConfirmPay
            // with order_car_id and the amount typed into the form.
            if (object.get("insurance_status").getAsInt() >= 3 && object.get("insurance_status").getAsInt() != 8) {
                httpMap.put("order_car_id", getIntent().getStringExtra("id"));
                httpMap.put("insurance_amount", otherText.getText().toString().trim());
                flowable = mPresenter.mModel.insuranceConfirmPay(httpMap);
            } else {
                // Otherwise the current status is sent back unchanged, except that 8 is sent as 2;
                // both show the "办理完成" button. Example: status 1 gives insurancePost(id, "1"), and
                // status 8 gives "2".
                int status = object.get("insurance_status").getAsInt();
                if (status == 8) {
                    status = 2;
                }
                flowable = mPresenter.mModel.insurancePost(getIntent().getStringExtra("id"), status + "");
            }
        } else {
            int status = object.get("payment_status").getAsInt();
            // The tax flow follows the same rule, with 5 sent as 2.
            if (status == 5) {
                status = 2;
            }
            flowable = mPresenter.mModel.paymentPost(getIntent().getStringExtra("id"), status + "");
        }
        // remarkText is set only after a pay-evidence row has been bound.
        if (remarkText != null)
            httpMap.put("remark", remarkText.getText().toString().trim());
        mPresenter.mRxManager.add(flowable, new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                ToastUtils.showShort("提交成功");
                httpGet();
            }
        });

    }

    /**
     * Rebuilds the rows from object. The status header row is added before the try, so it still
     * shows if a status field is missing or not numeric.
     */
    private void changeList() {
        beanExList.clear();
        beanExList.add(new MultiItemBeanEx(R.layout.item_finance_first));
        try {
            if (isFirst) {
                int status = object.get("insurance_status").getAsInt();
                // Insurance status to rows: 4 or 9 adds the editable pay-evidence form and a
                // "确定收款" button; 5 to 7 adds the read-only evidence view; 1 adds "开始办理"; 2 or 8
                // adds "办理完成"; 0 and 3 show only the header. Example: status 6 gives the header
                // and the evidence view, with no button.
                if (status == 4 || status == 9) {
                    beanExList.add(new MultiItemBeanEx(R.layout.item_pay_evidence));
                    beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("确定收款", "")));
                }
                if (status > 4 && status < 8) {
                    beanExList.add(new MultiItemBeanEx(R.layout.item_pay_evidence_confirm));
                }
                if (status == 1) {
                    beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("开始办理", "")));
                } else if (status == 2 || status == 8) {
                    beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("办理完成", "")));
                }
            } else {
                // Tax status is compared as text: "1" gives the start button, "2" or "5" the
                // finish button, and any other value only the header.
                if ("1".equals(object.get("payment_status").getAsString())) {
                    beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("开始办理", "")));
                } else if ("2".equals(object.get("payment_status").getAsString()) || "5".equals(object.get("payment_status").getAsString())) {
                    beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("办理完成", "")));
                }
            }
        } catch (Exception e) {

        }

        // Runs both after a normal rebuild and after a swallowed parse failure, so the list always
        // redraws from the rows added so far.
        mainAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result but RESULT_CANCELED counts, so both RESULT_OK and custom positive codes store
        // the returned URL.
        if (resultCode != RESULT_CANCELED) {
            // 1001 is the request code used when the pay-evidence row opens
            // EvidenceUploadActivity. The returned url becomes pay_cert, so the row shows "已上传"
            // the next time it is bound.
            if (requestCode == 1001) {
                String url = data.getStringExtra("url");
                httpMap.put("pay_cert", url);
            }
        }
    }

    /**
     * Fills the header row. One try spans the whole method, so an exception in any field lookup
     * skips the rest of the row's setup.
     */
    private void initFinance(BaseViewHolder holder) {
        try {
            TextView textView = holder.getView(R.id.tv_context);
            if (isFirst) {
                // Status codes 0 to 9 map to labels; any other value leaves the layout's text
                // unchanged.
                switch (object.get("insurance_status").getAsString()) {
                    case ("0"):
                        textView.setText("未开始");
                        break;
                    case ("1"):
                        textView.setText("待办理");
                        break;
                    case ("2"):
                        textView.setText("办理中");
                        break;
                    case ("3"):
                        textView.setText("待确认");
                        break;
                    case ("4"):
                        textView.setText("待支付");
                        break;
                    case ("5"):
                        textView.setText("收款审核中");
                        break;
                    case ("6"):
                        textView.setText("收款确认中");
                        break;
                    case ("7"):
                        textView.setText("已完成");
                        break;
                    case ("8"):
                        textView.setText("审核已驳回");
                        break;
                    case ("9"):
                        textView.setText("收款审核已驳回");
                        break;
                }
                // The detail block appears from status 2 onward.
                holder.getView(R.id.ll_data).setVisibility(object.get("insurance_status").getAsInt() > 1 ? View.VISIBLE : View.GONE);
                // servicer may be absent or not an object; the inner try keeps that from stopping
                // the rest of the binding.
                try {
                    ((TextView) holder.getView(R.id.tv_context_1)).setText(object.get("servicer").getAsJsonObject().get("name").getAsString());
                } catch (Exception e) {

                }
                // Builds the cover text from two flags. Both set to 1 gives "交强险/商业险（六项全保）", only
                // is_insurance gives "交强险", and neither gives an empty string.
                StringBuilder stringBuilder = new StringBuilder();
                if (object.get("is_insurance").getAsInt() == 1) {
                    stringBuilder.append("交强险");
                }
                if (object.get("is_insurance").getAsInt() == 1 && object.get("is_business").getAsInt() == 1) {
                    stringBuilder.append("/");
                }
                if (object.get("is_business").getAsInt() == 1) {
                    stringBuilder.append("商业险（六项全保）");
                }
                ((TextView) holder.getView(R.id.tv_context_2)).setText(stringBuilder.toString());
                // Status 8 shows the review from check, status 9 the payment review from
                // pay_check, and the flag passed is true in both branches. Other statuses hide the
                // detail text.
                if (object.get("insurance_status").getAsInt() == 8) {
                    ApproveBean bean = new Gson().fromJson(object.get("check"), ApproveBean.class);
                    NormalUtil.setApproveResult(holder.getView(R.id.tv_detail), bean, object.get("insurance_status").getAsInt() == 8);
                } else if (object.get("insurance_status").getAsInt() == 9) {
                    ApproveBean bean = new Gson().fromJson(object.get("pay_check"), ApproveBean.class);
                    NormalUtil.setApproveResult(holder.getView(R.id.tv_detail), bean, object.get("insurance_status").getAsInt() == 9);
                } else {
                    holder.getView(R.id.tv_detail).setVisibility(View.GONE);
                }
                // tv_url shows only for an empty data_items array; if data_items is not an array,
                // its visibility is left as it was.
                if (object.get("data_items").isJsonArray()) {
                    holder.getView(R.id.tv_url).setVisibility(object.get("data_items").getAsJsonArray().size() == 0 ? View.VISIBLE : View.GONE);
                }
                int status = object.get("insurance_status").getAsInt();
                // Tapping opens the data list for this order, titled with the flow's name.
                holder.getView(R.id.ll_layout).setOnClickListener(v -> {
                    Intent intent = new Intent(FinanceActivity.this, DataListActivity.class);
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    intent.putExtra("title", "车险投保");
                    startActivity(intent);
                });
                // Joins the item strings with "|" and drops the trailing one, for example
                // ["A","B"] gives "A|B". An empty array yields "", and the view is then hidden
                // below.
                if (object.get("data_items").isJsonArray()) {
                    JsonArray array = object.get("data_items").getAsJsonArray();
                    String data = "";
                    for (int i = 0; i < array.size(); i++) {
                        data += array.get(i).getAsString();
                        data += "|";
                    }
                    if (data.endsWith("|")) {
                        data = data.substring(0, data.length() - 1);
                    }
                    ((TextView) holder.getView(R.id.tv_data_context)).setText(data);
                }

                // Visibility is decided from the text the view now holds, so when data_items is
                // not an array the view's existing text decides.
                holder.getView(R.id.tv_data_context).setVisibility(((TextView) holder.getView(R.id.tv_data_context)).getText().length() == 0 ? View.GONE : View.VISIBLE);
            } else {
                // The tax flow reuses the same layout: it hides the second line and relabels the
                // agent and service titles.
                holder.getView(R.id.ll_layout_2).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.tv_tip_1)).setText("完税代理：");
                ((TextView) holder.getView(R.id.tv_service_name)).setText("  完税办理");
                try {
                    ((TextView) holder.getView(R.id.tv_context_1)).setText(object.get("service_name").getAsString());
                } catch (Exception e) {

                }
                // Tax codes 0 to 5 map to labels. Here 4 means done and 5 rejected, unlike the
                // insurance codes.
                switch (object.get("payment_status").getAsInt()) {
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
                holder.getView(R.id.ll_data).setVisibility(object.get("payment_status").getAsInt() > 1 ? View.VISIBLE : View.GONE);
                // The tax flow always binds the check review; the flag tells setApproveResult
                // whether the status is the rejected one (5).
                ApproveBean bean = new Gson().fromJson(object.get("check"), ApproveBean.class);

                NormalUtil.setApproveResult(holder.getView(R.id.tv_detail), bean, object.get("payment_status").getAsInt() == 5);

                if (object.get("data_items").isJsonArray()) {
                    holder.getView(R.id.tv_url).setVisibility(object.get("data_items").getAsJsonArray().size() == 0 ? View.VISIBLE : View.GONE);
                }
                int status = object.get("payment_status").getAsInt();
                holder.getView(R.id.ll_layout).setOnClickListener(v -> {
                    Intent intent = new Intent(FinanceActivity.this, DataListActivity.class);
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    intent.putExtra("title", "车辆完税");
                    startActivity(intent);
                });
                if (object.get("data_items").isJsonArray()) {
                    JsonArray array = object.get("data_items").getAsJsonArray();
                    String data = "";
                    for (int i = 0; i < array.size(); i++) {
                        data += array.get(i).getAsString();
                        data += "|";
                    }
                    if (data.endsWith("|")) {
                        data = data.substring(0, data.length() - 1);
                    }
                    ((TextView) holder.getView(R.id.tv_data_context)).setText(data);
                }
                holder.getView(R.id.tv_data_context).setVisibility(((TextView) holder.getView(R.id.tv_data_context)).getText().length() == 0 ? View.GONE : View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the editable payment form. Each field uses the draft in httpMap if present, otherwise
     * finance_record, and writes that fallback into httpMap so a later httpPost sends it even if
     * nothing is edited.
     */
    private void initPayEvidence(BaseViewHolder holder) {
        ((TextView) holder.getView(R.id.tv_tip)).setText("  保险费用");
        // finance_record may be missing, so bean can be null; the null checks and try blocks below
        // handle that case.
        ContractBean.FinanceBean bean = new Gson().fromJson(this.object.get("finance_record"), ContractBean.FinanceBean.class);
        holder.getView(R.id.ll_other).setVisibility(View.VISIBLE);
        otherText = holder.getView(R.id.et_other);
        if (httpMap.containsKey("insurance_amount")) {
            otherText.setText(httpMap.get("insurance_amount").toString());
        } else {
            // The first bind seeds the amount draft from the server's insurance_amount.
            otherText.setText(this.object.get("insurance_amount").getAsString());
            httpMap.put("insurance_amount", this.object.get("insurance_amount").getAsString());
        }
        // Editable only in states 4 and 9, the same states in which changeList adds this row.
        if ("4".equals(this.object.get("insurance_status").getAsString()) || "9".equals(this.object.get("insurance_status").getAsString())) {
            otherText.setEnabled(true);
        } else {
            otherText.setEnabled(false);
        }
        if (httpMap.containsKey("pay_time")) {
            ((TextView) holder.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", httpMap.get("pay_time").toString()));
        } else {
            try {
                // An empty or "0000-00-00" server date counts as unset and is replaced by today.
                // The display uses dots, while the stored value uses formatDate's default pattern.
                if (bean == null || TextUtils.isEmpty(bean.getPayTime()) || "0000-00-00".equals(bean.getPayTime())) {
                    ((TextView) holder.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", new Date()));
                    httpMap.put("pay_time", NormalUtil.formatDate(new Date()));
                } else {
                    ((TextView) holder.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", bean.getPayTime()));
                    httpMap.put("pay_time", bean.getPayTime());
                }
            } catch (Exception e) {
                ((TextView) holder.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", new Date()));
                httpMap.put("pay_time", NormalUtil.formatDate(new Date()));
            }
        }
        holder.getView(R.id.ll_layout_1).setOnClickListener(v -> TimeUtil.openTimePicker(mContext, (date, v1) -> {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            ((TextView) holder.getView(R.id.tv_context_1)).setText(format1.format(date));
            // The picker stores the date as a string in the same format as the other paths; the
            // display path formats it through formatDate.
            httpMap.put("pay_time", NormalUtil.formatDate(date));
        }));
        // pay_type is stored as a code ("1" to "5") and shown through NormalUtil.getPayType. A
        // null bean throws here, leaving the field empty with no draft entry.
        if (httpMap.containsKey("pay_type")) {
            ((EditText) holder.getView(R.id.tv_context_2)).setText(NormalUtil.getPayType(httpMap.get("pay_type").toString()));
        } else {
            try {
                ((EditText) holder.getView(R.id.tv_context_2)).setText(NormalUtil.getPayType(bean.getPayType()));
                httpMap.put("pay_type", bean.getPayType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (httpMap.containsKey("pay_cert")) {
            ((EditText) holder.getView(R.id.tv_context_3)).setText("已上传");
        } else {
            try {
                if (bean != null && !TextUtils.isEmpty(bean.getPayCert())) {
                    httpMap.put("pay_cert", bean.getPayCert());
                    ((EditText) holder.getView(R.id.tv_context_3)).setText("已上传");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Action sheet of payment methods: the chosen item's name goes into the field and its
        // value code into the draft.
        holder.getView(R.id.ll_layout_2).setOnClickListener(v -> {
            List<SimpleTextBean> list = new ArrayList<>();
            list.add(new SimpleTextBean("现金", "1"));
            list.add(new SimpleTextBean("支付宝", "2"));
            list.add(new SimpleTextBean("微信", "3"));
            list.add(new SimpleTextBean("银行转账", "4"));
            list.add(new SimpleTextBean("其他", "5"));
            ActionSheetDialog dialog = new ActionSheetDialog(list);
            dialog.setOnConfirmListener("PayType", (s, v1) -> {
                ((TextView) holder.getView(R.id.tv_context_2)).setText(v1.getName());
                httpMap.put("pay_type", v1.getValue());
            });
            dialog.show(getSupportFragmentManager());
        });
        // Opens the upload screen with the current certificate url, if any. Remark and amount are
        // copied into the draft first, because returning triggers a refetch and rebuild that fills
        // the form from the draft.
        holder.getView(R.id.ll_layout_3).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, EvidenceUploadActivity.class);
            if (httpMap.containsKey("pay_cert")) {
                intent.putExtra("url", httpMap.get("pay_cert").toString());
            }
            httpMap.put("remark", remarkText.getText().toString());
            httpMap.put("insurance_amount", otherText.getText().toString().trim());
            startActivityForResult(intent, 1001);
        });
        // Assigned after the listener above is set; that listener reads it only on click, by which
        // time it is bound.
        remarkText = holder.getView(R.id.tv_context_4);
        // A stored null remark counts as absent and falls back to bean.getRemarkOrgin(); a null
        // bean leaves the box empty.
        if (httpMap.containsKey("remark") && httpMap.get("remark") != null) {
            remarkText.setText(httpMap.get("remark").toString());
        } else {
            try {
                httpMap.put("remark", bean.getRemarkOrgin());
                remarkText.setText(bean.getRemarkOrgin());
            } catch (Exception e) {
                remarkText.setText("");
            }
        }
    }

    /**
     * Read-only view of a submitted payment for insurance statuses 5 to 7. A failure such as a
     * null bean stops at the first field and leaves the rest unset.
     */
    private void initPayEvidenceConfirm(BaseViewHolder holder) {
        ((TextView) holder.getView(R.id.tv_tip)).setText("  保险费用");
        holder.getView(R.id.ll_other).setVisibility(View.VISIBLE);
        ((TextView) holder.getView(R.id.tv_other)).setText(this.object.get("insurance_amount").getAsString() + "元");
        ContractBean.FinanceBean bean = new Gson().fromJson(this.object.get("finance_record"), ContractBean.FinanceBean.class);
        try {
            ((TextView) holder.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy-MM-dd", bean.getPayTime()));
            ((TextView) holder.getView(R.id.tv_context_2)).setText(bean.getPayTypeText());
            ((TextView) holder.getView(R.id.tv_context_3)).setText(bean.getRemark());
            ImageView imageView = holder.getView(R.id.iv_image);
            // The image is sized to the view's current width and height and center-cropped;
            // tapping it opens the certificate url in PhotoDialog.
            Glide.with(mContext)
                    .load(bean.getPayCert())
                    .apply(new RequestOptions().override(imageView.getWidth(), imageView.getHeight()).centerCrop())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
            holder.getView(R.id.iv_image).setOnClickListener(v -> new PhotoDialog(bean.getPayCert()).show(getSupportFragmentManager()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pull-to-refresh reuses onStart, which refetches the current flow.
     */
    @Override
    public void onRefresh() {
        onStart();
    }
}
