/*
 * Shows an order's payment amounts and a form for recording a payment, then submits that form.
 * onStart, which pull-to-refresh also calls, fetches the order's data by the "orderNo" intent
 * extra. On success, tailBean is stored and changeList picks which card rows the adapter shows.
 * The adapter's bind code fills the shared httpMap with form values only for keys not yet present,
 * so a user's picks survive rebinds and refetches. A proof image URL comes back from the upload
 * screen through onActivityResult, and a successful submit fetches again.
 */
package com.cytenix.fxcar.buycar.order;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.google.gson.Gson;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.bean.TailBean;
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

public class TailPayActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    /**
     * Backing list owned by mainAdapter; changeList clears and refills it in place, so the adapter
     * must be notified afterwards.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();
    private MultiItemAdapter mainAdapter;
    /**
     * Submit parameters for saveFinalPay. Nothing ever clears it, so values picked by the user
     * outlive each refetch and take priority over the server record when the rows rebind.
     */
    private HttpMap httpMap = HttpMap.init();
    /**
     * Null until the first fetch succeeds. The list stays empty until then, so convert never
     * dereferences it early.
     */
    private TailBean tailBean;
    /**
     * EditText from the latest bind of the editable form row. It stays null if that row was never
     * shown, which is why httpPost guards its use.
     */
    private EditText remarkEdit;


    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_tail_pay;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("尾款清缴");
        mainRefresh.setOnRefreshListener(this);
        // Put once here, so every submit carries the order number without re-adding it.
        httpMap.put("order_no", getIntent().getStringExtra("orderNo"));
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15f), ConvertUtils.dp2px(15f), ConvertUtils.dp2px(15f)));
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                // Holders are not reused, which keeps click listeners and remarkEdit tied to their
                // own row.
                helper.setIsRecyclable(false);
                switch (item.getItemType()) {
                    case R.layout.item_tail_pay:
                        helper.setText(R.id.tv_context_1, tailBean.getTotalAmount() + "元");
                        helper.setText(R.id.tv_context_2, tailBean.getDownPaymentAmount() + "元");
                        // Insurance and loan rows are hidden only when the amount string is
                        // exactly "0.00"; any other text, including "0", shows the row.
                        if ("0.00".equals(tailBean.getInsuranceAmount()))
                            helper.getView(R.id.ll_insure).setVisibility(View.GONE);
                        else {
                            helper.getView(R.id.ll_insure).setVisibility(View.VISIBLE);
                            helper.setText(R.id.tv_context_3, tailBean.getInsuranceAmount() + "元");
                        }
                        if ("0.00".equals(tailBean.getLoanAmount()))
                            helper.getView(R.id.ll_loan).setVisibility(View.GONE);
                        else {
                            helper.getView(R.id.ll_loan).setVisibility(View.VISIBLE);
                            helper.setText(R.id.tv_loan, tailBean.getLoanAmount() + "元");
                        }
                        helper.setText(R.id.tv_context_4, tailBean.getDepositAmount() + "元");
                        helper.setText(R.id.tv_context_5, tailBean.getFinalAmount() + "元");
                        break;
                    case R.layout.item_confirm_button:
                        // Base binding runs first, then the button is wired to submit httpMap.
                        super.convert(helper, item);
                        helper.getView(R.id.confirm).setOnClickListener(view -> httpPost());
                        break;
                    case R.layout.item_pay_evidence_confirm:
                        // Read-only record of an already submitted payment, shown when the payment
                        // state is 2 or more and not 5.
                        helper.setText(R.id.tv_context_1, NormalUtil.formatDate("yyyy-MM-dd", tailBean.getFinanceRecord().getPayTime()));
                        helper.setText(R.id.tv_context_2, tailBean.getFinanceRecord().getPayTypeText());
                        helper.setText(R.id.tv_context_3, tailBean.getFinanceRecord().getRemark());
                        ImageView imageView = helper.getView(R.id.iv_image);
                        Glide.with(mContext).load(tailBean.getFinanceRecord().getPayCert()).apply(new RequestOptions().override(imageView.getWidth(), imageView.getHeight()).centerCrop()).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
                        imageView.setOnClickListener(view -> new PhotoDialog(tailBean.getFinanceRecord().getPayCert()).show(getSupportFragmentManager()));
                        break;
                    case R.layout.item_pay_evidence:
                        // A stored pay_time wins. Otherwise it is seeded from the record, and if
                        // that throws (e.g. no record), the current date is shown and stored, so
                        // pay_time is set after this row binds.
                        if (httpMap.containsKey("pay_time")) {
                            Log.d("ceshi", "pay_time:" + httpMap.get("pay_time").toString());
                            helper.setText(R.id.tv_context_1, NormalUtil.formatDate("yyyy.MM.dd", httpMap.get("pay_time").toString()));
                        } else
                            try {
                                helper.setText(R.id.tv_context_1, NormalUtil.formatDate("yyyy.MM.dd", tailBean.getFinanceRecord().getPayTime()));
                                httpMap.put("pay_time", tailBean.getFinanceRecord().getPayTime());
                            } catch (Exception e) {
                                helper.setText(R.id.tv_context_1, NormalUtil.formatDate("yyyy.MM.dd", new Date()));
                                httpMap.put("pay_time", NormalUtil.formatDate(new Date()));
                            }
                        // pay_cert is seeded only when the record has a non-empty image, so the
                        // upload screen gets no "url" extra otherwise.
                        if (httpMap.containsKey("pay_cert"))
                            helper.setText(R.id.tv_context_3, TextUtils.isEmpty(httpMap.get("pay_cert").toString()) ? "未上传" : "已上传");
                        else
                            try {
                                helper.setText(R.id.tv_context_3, TextUtils.isEmpty(tailBean.getFinanceRecord().getPayCert()) ? "未上传" : "已上传");
                                if (!TextUtils.isEmpty(tailBean.getFinanceRecord().getPayCert()))
                                    httpMap.put("pay_cert", tailBean.getFinanceRecord().getPayCert());
                            } catch (Exception e) {
                            }
                        // A stored code is turned back into a label through NormalUtil.getPayType;
                        // seeding stores the record's code, not its text.
                        if (httpMap.containsKey("pay_type"))
                            helper.setText(R.id.tv_context_2, NormalUtil.getPayType(httpMap.get("pay_type").toString()));
                        else
                            try {
                                helper.setText(R.id.tv_context_2, tailBean.getFinanceRecord().getPayTypeText());
                                httpMap.put("pay_type", tailBean.getFinanceRecord().getPayType());
                            } catch (Exception e) {
                            }
                        // The picked day is shown as year.month.day but stored as a full
                        // year-month-day hour:minute:second string.
                        helper.getView(R.id.ll_layout_1).setOnClickListener(view -> TimeUtil.openTimePicker(mContext, (date, v) -> {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                            helper.setText(R.id.tv_context_1, format.format(date));
                            httpMap.put("pay_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date));
                        }));
                        helper.getView(R.id.ll_layout_2).setOnClickListener(view -> {
                            List<SimpleTextBean> simpleTextBeans = new ArrayList<>();
                            // The option values "1" to "5" are what get sent as pay_type; the
                            // label is shown at once.
                            simpleTextBeans.add(new SimpleTextBean("现金", "1"));
                            simpleTextBeans.add(new SimpleTextBean("支付宝", "2"));
                            simpleTextBeans.add(new SimpleTextBean("微信", "3"));
                            simpleTextBeans.add(new SimpleTextBean("银行转账", "4"));
                            simpleTextBeans.add(new SimpleTextBean("其他", "5"));
                            ActionSheetDialog dialog = new ActionSheetDialog(simpleTextBeans);
                            dialog.setOnConfirmListener("PayType", (name, result) -> {
                                helper.setText(R.id.tv_context_2, result.getName());
                                httpMap.put("pay_type", result.getValue());
                            });
                            dialog.show(getSupportFragmentManager());
                        });
                        helper.getView(R.id.ll_layout_3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Saves the typed remark before leaving, because the row rebinds
                                // on return and reads the remark from httpMap.
                                httpMap.put("remark", remarkEdit.getText().toString());
                                Intent intent = new Intent(mContext, EvidenceUploadActivity.class);
                                intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                                // The result is expected under request code 1001 and handled in
                                // onActivityResult.
                                intent.putExtra("type", 2);
                                if (httpMap.containsKey("pay_cert"))
                                    intent.putExtra("url", httpMap.get("pay_cert").toString());
                                startActivityForResult(intent, 1001);
                            }
                        });
                        remarkEdit = helper.getView(R.id.tv_context_4);
                        remarkEdit.setHint("收款备注");
                        // Remark priority: the stored value, then the record's getRemarkOrgin; if
                        // reading the record throws, the field is left empty.
                        if (httpMap.containsKey("remark") && httpMap.get("remark") != null)
                            remarkEdit.setText(httpMap.get("remark").toString());
                        else {
                            try {
                                httpMap.put("remark", tailBean.getFinanceRecord().getRemarkOrgin());
                                remarkEdit.setText(tailBean.getFinanceRecord().getRemarkOrgin());
                            } catch (Exception e) {
                                remarkEdit.setText("");
                            }
                        }
                        break;
                    default:
                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on first show and on every return to this screen, including back from the upload
        // screen, so the list is rebuilt each time.
        httpGet();
    }

    private void httpGet() {
        mPresenter.mRxManager.add(mPresenter.mModel.getFinalPayInfo(getIntent().getStringExtra("orderNo")), new SimpleSubscriber<TailBean>(mContext) {
            @Override
            public void onNext(TailBean tailBean) {
                mainRefresh.setRefreshing(false);
                TailPayActivity.this.tailBean = tailBean;
                ((TextView) findViewById(R.id.tv_context)).setText(tailBean.getFinalPayText());
                // The last argument is true only for payment state 5.
                NormalUtil.setApproveResult(findViewById(R.id.tv_detail), TailPayActivity.this.tailBean.getCheck(), TailPayActivity.this.tailBean.getFinalPay() == 5);
                changeList();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mainRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Rows by state: 0 or 1 gives summary, editable form and confirm button; 3 gives summary and
     * read-only record; 5 again gives summary, form and button so the payment can be resubmitted.
     */
    private void changeList() {
        beanExList.clear();
        beanExList.add(new MultiItemBeanEx(R.layout.item_tail_pay));
        if (tailBean.getFinalPay() >= 2 && tailBean.getFinalPay() != 5)
            beanExList.add(new MultiItemBeanEx(R.layout.item_pay_evidence_confirm));
        else
            beanExList.add(new MultiItemBeanEx(R.layout.item_pay_evidence));
        if (tailBean.getFinalPay() < 2 || tailBean.getFinalPay() == 5)
            beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("确定收缴", "")));
        mainAdapter.notifyDataSetChanged();
    }

    private void httpPost() {
        try {
            // Takes the latest trimmed remark; if remarkEdit was never bound, the error is
            // swallowed and any stored remark is kept.
            httpMap.put("remark", remarkEdit.getText().toString().trim());
        } catch (Exception e) {
        }
        Log.d("ceshi", new Gson().toJson(httpMap));
        mPresenter.mRxManager.add(mPresenter.mModel.saveFinalPay(httpMap), new SimpleSubscriber(mContext) {
            @Override
            public void onNext(Object o) {
                ToastUtils.showShort("提交成功");
                // Refetches so the rows switch to the new payment state.
                httpGet();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this check, data could be null and getStringExtra would throw.
        if (resultCode == RESULT_CANCELED) return;
        switch (requestCode) {
            case 1001:
                String url = data.getStringExtra("url");
                // Rebinding the form makes the upload label reflect the new URL; an empty URL
                // shows it as not uploaded.
                httpMap.put("pay_cert", url);
                mainAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Re-enters onStart to refetch; onNext or onError stops the refresh spinner.
        onStart();
    }
}
