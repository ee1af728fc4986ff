/*
 * Shows and edits the down payment of the order named by the "orderNo" extra. onStart loads a
 * CarPaymentBean through downPaymentInfo, then rebuilds the row list from its down-payment status,
 * and the adapter's convert fills each row by its layout. httpMap is the state the rows share: it
 * starts with order_no and then collects the amount, pay time, pay type, certificate and remark.
 * On each rebind its values win over the server record, and the confirm button sends the whole map
 * through saveDownPayment. The certificate comes back from EvidenceUploadActivity under request
 * code 1001, and pull-to-refresh and a successful save both reload by calling onStart.
 */
package com.cytenix.fxcar.buycar.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.CarPaymentBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.buycar.contract.EvidenceUploadActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.util.TimeUtil;
import com.cytenix.fxcar.widget.ActionSheetDialog;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.PhotoDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderCarPayActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Pulling this layout calls onRefresh, which reloads the record through onStart.
     */
    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    private MultiItemAdapter mainAdapter;
    /**
     * Backs the adapter, and each entry's item type is a layout id. It is cleared and refilled on
     * every load, so the rows always match the latest status.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();

    /**
     * Point at the remark and amount EditTexts of the rows bound most recently. The click handlers
     * read them, so they are assigned inside convert rather than looked up at click time.
     */
    EditText remarkText, priceEdit;
    /**
     * Request parameters for the save call, kept across reloads and never cleared. Because convert
     * prefers values already here over the server record, edits survive notifyDataSetChanged and
     * the return from the upload screen.
     */
    HttpMap httpMap = HttpMap.init();
    /**
     * Replaced by every successful load, and convert reads it for each row, so rows are only built
     * after the first response sets it.
     */
    CarPaymentBean carPaymentBean;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {

        setBackButton();
        setTitle("发起订车");
        // Put once here; since the map is never cleared, every later save carries the order
        // number.
        httpMap.put("order_no", getIntent().getStringExtra("orderNo"));

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainRefresh.setOnRefreshListener(this);
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15)));
        // convert switches on the item type, which is the layout id added in onStart, so each
        // layout needs a case here to show anything.
        mainAdapter = new MultiItemAdapter(beanExList) {

            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx context) {
                super.convert(helper, context);
                switch (context.getItemType()) {
                    case R.layout.item_order_car_pay:
                        EditText priceText = helper.getView(R.id.tv_money);
                        // Kept in a field so the confirm button can read the amount the user
                        // typed.
                        priceEdit = priceText;
                        // the amount stays editable only while the down payment is new or was rejected
                        if ("1".equals(carPaymentBean.getDownPayment()) || "5".equals(carPaymentBean.getDownPayment())) {
                            // down_payment_amount enters the map only when confirm is pressed, so
                            // after a save and reload the submitted amount is shown again instead
                            // of an empty field.
                            if (httpMap.containsKey("down_payment_amount")) {
                                priceText.setText(httpMap.get("down_payment_amount").toString());
                            }
                            priceText.setEnabled(true);
                        } else {
                            // In the locked states the field shows the server's amount and cannot
                            // be edited.
                            priceText.setEnabled(false);
                            ((EditText) helper.getView(R.id.tv_money)).setText(carPaymentBean.getDownPaymentAmount());
                        }
                        break;
                    case R.layout.item_pay_evidence:
                        // The picked date is shown as "yyyy.MM.dd" but stored in pay_time as
                        // "yyyy-MM-dd HH:mm:ss", the form the save call sends.
                        helper.getView(R.id.ll_layout_1).setOnClickListener(v -> TimeUtil.openTimePicker(mContext, (date, v1) -> {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                            ((TextView) helper.getView(R.id.tv_context_1)).setText(format.format(date));
                            httpMap.put("pay_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date));
                        }));
                        helper.getView(R.id.ll_layout_2).setOnClickListener(v -> {
                            // Five choices with values "1" to "5". The chosen name is shown and
                            // its value is stored as pay_type.
                            List<SimpleTextBean> simpleTextBeans = new ArrayList<>();
                            simpleTextBeans.add(new SimpleTextBean("现金", "1"));
                            simpleTextBeans.add(new SimpleTextBean("支付宝", "2"));
                            simpleTextBeans.add(new SimpleTextBean("微信", "3"));
                            simpleTextBeans.add(new SimpleTextBean("银行转账", "4"));
                            simpleTextBeans.add(new SimpleTextBean("其他", "5"));
                            ActionSheetDialog sheetDialog = new ActionSheetDialog(simpleTextBeans);
                            sheetDialog.setOnConfirmListener("PayType", (types, later) -> {
                                ((EditText) helper.getView(R.id.tv_context_2)).setText(later.getName());
                                httpMap.put("pay_type", later.getValue());
                            });
                            sheetDialog.show(getSupportFragmentManager());
                        });
                        // pay_type comes first from the map, then from the finance record. The
                        // record's value is copied into the map so it is submitted even if the
                        // user never picks one; any exception from the record leaves the field
                        // blank.
                        if (httpMap.containsKey("pay_type")) {
                            ((EditText) helper.getView(R.id.tv_context_2)).setText(NormalUtil.getPayType(httpMap.get("pay_type").toString()));
                        } else {
                            try {
                                if (null != carPaymentBean.getFinanceRecord() && !TextUtils.isEmpty(carPaymentBean.getFinanceRecord().getPayType())) {
                                    ((TextView) helper.getView(R.id.tv_context_2)).setText(NormalUtil.getPayType(carPaymentBean.getFinanceRecord().getPayType()));
                                    httpMap.put("pay_type", carPaymentBean.getFinanceRecord().getPayType());
                                }
                            } catch (Exception e) {
                            }
                        }
                        // pay_time comes from the map, then from the record unless that is empty
                        // or "0000-00-00", otherwise from the current time. Even if reading the
                        // record fails, the map holds a pay_time once this row is bound.
                        if (httpMap.containsKey("pay_time")) {
                            ((TextView) helper.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", httpMap.get("pay_time").toString()));
                        } else {
                            try {
                                if (null != carPaymentBean.getFinanceRecord()
                                        && !"0000-00-00".equals(carPaymentBean.getFinanceRecord().getPayTime())
                                        && !TextUtils.isEmpty(carPaymentBean.getFinanceRecord().getPayTime())) {
                                    ((TextView) helper.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", carPaymentBean.getFinanceRecord().getPayTime()));
                                    httpMap.put("pay_time", carPaymentBean.getFinanceRecord().getPayTime());
                                } else {
                                    ((TextView) helper.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", new Date()));
                                    httpMap.put("pay_time", NormalUtil.formatDate("yyyy-MM-dd HH:mm:ss", new Date()));
                                }
                            } catch (Exception e) {
                                ((TextView) helper.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", new Date()));
                                httpMap.put("pay_time", NormalUtil.formatDate("yyyy-MM-dd HH:mm:ss", new Date()));
                            }
                        }
                        // Like the other fields, a certificate already in httpMap wins over the
                        // server record, so a new upload is kept on rebind.
                        if (!httpMap.containsKey("pay_cert") && null != carPaymentBean.getFinanceRecord() && !TextUtils.isEmpty(carPaymentBean.getFinanceRecord().getPayCert())) {
                            httpMap.put("pay_cert", carPaymentBean.getFinanceRecord().getPayCert());
                        }
                        // An empty url shows the not-uploaded text, and any other value shows the
                        // uploaded text.
                        if (httpMap.containsKey("pay_cert")) {
                            ((EditText) helper.getView(R.id.tv_context_3)).setText(TextUtils.isEmpty(httpMap.get("pay_cert").toString()) ? "未上传" : "已上传");
                        }
                        // The remark is saved into the map before leaving, so the typed text is
                        // restored when the rows rebind on return. The current certificate url is
                        // passed as "url" so the upload screen can start from it.
                        helper.getView(R.id.ll_layout_3).setOnClickListener(v -> {
                            httpMap.put("remark", remarkText.getText().toString());
                            Intent intent = new Intent(mContext, EvidenceUploadActivity.class);
                            intent.putExtra("orderNo", OrderCarPayActivity.this.getIntent().getStringExtra("orderNo"));
                            intent.putExtra("type", 3);
                            if (httpMap.containsKey("pay_cert")) {
                                intent.putExtra("url", httpMap.get("pay_cert").toString());
                            }
                            OrderCarPayActivity.this.startActivityForResult(intent, 1001);
                        });
                        // The remark comes from the map when present and non-null, otherwise from
                        // the record's original remark, which is also copied into the map. If
                        // reading the record throws, the field is left empty.
                        remarkText = helper.getView(R.id.tv_context_4);
                        if (httpMap.containsKey("remark") && httpMap.get("remark") != null) {
                            remarkText.setText(httpMap.get("remark").toString());
                        } else {
                            try {
                                httpMap.put("remark", carPaymentBean.getFinanceRecord().getRemarkOrgin());
                                remarkText.setText(carPaymentBean.getFinanceRecord().getRemarkOrgin());
                            } catch (Exception e) {
                                remarkText.setText("");
                            }
                        }
                        break;
                    // Read-only form of the evidence, used once the status is past editing: it
                    // shows the recorded time, pay type text and remark, and the certificate
                    // image.
                    case R.layout.item_pay_evidence_confirm:
                        ((TextView) helper.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy-MM-dd", carPaymentBean.getFinanceRecord().getPayTime()));
                        ((TextView) helper.getView(R.id.tv_context_2)).setText(carPaymentBean.getFinanceRecord().getPayTypeText());
                        ((TextView) helper.getView(R.id.tv_context_3)).setText(carPaymentBean.getFinanceRecord().getRemark());
                        ImageView imageView = helper.getView(R.id.iv_image);
                        Glide.with(mContext)
                                .load(carPaymentBean.getFinanceRecord().getPayCert())
                                .apply(new RequestOptions().override(imageView.getWidth(), imageView.getHeight()).centerCrop())
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(imageView);
                        // Tapping the thumbnail opens the certificate in PhotoDialog.
                        imageView.setOnClickListener(v -> new PhotoDialog(carPaymentBean.getFinanceRecord().getPayCert()).show(getSupportFragmentManager(), "PhotoDialog"));
                        break;
                    case R.layout.item_confirm_button:
                        Button button = helper.getView(R.id.confirm);
                        NormalUtil.setNormalButtonText(button, "确定收款");
                        // Stores the trimmed remark and refuses to send without an amount. It then
                        // stores the trimmed amount and posts the whole httpMap, including the
                        // time, type and certificate set by the evidence row.
                        button.setOnClickListener(v -> {
                            httpMap.put("remark", remarkText.getText().toString().trim());
                            if (TextUtils.isEmpty(priceEdit.getText())) {
                                ToastUtils.showShort("请输入金额");
                                return;
                            }
                            httpMap.put("down_payment_amount", priceEdit.getText().toString().trim());
                            mPresenter.mRxManager.add(mPresenter.mModel.saveDownPayment(httpMap), new SimpleSubscriber() {
                                @Override
                                public void onNext(Object value) {
                                    ToastUtils.showShort("保存成功");
                                    // Reloads through onStart, so the new status decides which
                                    // rows are shown next.
                                    OrderCarPayActivity.this.onStart();
                                }
                            });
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
        // Runs on every start and on every refresh, fetching the payment record for the order from
        // the intent.
        mPresenter.mRxManager.add(mPresenter.mModel.downPaymentInfo(OrderCarPayActivity.this.getIntent().getStringExtra("orderNo")), new SimpleSubscriber<CarPaymentBean>(mContext) {
            @Override
            public void onNext(CarPaymentBean info) {
                mainRefresh.setRefreshing(false);
                // Cleared before the rows are added, so repeated loads never duplicate them.
                beanExList.clear();
                carPaymentBean = info;
                ((TextView) findViewById(R.id.tv_context)).setText(info.getDownPaymentText());
                // For the rejected status "5", a reason line shows the reviewer's reason, name and
                // phone.
                if ("5".equals(info.getDownPayment())) {
                    findViewById(R.id.tv_reason).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.tv_reason)).setText(info.getDownPaymentCheck().getReason() + "　审核人：" + info.getDownPaymentCheck().getUsername() + "　" + info.getDownPaymentCheck().getPhone());
                } else {
                    findViewById(R.id.tv_reason).setVisibility(View.GONE);
                }
                // The amount row always comes first, whatever the status.
                beanExList.add(new MultiItemBeanEx(R.layout.item_order_car_pay));
                try {
                    // For example, status "3" gives amount plus read-only evidence, while "1" or
                    // "5" gives amount, the editable form and the confirm button. A missing or
                    // non-numeric status throws here, leaving only the amount row.
                    int key = Integer.valueOf(info.getDownPayment());
                    // from status 2 on (except the rejected status 5) the payment is only shown, not edited
                    if (key >= 2 && key != 5) {
                        beanExList.add(new MultiItemBeanEx(R.layout.item_pay_evidence_confirm));
                    } else {
                        beanExList.add(new MultiItemBeanEx(R.layout.item_pay_evidence));
                        beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mainAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable throwable) {
                // Stops the spinner on failure as well, so a failed pull-to-refresh does not spin
                // forever.
                super.onError(throwable);
                mainRefresh.setRefreshing(false);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001: uploaded payment certificate from EvidenceUploadActivity
        if (resultCode != RESULT_CANCELED && requestCode == 1001) {
            String url = data.getStringExtra("url");
            httpMap.put("pay_cert", url);
            mainAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        onStart();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_order_car_pay;
    }
}
