/*
 * Drives a two-tab screen for one order, whose number comes from the launching Intent extra
 * "orderNo": one tab records the down payment and the other handles the loan. The radio group sets
 * isFrist, and onStart fetches either a CarPaymentBean or a LoanBean for the order. changeList
 * then turns the status into a list of rows keyed by layout id, and the adapter's convert method
 * binds each row. Down-payment input builds up in httpMap, and loan input builds up in
 * orderLoanConfirmParm; both survive refreshes, so rebinding restores what the user typed. Results
 * from the upload and loan-product screens come back through onActivityResult, keyed by request
 * code. Each submit button reloads the current tab.
 */
package com.cytenix.fxcar.buycar.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.CarPaymentBean;
import com.cytenix.fxcar.bean.LoanBean;
import com.cytenix.fxcar.bean.LoanProductBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.buycar.contract.EvidenceUploadActivity;
import com.cytenix.fxcar.buycar.parm.OrderLoanConfirmParm;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderCarActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_list)
    RecyclerView mainList;
    /**
     * Backing list handed to mainAdapter. changeList clears and refills this same instance, so the
     * field must not be reassigned, or the adapter would keep showing the old list.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();
    private MultiItemAdapter mainAdapter;
    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.rg_main)
    RadioGroup mainRadio;
    /**
     * True selects the down-payment tab and false the loan tab. Only the radio listener changes
     * it. onStart reads it once to pick a request, and again in onNext to decide whether to
     * rebuild the list.
     */
    private boolean isFrist = true;
    /**
     * Down-payment form values keyed by server field names, such as pay_time, pay_type, pay_cert,
     * remark and down_payment_amount. The whole map is sent by button "1". Because it lives across
     * refreshes, the binding code prefers its entries over the server record.
     */
    HttpMap httpMap = HttpMap.init();
    /**
     * Points at the remark EditText of the last bound item_pay_evidence row and is reassigned on
     * every bind. It is read when button "1" is pressed and when the certificate upload is opened.
     */
    EditText remarkText;
    private Map<String, TextView> textMap = new HashMap<>();
    private Map<String, EditText> editMap = new HashMap<>();
    /**
     * Assigned when the item_order_car_first row is bound. The confirm button and the upload click
     * read its text as down_payment_amount.
     */
    EditText priceEdit;
    /**
     * Latest loan response, replaced on each loan-tab load. Its status string decides which loan
     * rows appear and whether they can be edited.
     */
    private LoanBean loanBean;
    /**
     * Loan product picked on the LoanProductsActivity screen (request 2001). It stays null until a
     * result arrives, and while null, the loan rows fall back to loanBean's own product fields.
     */
    private LoanProductBean loanProductBean;
    /**
     * Created from the first loan response only and kept afterwards. The loan rows register their
     * EditTexts with it, and its getBody() is what the loan buttons submit.
     */
    OrderLoanConfirmParm orderLoanConfirmParm = null;
    /**
     * Latest down-payment response. changeList and the down-payment rows read its status and
     * finance record.
     */
    CarPaymentBean carPaymentBean;
    private EditText amountEdit, monthEdit;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_contract_sign;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("发起订车");

        ((TextView) findViewById(R.id.tv_tip)).setText("首款支付且贷款办理完成后即发起订车");

        ((RadioButton) findViewById(R.id.radio_button_first)).setText("支付首款");
        ((RadioButton) findViewById(R.id.radio_button_second)).setText("办理贷款");

        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // The decoration gets three equal spacings of 15dp, converted to pixels for the device's
        // density.
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15f), ConvertUtils.dp2px(15f), ConvertUtils.dp2px(15f)));
        // Row type equals the layout id given to MultiItemBeanEx in changeList, so each case below
        // binds exactly one kind of row.
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                // Holders are never reused, so the EditTexts kept in priceEdit and remarkText, and
                // those registered with orderLoanConfirmParm.addEdit, stay tied to the row they
                // were bound for.
                helper.setIsRecyclable(false);
                switch (item.getItemType()) {
                    case R.layout.item_confirm_button:
                        SimpleTextBean bean = (SimpleTextBean) item.getBean();
                        Button button = helper.getView(R.id.confirm);
                        button.setText(bean.getName());
                        // Every button starts blue. Value "4" switches to a white background and
                        // dark text.
                        button.setBackground(getResources().getDrawable(R.drawable.rect_blue_radius_10dp));
                        if ("4".equals(bean.getValue())) {
                            button.setBackground(getResources().getDrawable(R.drawable.rect_white_radius_10dp));
                            button.setTextColor(getResources().getColor(R.color.black3));
                        }
                        // The SimpleTextBean value set in changeList picks the action: "1" saves
                        // the down payment, "2" submits the loan application, "3" finishes the
                        // loan, and "4" saves the loan data.
                        button.setOnClickListener(v -> {
                            switch (bean.getValue()) {
                                // The whole httpMap is sent, so besides the three values put here
                                // it also carries pay_time, pay_type, pay_cert or sign_cert if
                                // they were stored earlier.
                                case "1":
                                    //确定收款
                                    httpMap.put("order_no", getIntent().getStringExtra("orderNo"));
                                    httpMap.put("remark", remarkText.getText().toString().trim());
                                    httpMap.put("down_payment_amount", priceEdit.getText().toString().trim());
                                    // The subscription is registered with the presenter's
                                    // RxManager. On success the page shows a toast and reloads.
                                    mPresenter.mRxManager.add(mPresenter.mModel.saveDownPayment(httpMap), new SimpleSubscriber() {
                                        @Override
                                        public void onNext(Object o) {
                                            ToastUtils.showShort("保存成功");
                                            // Calling onStart directly only reruns the fetch for
                                            // the current tab; it does not go through the activity
                                            // lifecycle.
                                            OrderCarActivity.this.onStart();
                                        }
                                    });
                                    break;
                                case "2":
                                    //办理贷款
                                    orderLoanConfirmParm.setOrderNo(getIntent().getStringExtra("orderNo"));
                                    orderLoanConfirmParm.setEditValue();
                                    mPresenter.mRxManager.add(mPresenter.mModel.handleLoan(orderLoanConfirmParm.getBody()), new SimpleSubscriber() {
                                        @Override
                                        public void onNext(Object o) {
                                            ToastUtils.showShort("保存成功");
                                            OrderCarActivity.this.onStart();
                                        }
                                    });
                                    break;
                                case "3":
                                    //办理完成
                                    if (TextUtils.isEmpty(orderLoanConfirmParm.getLoanUrl())) {
                                        ToastUtils.showShort("请上传放款通知书");
                                        return;
                                    }
                                    orderLoanConfirmParm.setEditValue();
                                    // Buttons "3" and "4" call the same handleLoanFinish endpoint
                                    // and differ only in this type: "2" here, "1" for the save
                                    // button.
                                    orderLoanConfirmParm.setType("2");
                                    orderLoanConfirmParm.setOrderNo(getIntent().getStringExtra("orderNo"));
                                    mPresenter.mRxManager.add(mPresenter.mModel.handleLoanFinish(orderLoanConfirmParm.getBody()), new SimpleSubscriber() {
                                        @Override
                                        public void onNext(Object o) {
                                            ToastUtils.showShort("保存成功");
                                            OrderCarActivity.this.onStart();
                                        }
                                    });
                                    break;
                                case "4":
                                    //保存
                                    orderLoanConfirmParm.setEditValue();
                                    orderLoanConfirmParm.setType("1");
                                    orderLoanConfirmParm.setOrderNo(getIntent().getStringExtra("orderNo"));
                                    mPresenter.mRxManager.add(mPresenter.mModel.handleLoanFinish(orderLoanConfirmParm.getBody()), new SimpleSubscriber() {
                                        @Override
                                        public void onNext(Object o) {
                                            ToastUtils.showShort("保存成功");
                                            OrderCarActivity.this.onStart();
                                        }
                                    });
                                    break;
                            }
                        });
                        break;
                    case R.layout.item_order_car_first:
                        ((TextView) helper.getView(R.id.tv_context)).setText(carPaymentBean.getDownPaymentText());
                        priceEdit = helper.getView(R.id.tv_context_1);
                        // Down-payment status "1" or "5" makes the amount editable and refills it
                        // from httpMap when a value was stashed before leaving for the upload
                        // screen. Any other status shows the server amount read-only.
                        Log.d("ceshi", "carPaymentBean.getDownPayment()" + carPaymentBean.getDownPayment());
                        if ("1".equals(carPaymentBean.getDownPayment()) || "5".equals(carPaymentBean.getDownPayment())) {
                            if (httpMap.containsKey("down_payment_amount"))
                                priceEdit.setText(httpMap.get("down_payment_amount").toString());
                            ((EditText) helper.getView(R.id.tv_context_1)).setEnabled(true);
                        } else {
                            ((EditText) helper.getView(R.id.tv_context_1)).setEnabled(false);
                            ((EditText) helper.getView(R.id.tv_context_1)).setText(carPaymentBean.getDownPaymentAmount());
                        }
                        // Only status "5" shows the reason line, built from the check's reason,
                        // reviewer username and phone. The check object is read only in that
                        // branch.
                        if ("5".equals(carPaymentBean.getDownPayment())) {
                            helper.getView(R.id.tv_reason).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.tv_reason)).setText(carPaymentBean.getDownPaymentCheck().getReason() + "　审核人：" + carPaymentBean.getDownPaymentCheck().getUsername() + "　" + carPaymentBean.getDownPaymentCheck().getPhone());
                        } else {
                            helper.getView(R.id.tv_reason).setVisibility(View.GONE);
                        }
                        break;
                    // Read-only record of an accepted payment. The certificate image is loaded at
                    // the ImageView's current size, and tapping it opens the same URL full-size in
                    // a PhotoDialog.
                    case R.layout.item_pay_evidence_confirm:
                        ((TextView) helper.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy-MM-dd", carPaymentBean.getFinanceRecord().getPayTime()));
                        ((TextView) helper.getView(R.id.tv_context_2)).setText(carPaymentBean.getFinanceRecord().getPayTypeText());
                        ((TextView) helper.getView(R.id.tv_context_3)).setText(carPaymentBean.getFinanceRecord().getRemark());
                        ImageView imageView = helper.getView(R.id.iv_image);
                        Glide.with(mContext).load(carPaymentBean.getFinanceRecord().getPayCert()).apply(new RequestOptions().override(imageView.getWidth(), imageView.getHeight()).centerCrop())
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(imageView);
                        imageView.setOnClickListener(v -> {
                            PhotoDialog photoDialog = new PhotoDialog(carPaymentBean.getFinanceRecord().getPayCert());
                            photoDialog.show(getSupportFragmentManager(), "PhotoDialog");
                        });
                        break;
                    // Editable payment-evidence row. Each field prefers the value already in
                    // httpMap, then the server's finance record, so edits survive list rebuilds.
                    case R.layout.item_pay_evidence:
                        Log.d("ceshi", new Gson().toJson(httpMap));
                        // A picked date is shown as yyyy.MM.dd but stored in pay_time with a time
                        // part (yyyy-MM-dd HH:mm:ss), which is the form sent to the server.
                        helper.getView(R.id.ll_layout_1).setOnClickListener(view -> {
                            TimeUtil.openTimePicker(mContext, (date, v) -> {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                                ((TextView) helper.getView(R.id.tv_context_1)).setText(format.format(date));
                                httpMap.put("pay_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date));
                            });
                        });
                        // Five fixed payment types with values "1" to "5". A choice writes its
                        // label into the field and its value into pay_type.
                        helper.getView(R.id.ll_layout_2).setOnClickListener(v -> {
                            //付款方式
                            List<SimpleTextBean> typeList = new ArrayList<>();
                            typeList.add(new SimpleTextBean("现金", "1"));
                            typeList.add(new SimpleTextBean("支付宝", "2"));
                            typeList.add(new SimpleTextBean("微信", "3"));
                            typeList.add(new SimpleTextBean("银行转账", "4"));
                            typeList.add(new SimpleTextBean("其他", "5"));
                            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(typeList);
                            actionSheetDialog.setOnConfirmListener("PayType", (tag, text) -> {
                                ((EditText) helper.getView(R.id.tv_context_2)).setText(text.getName());
                                httpMap.put("pay_type", text.getValue());
                            });
                            actionSheetDialog.show(getSupportFragmentManager());
                        });
                        // A value from the server record is also copied into httpMap, so it is
                        // sent even if the user never touches the field. Any exception while
                        // reading the record leaves the field empty.
                        if (httpMap.containsKey("pay_type")) {
                            ((EditText) helper.getView(R.id.tv_context_2)).setText(NormalUtil.getPayType(httpMap.get("pay_type").toString()));
                        } else {
                            try {
                                if (carPaymentBean.getFinanceRecord() != null && !TextUtils.isEmpty(carPaymentBean.getFinanceRecord().getPayType())) {
                                    ((TextView) helper.getView(R.id.tv_context_2)).setText(NormalUtil.getPayType(carPaymentBean.getFinanceRecord().getPayType()));
                                    httpMap.put("pay_type", carPaymentBean.getFinanceRecord().getPayType());
                                }
                            } catch (Exception e) {

                            }
                        }
                        // Fallback order for pay_time: httpMap, then the record's pay time unless
                        // it is empty or "0000-00-00", then the current time. The catch also uses
                        // the current time, so after this row binds, httpMap always holds
                        // pay_time.
                        if (httpMap.containsKey("pay_time")) {
                            ((TextView) helper.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", httpMap.get("pay_time").toString()));
                        } else {
                            try {
                                if (carPaymentBean.getFinanceRecord() != null && !"0000-00-00".equals(carPaymentBean.getFinanceRecord().getPayTime()) && !TextUtils.isEmpty(carPaymentBean.getFinanceRecord().getPayTime())) {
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
                        // A certificate on the server record fills pay_cert only when no URL is
                        // stored yet. A newly uploaded URL stored by onActivityResult is kept.
                        if (!httpMap.containsKey("pay_cert")&&carPaymentBean.getFinanceRecord()!=null&&!TextUtils.isEmpty(carPaymentBean.getFinanceRecord().getPayCert()))
                            httpMap.put("pay_cert", carPaymentBean.getFinanceRecord().getPayCert());
                        // An empty stored URL shows the not-uploaded label and a non-empty one the
                        // uploaded label. With no pay_cert key at all, the field keeps its current
                        // text.
                        if (httpMap.containsKey("pay_cert"))
                            ((EditText) helper.getView(R.id.tv_context_3)).setText(TextUtils.isEmpty(httpMap.get("pay_cert").toString()) ? "未上传" : "已上传");
                        // Remark and amount are stashed in httpMap before leaving, so the rebind
                        // on return restores them instead of the server values. Upload type 3 and
                        // any current URL go along, and the new URL returns under request 1001.
                        helper.getView(R.id.ll_layout_3).setOnClickListener(view -> {
                            //支付凭证
                            httpMap.put("remark", remarkText.getText().toString());
                            httpMap.put("down_payment_amount", priceEdit.getText().toString().trim());
                            Intent intent1 = new Intent(mContext, EvidenceUploadActivity.class);
                            intent1.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                            intent1.putExtra("type", 3);
                            if (httpMap.containsKey("pay_cert")) {
                                intent1.putExtra("url", httpMap.get("pay_cert").toString());
                            }
                            startActivityForResult(intent1, 1001);
                        });
                        // A non-null remark in httpMap wins. Otherwise the record's getRemarkOrgin
                        // is copied into both the map and the field. If reading it throws, for
                        // example with no finance record, the field is cleared and the map is left
                        // unchanged.
                        remarkText = (EditText) helper.getView(R.id.tv_context_4);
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
                    // Both loan rows run their event method before their data method. That way the
                    // EditTexts are registered with orderLoanConfirmParm under their keys before
                    // getEditValue is called on it.
                    case R.layout.item_order_car_loan:
                        initCarLoanEvent(helper);
                        initCarLoanData(helper);
                        break;
                    case R.layout.item_order_car_loan_confirm:
                        initLoanConfirmEvent(helper);
                        initLoanConfirmData(helper);
                        break;
                    case R.layout.item_order_car_loan_finish:
                        initLoanFinishData(helper);
                        break;
                    default:
                        break;
                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);
        // Switching tabs flips isFrist first, so the onStart call fetches the data for the newly
        // chosen tab.
        mainRadio.setOnCheckedChangeListener((group, checkedId) -> {
            isFrist = checkedId == R.id.radio_button_first;
            onStart();
        });
    }

    /**
     * 办理贷款
     */
    @SuppressLint("SetTextI18n")
    final void initCarLoanEvent(BaseViewHolder helper) {
        // The same keys, "loanAmount" and "loanMonth", are used by initLoanConfirmEvent, so both
        // loan layouts feed the same parm fields.
        orderLoanConfirmParm.addEdit("loanAmount", helper.getView(R.id.et_numb));
        orderLoanConfirmParm.addEdit("loanMonth", helper.getView(R.id.et_month));
        ((TextView) helper.getView(R.id.tv_context)).setText(loanBean.getLoanStatusText());
        // setEditValue refreshes the parm from the views before validation. An empty amount or
        // month stops with a toast. Otherwise money, month and the current loan id open the
        // product list, whose choice returns under request 2001.
        helper.getView(R.id.ll_layout).setOnClickListener(v -> {
            orderLoanConfirmParm.setEditValue();
            if (TextUtils.isEmpty(orderLoanConfirmParm.getLoanAmount())) {
                ToastUtils.showShort("请输入申请金额");
                return;
            }
            if (TextUtils.isEmpty(orderLoanConfirmParm.getLoanMonth())) {
                ToastUtils.showShort("请输入申请月限");
                return;
            }
            Intent itent = new Intent(mContext, LoanProductsActivity.class);
            itent.putExtra("money", orderLoanConfirmParm.getLoanAmount());
            itent.putExtra("month", orderLoanConfirmParm.getLoanMonth());
            itent.putExtra("id", orderLoanConfirmParm.getLoanId());
            startActivityForResult(itent, 2001);
        });
        // Once a product has been chosen, its summary row replaces the choice row. Tapping the
        // summary reopens the list with the same checks, so the user can pick again.
        if (loanProductBean != null) {
            helper.getView(R.id.ll_loan_product).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_loan_product).setOnClickListener(v -> {
                orderLoanConfirmParm.setEditValue();
                if (TextUtils.isEmpty(orderLoanConfirmParm.getLoanAmount())) {
                    ToastUtils.showShort("请输入申请金额");
                    return;
                }
                if (TextUtils.isEmpty(orderLoanConfirmParm.getLoanMonth())) {
                    ToastUtils.showShort("请输入申请月限");
                    return;
                }
                Intent itent = new Intent(mContext, LoanProductsActivity.class);
                itent.putExtra("money", orderLoanConfirmParm.getLoanAmount());
                itent.putExtra("month", orderLoanConfirmParm.getLoanMonth());
                itent.putExtra("id", orderLoanConfirmParm.getLoanId());
                startActivityForResult(itent, 2001);
            });
            helper.getView(R.id.ll_choice_loan).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_choice_loan).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_loan_product).setVisibility(View.GONE);
        }
    }

    final void initCarLoanData(BaseViewHolder helper) {
        // Status "5" shows the reviewer's reason, name and phone. For any other status the line is
        // hidden and emptied, and getCheck() is not called.
        helper.getView(R.id.tv_reason).setVisibility("5".equals(loanBean.getLoanStatus())?View.VISIBLE:View.GONE);
        ((TextView) helper.getView(R.id.tv_reason)).setText("5".equals(loanBean.getLoanStatus())?
                loanBean.getCheck().getReason() + "　审核人：" + loanBean.getCheck().getUsername() + "　" + loanBean.getCheck().getPhone():"");

        // Pushes the parm's stored values back into the freshly registered EditTexts, so amounts
        // typed before a refresh reappear.
        orderLoanConfirmParm.getEditValue();
        // Product details appear only after a selection made on this screen. Until then the row
        // shows whatever the layout holds.
        if (loanProductBean != null) {
            ((TextView) helper.getView(R.id.tv_name)).setText(loanProductBean.getName());
            ((TextView) helper.getView(R.id.tv_name_tip)).setText(loanProductBean.getLoanOrgan());
            ((TextView) helper.getView(R.id.tv_context_1)).setText(loanProductBean.getMonthPay());
            ((TextView) helper.getView(R.id.tv_context_2)).setText(loanProductBean.getTotalInterest());
        }
    }

    final void initLoanConfirmEvent(BaseViewHolder helper) {
        // Adds a third field, the real amount, under "loanRealAmount", next to the amount and
        // month keys shared with the application row.
        orderLoanConfirmParm.addEdit("loanAmount", helper.getView(R.id.et_money));
        orderLoanConfirmParm.addEdit("loanMonth", helper.getView(R.id.et_month));
        orderLoanConfirmParm.addEdit("loanRealAmount", helper.getView(R.id.et_amount));
        if ("3".equals(loanBean.getLoanStatus()) || "4".equals(loanBean.getLoanStatus())) {
        }
        // Loan status "3" or "4" locks the row: the three inputs are disabled, the chooser row and
        // its line are hidden, and every click handler below returns at once.
        helper.getView(R.id.et_money).setEnabled(!"3".equals(loanBean.getLoanStatus()) && !"4".equals(loanBean.getLoanStatus()));
        helper.getView(R.id.et_month).setEnabled(!"3".equals(loanBean.getLoanStatus()) && !"4".equals(loanBean.getLoanStatus()));
        helper.getView(R.id.et_amount).setEnabled(!"3".equals(loanBean.getLoanStatus()) && !"4".equals(loanBean.getLoanStatus()));
        helper.getView(R.id.fl_line).setVisibility(!"3".equals(loanBean.getLoanStatus()) && !"4".equals(loanBean.getLoanStatus()) ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ll_layout).setVisibility(!"3".equals(loanBean.getLoanStatus()) && !"4".equals(loanBean.getLoanStatus()) ? View.VISIBLE : View.GONE);
        // The status check is repeated inside the handler, so a tap does nothing in the locked
        // states even if the view is still reachable.
        helper.getView(R.id.ll_layout).setOnClickListener(v -> {
            if ("3".equals(loanBean.getLoanStatus()) || "4".equals(loanBean.getLoanStatus()))
                return;
            Intent itent = new Intent(mContext, LoanProductsActivity.class);
            orderLoanConfirmParm.setEditValue();
            itent.putExtra("money", orderLoanConfirmParm.getLoanAmount());
            itent.putExtra("month", orderLoanConfirmParm.getLoanMonth());
            itent.putExtra("id", orderLoanConfirmParm.getLoanId());
            startActivityForResult(itent, 2001);
        });
        // Each of the three date pickers shows the date as yyyy.MM.dd in its own TextView and
        // stores the one-argument NormalUtil.formatDate form in the matching parm field, which
        // getBody() later sends.
        helper.getView(R.id.ll_date).setOnClickListener(v -> {
            Log.d("ceshi","loanStatus"+loanBean.getLoanStatus());
            if ("3".equals(loanBean.getLoanStatus()) || "4".equals(loanBean.getLoanStatus()))
                return;
            TimeUtil.openTimePicker(mContext, (date, view) -> {
                ((TextView) helper.getView(R.id.tv_date)).setText(NormalUtil.formatDate("yyyy.MM.dd", date));
                orderLoanConfirmParm.setLoanDate(NormalUtil.formatDate(date));
            });
        });
        // Opens the upload screen as type 4 with the current notice URL and custom title texts.
        // The new URL comes back under request code 2002, which is also passed as the resultCode
        // extra.
        helper.getView(R.id.ll_url).setOnClickListener(view -> {
            if ("3".equals(loanBean.getLoanStatus()) || "4".equals(loanBean.getLoanStatus()))
                return;
            orderLoanConfirmParm.setEditValue();
            Intent intent = new Intent(mContext, EvidenceUploadActivity.class);
            intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
            intent.putExtra("type", 4);
            intent.putExtra("url", orderLoanConfirmParm.getLoanUrl());
            intent.putExtra("newTitle", "放款通知书");
            intent.putExtra("newDetail", "放款通知书");
            intent.putExtra("resultCode", 2002);
            startActivityForResult(intent, 2002);
        });
        helper.getView(R.id.ll_enter_date).setOnClickListener(v -> {
            if ("3".equals(loanBean.getLoanStatus()) || "4".equals(loanBean.getLoanStatus()))
                return;
            TimeUtil.openTimePicker(mContext, (date, view) -> {
                ((TextView) helper.getView(R.id.tv_enter_date)).setText(NormalUtil.formatDate("yyyy.MM.dd", date));
                orderLoanConfirmParm.setLoanEnterDate(NormalUtil.formatDate(date));
            });
        });
        helper.getView(R.id.ll_approve_date).setOnClickListener(v -> {
            if ("3".equals(loanBean.getLoanStatus()) || "4".equals(loanBean.getLoanStatus()))
                return;
            TimeUtil.openTimePicker(mContext, (date, view) -> {
                ((TextView) helper.getView(R.id.tv_approve_date)).setText(NormalUtil.formatDate("yyyy.MM.dd", date));
                orderLoanConfirmParm.setLoanApproveDate(NormalUtil.formatDate(date));
            });
        });
        helper.getView(R.id.iv_url_into).setVisibility(!"3".equals(loanBean.getLoanStatus()) && !"4".equals(loanBean.getLoanStatus()) ? View.VISIBLE : View.GONE);
    }

    final void initLoanConfirmData(BaseViewHolder helper) {
        // Same reason-line rule as initCarLoanData: shown and filled only for status "5".
        helper.getView(R.id.tv_reason).setVisibility("5".equals(loanBean.getLoanStatus())?View.VISIBLE:View.GONE);
        ((TextView) helper.getView(R.id.tv_reason)).setText("5".equals(loanBean.getLoanStatus())?
                loanBean.getCheck().getReason() + "　审核人：" + loanBean.getCheck().getUsername() + "　" + loanBean.getCheck().getPhone():"");

        ((TextView) helper.getView(R.id.tv_context)).setText(loanBean.getLoanStatusText());
        orderLoanConfirmParm.getEditValue();
        // A product chosen on this screen overrides the server's loan product. Otherwise name,
        // organ, monthly pay and total interest come from loanBean.
        if (loanProductBean != null) {
            ((TextView) helper.getView(R.id.tv_name)).setText(loanProductBean.getName());
            ((TextView) helper.getView(R.id.tv_tip)).setText(loanProductBean.getLoanOrgan());
            ((TextView) helper.getView(R.id.tv_month_pay)).setText(loanProductBean.getMonthPay());
            ((TextView) helper.getView(R.id.tv_total_money)).setText(loanProductBean.getTotalInterest());
        } else {
            ((TextView) helper.getView(R.id.tv_name)).setText(loanBean.getLoanName());
            ((TextView) helper.getView(R.id.tv_tip)).setText(loanBean.getLoanOrgan());
            ((TextView) helper.getView(R.id.tv_month_pay)).setText(loanBean.getMonthPay());
            ((TextView) helper.getView(R.id.tv_total_money)).setText(loanBean.getTotalInterest());
        }
        ((EditText) helper.getView(R.id.tv_url)).setText(TextUtils.isEmpty(orderLoanConfirmParm.getLoanUrl()) ? "" : "已上传");
        ((EditText) helper.getView(R.id.tv_date)).setText(NormalUtil.formatDate("yyyy.MM.dd", orderLoanConfirmParm.getLoanDate()));
        ((EditText) helper.getView(R.id.tv_enter_date)).setText(NormalUtil.formatDate("yyyy.MM.dd", orderLoanConfirmParm.getLoanEnterDate()));
        ((EditText) helper.getView(R.id.tv_approve_date)).setText(NormalUtil.formatDate("yyyy.MM.dd", orderLoanConfirmParm.getLoanApproveDate()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED comes, for example, after the back key. Any other code is
        // treated as success, and data is read without a null check.
        if (resultCode == RESULT_CANCELED) {
            //返回键
        } else {
            // Dispatch on request code: 1001 and 1002 store URLs in httpMap for the next
            // down-payment submit, 2001 stores the chosen product, and 2002 stores the loan notice
            // URL.
            switch (requestCode) {
                case 1001:
                    //支付凭证
                    String url = data.getStringExtra("url");
                    // Only stored here; the evidence row shows the uploaded label the next time it
                    // is bound, because it reads pay_cert from httpMap.
                    httpMap.put("pay_cert", url);
                    break;
                case 1002:
                    //签约凭证
                    String url1 = data.getStringExtra("url");
                    // Put under sign_cert, so it is sent along with the whole httpMap when button
                    // "1" saves the down payment.
                    httpMap.put("sign_cert", url1);
                    break;
                case 2001:
                    //贷款方案
                    loanProductBean = (LoanProductBean) data.getSerializableExtra("bean");
                    orderLoanConfirmParm.setLoanId(loanProductBean.getId());
                    break;
                case 2002:
                    //贷款通知书
                    orderLoanConfirmParm.setLoanUrl(data.getStringExtra("url"));
                    // Rebinds every row so the confirm row's URL field switches to the uploaded
                    // label at once.
                    mainAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 办结完成
     */
    final void initLoanFinishData(BaseViewHolder helper) {
        ((TextView) helper.getView(R.id.tv_status)).setText(loanBean.getLoanStatusText());
        // Same source rule as the confirm row: a product chosen in this session first, then
        // loanBean's values.
        if (loanProductBean != null) {
            ((TextView) helper.getView(R.id.tv_name)).setText(loanProductBean.getName());
            ((TextView) helper.getView(R.id.tv_tip)).setText(loanProductBean.getLoanOrgan());
            ((TextView) helper.getView(R.id.tv_month_pay)).setText(loanProductBean.getMonthPay());
            ((TextView) helper.getView(R.id.tv_total_money)).setText(loanProductBean.getTotalInterest());
        } else {
            ((TextView) helper.getView(R.id.tv_name)).setText(loanBean.getLoanName());
            ((TextView) helper.getView(R.id.tv_tip)).setText(loanBean.getLoanOrgan());
            ((TextView) helper.getView(R.id.tv_month_pay)).setText(loanBean.getMonthPay());
            ((TextView) helper.getView(R.id.tv_total_money)).setText(loanBean.getTotalInterest());
        }
        ((TextView) helper.getView(R.id.tv_real_amount)).setText(loanBean.getLoanRealAmount() + "元");
        ((TextView) helper.getView(R.id.tv_date)).setText(NormalUtil.formatDate("yyyy.MM.dd", orderLoanConfirmParm.getLoanDate()));
        ((TextView) helper.getView(R.id.tv_enter_date)).setText(NormalUtil.formatDate("yyyy.MM.dd", orderLoanConfirmParm.getLoanEnterDate()));
        ((TextView) helper.getView(R.id.tv_approve_date)).setText(NormalUtil.formatDate("yyyy.MM.dd", orderLoanConfirmParm.getLoanApproveDate()));
        // The finished view shows the notice image from loanBean, not from the parm. Tapping it
        // opens the same URL in a PhotoDialog.
        ImageLoader.getInstance().displayImageByAll(mContext, loanBean.getLoanUrl(), (ImageView) helper.getView(R.id.iv_image));
        ((TextView) helper.getView(R.id.tv_money)).setText(loanBean.getLoanAmount() + "万元");
        ((TextView) helper.getView(R.id.tv_month)).setText(loanBean.getLoanMonth() + "个月");
        helper.getView(R.id.iv_image).setOnClickListener(v -> {
            PhotoDialog photoDialog = new PhotoDialog(loanBean.getLoanUrl());
            photoDialog.show(getSupportFragmentManager());
        });
    }


    @Override
    protected void onStart() {
        // One request per tab: downPaymentInfo when isFrist is true, loanInfo otherwise. Both use
        // the order number from the Intent, and both stop the refresh spinner on success and on
        // error.
        super.onStart();
        if (isFrist)
            mPresenter.mRxManager.add(mPresenter.mModel.downPaymentInfo(getIntent().getStringExtra("orderNo")), new SimpleSubscriber<CarPaymentBean>(mContext) {
                @Override
                public void onNext(CarPaymentBean bean) {
                    mainRefresh.setRefreshing(false);
                    carPaymentBean = bean;
                    // isFrist is checked again when the response arrives. If the user switched
                    // tabs in the meantime, carPaymentBean is still updated, but the list for the
                    // other tab is not replaced.
                    if (isFrist)
                        changeList();
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    mainRefresh.setRefreshing(false);
                }
            });
        else {
            mPresenter.mRxManager.add(mPresenter.mModel.loanInfo(getIntent().getStringExtra("orderNo")), new SimpleSubscriber<LoanBean>(mContext) {
                @Override
                public void onNext(LoanBean bean) {
                    // Only the first loan response builds the parm. Gson serialises the LoanBean
                    // and reads it back as OrderLoanConfirmParm, so fields with matching JSON
                    // names are copied. Later refreshes leave the parm and its edits alone.
                    if (orderLoanConfirmParm == null) {
                        Gson gson = new Gson();
                        Log.d("ceshi", gson.toJson(bean));
                        orderLoanConfirmParm = gson.fromJson(gson.toJson(bean), OrderLoanConfirmParm.class);
                    }
                    mainRefresh.setRefreshing(false);
                    loanBean = bean;
                    // Same stale-response guard as the down-payment branch, with the condition
                    // reversed.
                    if (!isFrist)
                        changeList();
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    mainRefresh.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Rebuilds the rows from the current status. Down payment "0", "1" or "5" gives the amount
     * row, the evidence form and button "1"; any other value gives the amount row and the
     * read-only evidence. For the loan, "0" or "1" gives the application form and button "2", and
     * "3" or "4" gives the finished view.
     */
    private void changeList() {
        beanExList.clear();
        if (isFrist) {
            beanExList.add(new MultiItemBeanEx(R.layout.item_order_car_first));
            if ("0".equals(carPaymentBean.getDownPayment()) || "1".equals(carPaymentBean.getDownPayment()) || "5".equals(carPaymentBean.getDownPayment())) {
                beanExList.add(new MultiItemBeanEx(R.layout.item_pay_evidence));
                beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("确定收款", "1")));
            } else {
                beanExList.add(new MultiItemBeanEx(R.layout.item_pay_evidence_confirm));
            }
        } else {
            if ("0".equals(loanBean.getLoanStatus()) || "1".equals(loanBean.getLoanStatus())) {
                beanExList.add(new MultiItemBeanEx(R.layout.item_order_car_loan));
                beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("确定办理", "2")));
            } else {
                if ("3".equals(loanBean.getLoanStatus()) || "4".equals(loanBean.getLoanStatus()))
                    beanExList.add(new MultiItemBeanEx(R.layout.item_order_car_loan_finish));
                else {
                    // Remaining loan statuses show the confirm row. For example, status "5" yields
                    // three rows: the confirm form, button "3" and button "4". A status outside
                    // "0" to "5" gets the form with no buttons.
                    beanExList.add(new MultiItemBeanEx(R.layout.item_order_car_loan_confirm));
                    if ("2".equals(loanBean.getLoanStatus())||"5".equals(loanBean.getLoanStatus())) {
                        beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("办理完成", "3")));
                        beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("保存", "4")));
                    }
                }
            }
        }
        // A single full refresh is used because the row count and types can change completely, for
        // instance when switching tabs.
        mainAdapter.notifyDataSetChanged();
    }

    /**
     * Pull-to-refresh reruns the same fetch as the lifecycle start for the current tab.
     */
    @Override
    public void onRefresh() {
        onStart();
    }
}
