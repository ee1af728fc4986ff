/*
 * Runs the deposit-collection and contract-signing steps for one order, in a single list that a
 * radio group switches between. onStart fetches a ContractBean for the "orderNo" intent extra. Its
 * callback stores the bean, and changeList rebuilds beanExList as a list of layout-id item types,
 * which the adapter's convert then binds from contractBean and httpMap. httpMap gathers the
 * request fields from defaults, pickers, the remark box and the results of two upload screens. The
 * confirm buttons send that map or the order number to the model, then call onStart again so the
 * list reflects the new server state.
 */
package com.cytenix.fxcar.buycar.contract;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.ContractBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.util.TimeUtil;
import com.cytenix.fxcar.widget.ActionSheetDialog;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NGridDividerItemDecoration;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.PhotoDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnRefreshListener so the pull-to-refresh gesture can rerun the same fetch as onStart.
 */
public class ContractSignActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rg_main)
    RadioGroup mainRadio;
    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;


    /**
     * Adapter over beanExList, created in initView; its rows read contractBean and httpMap at bind
     * time rather than holding their own data.
     */
    private MultiItemAdapter mainAdapter;
    /**
     * Cleared and refilled in place by changeList; the adapter keeps this same list reference, so
     * it is never reassigned.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();
    /**
     * True selects the deposit tab and false the contract tab; it drives both the rows changeList
     * builds and the labels bound into item_pay_front.
     */
    boolean isFrist = true;
    /**
     * Stays null until the first successful fetch, and changeList returns early while it is null,
     * so no row is bound before it is set.
     */
    ContractBean contractBean;
    /**
     * One request map per activity instance, shared by every row, picker and button. Because
     * binding only fills a key when containsKey is false, values the user sets survive rebinds and
     * reloads instead of being replaced by server data.
     */
    HttpMap httpMap = HttpMap.init();

    /**
     * Points at the contract-number view of the last bound item_contract_sign row, so the
     * regenerate action can show the new number without a reload.
     */
    TextView contractText;
    /**
     * The remark EditText of the last bound item_pay_evidence row; it is null until such a row is
     * bound and is read when saving the deposit or opening the upload screen.
     */
    EditText remarkText;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        // Sets up the back button and a fixed title, then the request map and the list.
        setBackButton();
        setTitle("\u5408\u540c\u7b7e\u8ba2");
        // Seeds order_no from the "orderNo" extra; the same extra is read again for every request
        // and every screen started from here.
        httpMap.put("order_no", getIntent().getStringExtra("orderNo"));
        mainRefresh.setOnRefreshListener(this);

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds 15dp spacing between the cards.
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15f), ConvertUtils.dp2px(15f), ConvertUtils.dp2px(15f)));
        // Each item type is a layout resource id, so convert switches on the layout to decide how
        // to bind the row.
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, MultiItemBeanEx bean) {
                // With recycling off, each holder keeps its own views, so the listeners set here
                // and the remarkText/contractText references stay tied to their own rows.
                baseViewHolder.setIsRecyclable(false);
                switch (bean.getItemType()) {
                    // Read-only deposit record, shown when the deposit status is not 0, 1 or 5; it
                    // shows pay date, type, remark and the proof image from the finance record.
                    case R.layout.item_pay_evidence_confirm:
                        ((TextView) baseViewHolder.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy-MM-dd", contractBean.getFinanceBean().getPayTime()));
                        ((TextView) baseViewHolder.getView(R.id.tv_context_2)).setText(contractBean.getFinanceBean().getPayTypeText());
                        ((TextView) baseViewHolder.getView(R.id.tv_context_3)).setText(contractBean.getFinanceBean().getRemark());

                        // Loads the proof image center-cropped, sized to the ImageView's current
                        // width and height, with a cross-fade.
                        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
                        Glide.with(mContext)
                                .load(contractBean.getFinanceBean().getPayCert())
                                .apply(new RequestOptions().override(imageView.getWidth(), imageView.getHeight()).centerCrop())
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(imageView);

                        // Tapping the proof opens it full size in a PhotoDialog.
                        imageView.setOnClickListener(view -> new PhotoDialog(contractBean.getFinanceBean().getPayCert()).show(getSupportFragmentManager(), "PhotoDialog"));
                        break;
                    // Summary card placed on both tabs; isFrist chooses whether its status line
                    // shows the deposit status or the signing status.
                    case R.layout.item_pay_front:
                        if (isFrist) {
                            ((TextView) baseViewHolder.getView(R.id.tv_tip)).setText("\u652f\u4ed8\u5b9a\u91d1\uff1a");
                            ((TextView) baseViewHolder.getView(R.id.tv_context)).setText(contractBean.getDepositPayText());
                            // Deposit status "5" reveals the reason line, built from the reason,
                            // reviewer name and phone of getDepositPayCheck; other statuses hide
                            // it.
                            if ("5".equals(contractBean.getDepositPay())) {
                                baseViewHolder.getView(R.id.tv_reason).setVisibility(View.VISIBLE);
                                ((TextView) baseViewHolder.getView(R.id.tv_reason)).setText(contractBean.getDepositPayCheck().getReason() + "\u3000\u5ba1\u6838\u4eba\uff1a" + contractBean.getDepositPayCheck().getUsername() + "\u3000" + contractBean.getDepositPayCheck().getPhone());
                            } else {
                                // Hidden again explicitly so a card rebound with a different
                                // status does not keep an old reason.
                                baseViewHolder.getView(R.id.tv_reason).setVisibility(View.GONE);
                            }
                        } else {
                            ((TextView) baseViewHolder.getView(R.id.tv_tip)).setText("\u5408\u540c\u7b7e\u8ba2\uff1a");
                            ((TextView) baseViewHolder.getView(R.id.tv_context)).setText(contractBean.getSignContractText());
                            // Signing status "3" shows the same kind of reason line from
                            // getSignContractCheck.
                            if ("3".equals(contractBean.getSignContract())) {
                                baseViewHolder.getView(R.id.tv_reason).setVisibility(View.VISIBLE);
                                ((TextView) baseViewHolder.getView(R.id.tv_reason)).setText(contractBean.getSignContractCheck().getReason() + "\u3000\u5ba1\u6838\u4eba\uff1a" + contractBean.getSignContractCheck().getUsername() + "\u3000" + contractBean.getSignContractCheck().getPhone());
                            } else {
                                // Hides the reason line for every other signing status.
                                baseViewHolder.getView(R.id.tv_reason).setVisibility(View.GONE);
                            }
                        }

                        ((TextView) baseViewHolder.getView(R.id.tv_all)).setText(contractBean.getTotalAmount() + "\u5143");
                        ((TextView) baseViewHolder.getView(R.id.tv_pay)).setText(contractBean.getDepositAmount() + "\u5143");

                        // Car rows are added by hand, so the container is emptied first; without
                        // this each rebind would append the cars again.
                        LinearLayout linearLayout = baseViewHolder.getView(R.id.ll_layout);
                        linearLayout.removeAllViews();
                        // Adds one row per car with its name and buy price.
                        for (ContractBean.CarInfoBean carInfoBean : contractBean.getCars()) {
                            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_pay_front_car, linearLayout, false);
                            linearLayout.addView(itemView);
                            ((TextView) itemView.findViewById(R.id.tv_name)).setText(carInfoBean.getName());
                            ((TextView) itemView.findViewById(R.id.tv_context)).setText(carInfoBean.getBuyPrice() + "\u5143");
                        }
                        break;
                    // Editable deposit form: pay date, pay type, proof upload and remark, each
                    // written into httpMap.
                    case R.layout.item_pay_evidence:
                        //付款凭证
                        baseViewHolder.getView(R.id.ll_layout_1).setOnClickListener(view -> {
                            // The picker shows the date as yyyy.MM.dd but stores pay_time through
                            // NormalUtil.formatDate's own format.
                            TimeUtil.openTimePicker(mContext, (date, v) -> {
                                ((TextView) baseViewHolder.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", date));
                                httpMap.put("pay_time", NormalUtil.formatDate(date));
                            });
                        });
                        baseViewHolder.getView(R.id.ll_layout_2).setOnClickListener(view -> {
                            // Fixed payment options with values "1" to "5"; the chosen value goes
                            // into pay_type and its name into the field.
                            List<SimpleTextBean> list = new ArrayList<>();
                            list.add(new SimpleTextBean("\u73b0\u91d1", "1"));
                            list.add(new SimpleTextBean("\u652f\u4ed8\u5b9d", "2"));
                            list.add(new SimpleTextBean("\u5fae\u4fe1", "3"));
                            list.add(new SimpleTextBean("\u94f6\u884c\u8f6c\u8d26", "4"));
                            list.add(new SimpleTextBean("\u5176\u4ed6", "5"));
                            ActionSheetDialog dialog = new ActionSheetDialog(list);
                            dialog.setOnConfirmListener("PayType", (tag, result) -> {
                                ((TextView) baseViewHolder.getView(R.id.tv_context_2)).setText(result.getName());
                                httpMap.put("pay_type", result.getValue());
                            });
                            dialog.show(getSupportFragmentManager());
                        });
                        // A pay_time already in the map wins over server data, so a picked date is
                        // kept when the list rebinds.
                        if (httpMap.containsKey("pay_time")) {
                            ((TextView) baseViewHolder.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", httpMap.get("pay_time").toString()));
                        } else {
                            // Any exception while reading or formatting the server date falls back
                            // to the current time as well.
                            try {
                                // Uses now when there is no finance record, the pay time is empty,
                                // or it is "0000-00-00". For example a pay time of "0000-00-00"
                                // shows today and stores the current time as yyyy-MM-dd HH:mm:ss.
                                if (contractBean.getFinanceBean() == null || TextUtils.isEmpty(contractBean.getFinanceBean().getPayTime()) || "0000-00-00".equals(contractBean.getFinanceBean().getPayTime())) {
                                    ((TextView) baseViewHolder.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", new Date()));
                                    httpMap.put("pay_time", NormalUtil.formatDate("yyyy-MM-dd HH:mm:ss", new Date()));
                                } else {
                                    ((TextView) baseViewHolder.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", contractBean.getFinanceBean().getPayTime()));
                                    // A real server date is stored unchanged, so the request keeps
                                    // the server's own format.
                                    httpMap.put("pay_time", contractBean.getFinanceBean().getPayTime());
                                }
                            } catch (Exception e) {
                                ((TextView) baseViewHolder.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", new Date()));
                                httpMap.put("pay_time", NormalUtil.formatDate("yyyy-MM-dd HH:mm:ss", new Date()));
                            }
                        }
                        // Same rule for pay_type: the map value first, else the finance record's
                        // type.
                        if (httpMap.containsKey("pay_type")) {
                            ((EditText) baseViewHolder.getView(R.id.tv_context_2)).setText(NormalUtil.getPayType(httpMap.get("pay_type").toString()));
                        } else {
                            // If the finance record is missing, the exception is caught and
                            // pay_type stays unset, so the field's text is not replaced.
                            try {
                                ((EditText) baseViewHolder.getView(R.id.tv_context_2)).setText(NormalUtil.getPayType(contractBean.getFinanceBean().getPayType()));
                                httpMap.put("pay_type", contractBean.getFinanceBean().getPayType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The proof field shows its uploaded label only when pay_cert is in the
                        // map or the finance record has a proof URL.
                        if (httpMap.containsKey("pay_cert")) {
                            ((EditText) baseViewHolder.getView(R.id.tv_context_3)).setText("\u5df2\u4e0a\u4f20");
                        } else {
                            try {
                                // Copies an existing server proof URL into the map so saving the
                                // deposit resends it.
                                if (contractBean.getFinanceBean() != null && !TextUtils.isEmpty(contractBean.getFinanceBean().getPayCert())) {
                                    httpMap.put("pay_cert", contractBean.getFinanceBean().getPayCert());
                                    ((EditText) baseViewHolder.getView(R.id.tv_context_3)).setText("\u5df2\u4e0a\u4f20");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Opens EvidenceUploadActivity with request code 1001 and passes the
                        // current proof URL, if any; onActivityResult stores the returned URL.
                        baseViewHolder.getView(R.id.ll_layout_3).setOnClickListener(view -> {
                            Intent intent = new Intent(mContext, EvidenceUploadActivity.class);
                            intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                            if (httpMap.containsKey("pay_cert")) {
                                intent.putExtra("url", httpMap.get("pay_cert").toString());
                            }
                            // Saves the typed remark before leaving, so the rebind after returning
                            // restores it rather than the server remark.
                            httpMap.put("remark", remarkText.getText().toString());
                            intent.putExtra("type", 1);
                            startActivityForResult(intent, 1001);
                        });

                        // Before switching remarkText to this row's view, keeps whatever was typed
                        // into the previous remark box so the rebind does not lose it.
                        if (remarkText != null) {
                            httpMap.put("remark", remarkText.getText().toString());
                        }
                        remarkText = baseViewHolder.getView(R.id.tv_context_4);
                        // Restores the remark from the map; the server's remarkOrgin is used only
                        // when the map has none.
                        if (httpMap.containsKey("remark")) {
                            remarkText.setText(httpMap.get("remark").toString());
                        } else {
                            try {
                                httpMap.put("remark", contractBean.getFinanceBean().getRemarkOrgin());
                                remarkText.setText(contractBean.getFinanceBean().getRemarkOrgin());
                            } catch (Exception e) {
                                // On any failure, such as a missing finance record, the box is
                                // cleared and remark may stay unset.
                                remarkText.setText("");
                            }
                        }
                        break;

                    // Contract card: contract number, sign date, signed-copy upload and, once
                    // signing is done, a grid of the signed pages.
                    case R.layout.item_contract_sign:
                        //合同信息
                        baseViewHolder.setIsRecyclable(false);
                        // Keeps this view so the regenerate action can write the new contract
                        // number into it.
                        contractText = baseViewHolder.getView(R.id.tv_context);
                        ((TextView) baseViewHolder.getView(R.id.tv_context)).setText(contractBean.getContractNoDefault());
                        baseViewHolder.getView(R.id.ll_layout_1).setOnClickListener(view -> {
                            // The sign date can be changed only while the deposit status is "0" or
                            // the signing status is "1" or "3"; otherwise the tap does nothing.
                            if ("0".equals(contractBean.getDepositPay()) || "1".equals(contractBean.getSignContract()) || "3".equals(contractBean.getSignContract())) {
                                TimeUtil.openTimePicker(mContext, (date, v) -> {
                                    // sign_date is stored as yyyy-MM-dd HH:mm:ss and shown as
                                    // yyyy.MM.dd.
                                    httpMap.put("sign_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date));
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                                    ((TextView) baseViewHolder.getView(R.id.tv_context_1)).setText(simpleDateFormat.format(date));
                                });
                            }
                        });
                        // Map value first; with no server sign date, today is shown and the
                        // current time stored.
                        if (httpMap.containsKey("sign_date")) {
                            ((TextView) baseViewHolder.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", httpMap.get("sign_date").toString()));
                        } else {
                            if (TextUtils.isEmpty(contractBean.getSignDate())) {
                                ((TextView) baseViewHolder.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", new Date()));
                                httpMap.put("sign_date", NormalUtil.formatDate("yyyy-MM-dd HH:mm:ss", new Date()));
                            } else {
                                ((TextView) baseViewHolder.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy.MM.dd", contractBean.getSignDate()));
                                httpMap.put("sign_date", contractBean.getSignDate());
                            }
                        }

                        // sign_cert is seeded by changeList before this row is built, so an empty
                        // string means no signed copy and leaves the field blank.
                        if (httpMap.containsKey("sign_cert")) {
                            ((EditText) baseViewHolder.getView(R.id.tv_context_2)).setText(TextUtils.isEmpty(httpMap.get("sign_cert").toString()) ? "" : "\u5df2\u4e0a\u4f20");
                        } else {
                            ((EditText) baseViewHolder.getView(R.id.tv_context_2)).setText("");
                        }
                        // The upload entry and its arrow appear only for signing status "1" or
                        // "3", matching the statuses its tap handler accepts.
                        if ("1".equals(contractBean.getSignContract()) || "3".equals(contractBean.getSignContract())) {
                            baseViewHolder.getView(R.id.tv_context_2).setVisibility(View.VISIBLE);
                            baseViewHolder.getView(R.id.iv_into).setVisibility(View.VISIBLE);
                        } else {
                            baseViewHolder.getView(R.id.tv_context_2).setVisibility(View.GONE);
                            baseViewHolder.getView(R.id.iv_into).setVisibility(View.GONE);
                        }
                        baseViewHolder.getView(R.id.ll_layout_2).setOnClickListener(view -> {
                            if ("1".equals(contractBean.getSignContract()) || "3".equals(contractBean.getSignContract())) {
                                // The signed copy cannot be uploaded until a contract number
                                // exists; without one a toast is shown.
                                if (TextUtils.isEmpty(contractBean.getContractNo())) {
                                    ToastUtils.showShort("\u8bf7\u5148\u751f\u6210\u5408\u540c");
                                } else {
                                    Intent intent = new Intent(mContext, ContractUploadActivity.class);
                                    intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                                    // Passes the server's signed-copy URLs as a String array and
                                    // waits for request code 1002.
                                    intent.putExtra("urls", contractBean.getSignCert().toArray(new String[0]));
                                    startActivityForResult(intent, 1002);
                                }
                            }
                        });

                        RecyclerView recyclerView = baseViewHolder.getView(R.id.main_list);
                        // Once signing is past the editable states and pages exist, they are shown
                        // read-only in a grid; otherwise the grid is hidden.
                        if (!"1".equals(contractBean.getSignContract()) && !"3".equals(contractBean.getSignContract()) && contractBean.getSignCert().size() != 0) {
                            initContractList(recyclerView, contractBean.getSignCert());
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                        }
                        break;

                    // Action button; the value in its SimpleTextBean selects both its style and
                    // what a tap does.
                    case R.layout.item_confirm_button:
                        SimpleTextBean bean1 = (SimpleTextBean) bean.getBean();
                        Button confirm = baseViewHolder.getView(R.id.confirm);
                        confirm.setText(bean1.getName());
                        // Value "3" gets blue text on a white card; every other value gets white
                        // text on blue.
                        if ("3".equals(bean1.getValue())) {
                            confirm.setTextColor(getResources().getColor(R.color.blue));
                            confirm.setBackground(getResources().getDrawable(R.drawable.rect_white_radius_10dp));
                        } else {
                            confirm.setTextColor(getResources().getColor(R.color.white));
                            confirm.setBackground(getResources().getDrawable(R.drawable.rect_blue_radius_10dp));
                        }
                        confirm.setOnClickListener(view -> {
                            switch (bean1.getValue()) {
                                // Value "1": trims the remark into the map, then saveDeposit sends
                                // the whole map; on success onStart reloads and changeList
                                // rebuilds the rows.
                                case "1":
                                    //收款
                                    httpMap.put("remark", remarkText.getText().toString().trim());
                                    mPresenter.mRxManager.add(mPresenter.mModel.saveDeposit(httpMap), new SimpleSubscriber() {
                                        @Override
                                        public void onNext(Object o) {
                                            ToastUtils.showShort("\u4fdd\u5b58\u6210\u529f");
                                            ContractSignActivity.this.onStart();
                                        }
                                    });
                                    break;
                                // Value "2": signContract sends the same shared map, which by then
                                // holds sign_date and sign_cert; success reloads.
                                case "2":
                                    //签订合同
                                    mPresenter.mRxManager.add(mPresenter.mModel.signContract(httpMap), new SimpleSubscriber() {
                                        @Override
                                        public void onNext(Object o) {
                                            ToastUtils.showShort("\u7b7e\u8ba2\u6210\u529f");
                                            ContractSignActivity.this.onStart();
                                        }
                                    });
                                    break;
                                // Value "3": asks for confirmation first, then createOrderContract
                                // regenerates the contract for this order.
                                case "3":
                                    //重新下载
                                    ContractResetDialog dialog = new ContractResetDialog();
                                    dialog.setOnConfirmListener(fragment -> {
                                        mPresenter.mRxManager.add(mPresenter.mModel.createOrderContract(getIntent().getStringExtra("orderNo")), new SimpleSubscriber<JsonObject>(mContext) {
                                            @Override
                                            public void onNext(JsonObject jsonObject) {
                                                // Only when NormalUtil.writeCheck passes is the
                                                // dialog dismissed, the file at getContractUrl
                                                // downloaded and "contract_no" from the response
                                                // shown; this path does not call onStart.
                                                if (NormalUtil.writeCheck(ContractSignActivity.this)) {
                                                    fragment.dismiss();
                                                    ToastUtils.showShort("\u91cd\u65b0\u751f\u6210\u5408\u540c\u6210\u529f");
                                                    NormalUtil.downloadFile(mContext, contractBean.getContractUrl());
                                                    contractText.setText(jsonObject.get("contract_no").getAsString());
                                                }
                                            }
                                        });
                                    });
                                    dialog.show(getSupportFragmentManager());
                                    break;
                                // Value "4": creates the contract and reloads, so changeList sees
                                // the new contract number and offers the next button.
                                case "4":
                                    //生成合同
                                    mPresenter.mRxManager.add(mPresenter.mModel.createOrderContract(getIntent().getStringExtra("orderNo")), new SimpleSubscriber<JsonObject>(mContext) {
                                        @Override
                                        public void onNext(JsonObject jsonObject) {
                                            ContractSignActivity.this.onStart();
                                            ToastUtils.showShort("\u5408\u540c\u751f\u6210\u6210\u529f");
                                        }
                                    });
                                    break;
                                // Value "5": marks the download on the server; if writeCheck
                                // passes, it reloads and downloads the file at the current
                                // getContractUrl.
                                case "5":
                                    //下载合同
                                    mPresenter.mRxManager.add(mPresenter.mModel.downloadContract(getIntent().getStringExtra("orderNo")), new SimpleSubscriber(mContext) {
                                        @Override
                                        public void onNext(Object o) {
                                            if (NormalUtil.writeCheck(ContractSignActivity.this)) {
                                                ContractSignActivity.this.onStart();
                                                NormalUtil.downloadFile(mContext, contractBean.getContractUrl());
                                                ToastUtils.showShort("\u5408\u540c\u6b63\u5728\u4e0b\u8f7d");
                                            }
                                        }
                                    });
                                    break;
                            }
                        });
                        break;
                }
            }
        };
        // Binds the adapter to the list; rows appear only after changeList fills beanExList.
        mainAdapter.bindToRecyclerView(mainList);

        // The first button selects the deposit tab and any other id the contract tab; both rebuild
        // from the cached bean without a new request.
        mainRadio.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radio_button_first:
                    isFrist = true;
                    changeList();
                    break;
                default:
                    isFrist = false;
                    changeList();
                    break;
            }
        });
    }

    /**
     * Reloads the order's contract data every time the activity starts; the action callbacks and
     * onRefresh call it directly to refresh.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.mRxManager.add(mPresenter.mModel.orderContractInfo(getIntent().getStringExtra("orderNo")), new SimpleSubscriber<ContractBean>(mContext) {
            @Override
            public void onNext(ContractBean bean) {
                // The pull-to-refresh gesture in onRefresh() also goes through this path.
                mainRefresh.setRefreshing(false);
                // Replaces the cached bean and rebuilds the rows from its statuses.
                contractBean = bean;
                changeList();
            }

            @Override
            public void onError(Throwable t) {
                // Stops the refresh spinner on failure too, after the base subscriber handles the
                // error.
                super.onError(t);
                mainRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Fills a nested two-column grid with image URLs; tapping a tile opens that URL in a
     * PhotoDialog.
     */
    final void initContractList(RecyclerView recyclerView, List<String> beanList) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Each call adds a 15dp grid divider to the given RecyclerView.
        recyclerView.addItemDecoration(new NGridDividerItemDecoration(ConvertUtils.dp2px(15f)));

        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_other_data_upload_list, beanList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, String s) {
                ((ImageView) baseViewHolder.getView(R.id.iv_image)).setLayoutParams(new FrameLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels - ConvertUtils.dp2px(75f)) / 2, (getResources().getDisplayMetrics().widthPixels - ConvertUtils.dp2px(75f)) / 2));
                // Each tile is square, (screen width − 75dp) / 2 on a side; for example 1080px
                // wide at density 3 gives (1080 − 225) / 2 = 427px. A non-empty URL hides the tip
                // and loads the image with a placeholder.
                if (!TextUtils.isEmpty(s)) {
                    baseViewHolder.getView(R.id.iv_image_tip).setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImageByAll(mContext, s, (ImageView) baseViewHolder.getView(R.id.iv_image), R.mipmap.icon_idcard_front_min);
                } else {
                    // An empty URL shows the tip over a plain rounded-white drawable.
                    baseViewHolder.getView(R.id.iv_image_tip).setVisibility(View.VISIBLE);
                    ((ImageView) baseViewHolder.getView(R.id.iv_image)).setImageDrawable(getResources().getDrawable(R.drawable.rect_white_radius_10dp));
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes beanList, the same list the adapter was built with.
                new PhotoDialog(beanList.get(position)).show(getSupportFragmentManager(), "PhotoDialog");
            }
        });
        // Keeps the nested grid from taking focus.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the rows from isFrist and the bean's status strings, then refreshes the whole list.
     */
    private void changeList() {
        if (contractBean == null) {
            return;
        }
        beanExList.clear();
        if (isFrist) {
            //定金收款
            beanExList.add(new MultiItemBeanEx(R.layout.item_pay_front));
            // Deposit status "0", "1" or "5" gives the editable form and a collect button with
            // value "1"; any other status gives the read-only record and no button.
            if ("0".equals(contractBean.getDepositPay()) || "1".equals(contractBean.getDepositPay()) || "5".equals(contractBean.getDepositPay())) {
                beanExList.add(new MultiItemBeanEx(R.layout.item_pay_evidence));
                beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("\u786e\u5b9a\u6536\u6b3e", "1")));
            } else {
                beanExList.add(new MultiItemBeanEx(R.layout.item_pay_evidence_confirm));
            }
        } else {
            // Seeds sign_cert once from the server pages joined by commas, so ["a","b"] gives
            // "a,b" and an empty list gives "". A later upload result replaces it, and reloads do
            // not overwrite it.
            if (!httpMap.containsKey("sign_cert")) {
                String signString = "";
                for (int i = 0; i < contractBean.getSignCert().size(); i++) {
                    signString += contractBean.getSignCert().get(i);
                    if (i != contractBean.getSignCert().size() - 1) {
                        signString += ",";
                    }
                }
                httpMap.put("sign_cert", signString);
            }


            //合同签订
            beanExList.add(new MultiItemBeanEx(R.layout.item_pay_front));
            beanExList.add(new MultiItemBeanEx(R.layout.item_contract_sign));

            // Signing status "0" or "1": with no contract number only create ("4"); with
            // contractDownload "0" only download ("5"); otherwise sign ("2") and re-download
            // ("3"). Status "3" always gets sign and re-download, and other statuses get no
            // button.
            if ("0".equals(contractBean.getSignContract()) || "1".equals(contractBean.getSignContract())) {
                if (TextUtils.isEmpty(contractBean.getContractNo())) {
                    beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("\u751f\u6210\u5408\u540c", "4")));
                } else {
                    if ("0".equals(contractBean.getContractDownload())) {
                        beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("\u4e0b\u8f7d\u5408\u540c", "5")));
                    } else {
                        beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("\u786e\u5b9a\u7b7e\u8ba2", "2")));
                        beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("\u91cd\u65b0\u4e0b\u8f7d\u5408\u540c", "3")));
                    }
                }
            } else if ("3".equals(contractBean.getSignContract())) {
                beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("\u786e\u5b9a\u7b7e\u8ba2", "2")));
                beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("\u91cd\u65b0\u4e0b\u8f7d\u5408\u540c", "3")));
            }
        }

        // Rebinds every row, which reruns the default and restore logic in convert.
        mainAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ceshi", "asdasd" + requestCode);
        Log.d("ceshi", "asfdaf" + resultCode);
        // Any non-zero result code is accepted, so a cancel (0) leaves the map as it was.
        if (0 != resultCode) {
            switch (requestCode) {
                // Stores the uploaded proof URL and rebinds so the proof field shows its uploaded
                // label.
                case 1001:
                    String url = data.getStringExtra("url");
                    httpMap.put("pay_cert", url);
                    mainAdapter.notifyDataSetChanged();
                    break;
                // Stores the signed-copy value exactly as returned, replacing the comma-joined
                // seed from changeList.
                case 1002:
                    String url2 = data.getStringExtra("url");
                    Log.d("ceshi", "url2:" + url2);
                    httpMap.put("sign_cert", url2);
                    mainAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Reuses onStart's fetch; its callbacks stop the spinner on success or error.
     */
    @Override
    public void onRefresh() {
        onStart();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_contract_sign;
    }
}
