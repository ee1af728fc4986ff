/*
 * Loads the purchase-intention record for the order number passed in the launching intent, shows
 * its status above a list, and routes taps to the screens that edit or display each part. httpGet
 * runs on every onStart and on pull-to-refresh. It replaces intentionBean, decides isEdit,
 * rebuilds beanList and only then notifies the adapter, so convert always binds from the latest
 * record and mode. The list holds one summary card, optionally followed by a button item whose
 * value picks between submitting the record and opening the approval screen.
 */
package com.cytenix.fxcar.custom;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.approve.ApproveActivity;
import com.cytenix.fxcar.bean.IntentionBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.buycar.BuyCarInfoActivity;
import com.cytenix.fxcar.buycar.BuyPersonInfoActivity;
import com.cytenix.fxcar.buycar.PersonInfoActivity;
import com.cytenix.fxcar.buycar.data.DataInfoActivity;
import com.cytenix.fxcar.buycar.data.DataListActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class IntentionRegisterActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;

    @BindView(R.id.main_list)
    RecyclerView mainList;

    @BindView(R.id.tv_context)
    TextView context;

    @BindView(R.id.tv_context_2)
    TextView reason;

    /**
     * Rows for the adapter: the summary card, then at most one button item; it is refilled on each
     * successful load.
     */
    List<MultiItemBeanEx> beanList = new ArrayList<>();

    private BaseQuickAdapter mainAdapter;

    /**
     * Starts true but is recomputed on every load. Row binding and every click listener read it at
     * the moment they run.
     */
    boolean isEdit = true;

    /**
     * Null until the first successful load; rows are only added after it is set, so convert never
     * binds without it.
     */
    IntentionBean intentionBean;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_intention_register;
    }

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        this.setBackButton();
        this.setTitle("购车意向登记");
        ((TextView) findViewById(R.id.tv_tip)).setText("意向登记：");

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainRefresh.setOnRefreshListener(this);
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(14), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15)));

        mainAdapter = new MultiItemAdapter(beanList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {

                // Item types are layout ids, so each case here matches one row layout added in
                // httpGet.
                switch (item.getItemType()) {
                    case R.layout.item_intention_register_all:
                        // The three hint views show only in edit mode.
                        helper.getView(R.id.tv_tip_1).setVisibility(isEdit ? View.VISIBLE : View.GONE);
                        helper.getView(R.id.tv_tip_2).setVisibility(isEdit ? View.VISIBLE : View.GONE);
                        helper.getView(R.id.tv_tip_3).setVisibility(isEdit ? View.VISIBLE : View.GONE);
                        setOnClick(helper);

                        ((TextView)helper.getView(R.id.tv_context_1)).setText(intentionBean.getPayTypeText()+"/"+intentionBean.getServiceFeeText());
                        ((TextView)helper.getView(R.id.tv_context_2)).setText(intentionBean.getBuyTypeText());
                        ((TextView)helper.getView(R.id.tv_context_3)).setText(intentionBean.getCarNum());
                        ((TextView)helper.getView(R.id.tv_context_4)).setText(intentionBean.getName());
                        ((TextView)helper.getView(R.id.tv_context_5)).setText(intentionBean.getPhone());
                        ((TextView)helper.getView(R.id.tv_context_6)).setText(intentionBean.getWechat());
                        ((TextView)helper.getView(R.id.tv_context_7)).setText(intentionBean.getSexText());
                        // Without an ID number, this falls back to reporting whether a front image
                        // URL exists.
                        if (TextUtils.isEmpty(intentionBean.getIdNumber())) {
                            ((TextView) helper.getView(R.id.tv_context_8)).setText(TextUtils.isEmpty(intentionBean.getFrontUrl()) ? "未上传" : "已上传");
                        } else {
                            ((TextView) helper.getView(R.id.tv_context_8)).setText(intentionBean.getIdNumber());
                        }
                        ((TextView)helper.getView(R.id.tv_context_9)).setText(intentionBean.getWorkUnit());
                        ((TextView)helper.getView(R.id.tv_context_10)).setText(intentionBean.getAddressName()+" "+intentionBean.getAddress());
                        ((TextView)helper.getView(R.id.tv_work_name)).setText(intentionBean.getName());
                        if (TextUtils.isEmpty(intentionBean.getIdNumber())) {
                            ((TextView) helper.getView(R.id.tv_business_tip)).setText(!TextUtils.isEmpty(intentionBean.getFrontUrl()) ? "已上传" : "未上传");
                        } else {
                            ((TextView) helper.getView(R.id.tv_business_tip)).setText(intentionBean.getIdNumber());
                        }
                        // "2".equals avoids a null buyer type throwing. Type "2" shows the
                        // business block; any other value, including null, shows the personal
                        // block.
                        if ("2".equals(intentionBean.getBuyerType())) {
                            helper.getView(R.id.ll_business).setVisibility(View.VISIBLE);
                            helper.getView(R.id.ll_person).setVisibility(View.GONE);
                        } else {
                            helper.getView(R.id.ll_business).setVisibility(View.GONE);
                            helper.getView(R.id.ll_person).setVisibility(View.VISIBLE);
                        }
                        TextView tv_data = helper.getView(R.id.tv_data);
                        try {
                            // Items ["A", "B"] build "A | B | " (length 8), and substring(0, 5)
                            // leaves "A | B". An empty list gives substring(0, -3), which throws;
                            // a null list throws when iterated.
                            StringBuilder stringBuilder = new StringBuilder();
                            for (String dataItem : intentionBean.getDataItems()) {
                                stringBuilder.append(dataItem).append(" | ");
                            }
                            // drop the trailing separator; a null or empty list lands in the catch
                            tv_data.setText(stringBuilder.substring(0, stringBuilder.length() - 3));
                        } catch (Exception e) {
                            tv_data.setText("未收集到客户资料");
                        }
                        break;
                    case R.layout.item_confirm_button:
                        super.convert(helper, item);
                        String value = ((SimpleTextBean) item.getBean()).getValue();
                        // The value is set in httpGet: "1" for the save row, "2" for the approval
                        // row. Any other value leaves the button without a listener.
                        switch (value) {
                            case "1":
                                helper.getView(R.id.confirm).setOnClickListener(v -> {
                                    // On success, calling onStart reruns httpGet, so the status,
                                    // isEdit and button rows reload from the server.
                                    mPresenter.mRxManager.add(mPresenter.mModel.submitOrderIdea(getIntent().getStringExtra("orderNo")), new SimpleSubscriber() {
                                        @Override
                                        public void onNext(Object obj) {
                                            ToastUtils.showShort("提交成功");
                                            IntentionRegisterActivity.this.onStart();
                                        }
                                    });
                                });
                                break;
                            case "2":
                                helper.getView(R.id.confirm).setOnClickListener(v -> {
                                    Intent intent = new Intent(mContext, ApproveActivity.class);
                                    // Both approval extras come from the launching intent; a
                                    // missing id becomes 0.
                                    intent.putExtra("id", getIntent().getIntExtra("idApprove", 0));
                                    intent.putExtra("type", getIntent().getStringExtra("typeApprove"));
                                    startActivity(intent);
                                    // Finishing removes this screen, so going back from the
                                    // approval screen skips it.
                                    finish();
                                });
                                break;
                        }
                        break;
                }
            }
        };
        mainAdapter.bindToRecyclerView(mainList);
        // Shown while beanList is empty, which is the case before the first successful load.
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here means changes made in screens opened from this one appear on return.
        httpGet();
    }

    private void httpGet() {

        mPresenter.mRxManager.add(mPresenter.mModel.getBuyIdea(getIntent().getStringExtra("orderNo")), new SimpleSubscriber<IntentionBean>() {
            @Override
            public void onNext(IntentionBean bean) {
                // Stops the pull-to-refresh spinner whether the load was started by the user or by
                // onStart.
                mainRefresh.setRefreshing(false);

                // Without clearing, each reload would append a duplicate card and button.
                beanList.clear();

                intentionBean = bean;

                context.setText(bean.getIntentRegText());

                // The status code picks the text colour. Only "4" shows the reason line, which
                // joins the approval's reason, username and phone with full-width spaces. Any
                // other code leaves the colour and reason visibility as they were.
                switch (bean.getIntentReg()) {
                    case "1":context.setTextColor(getResources().getColor(R.color.orange));reason.setVisibility(View.GONE);break;
                    case "2":context.setTextColor(getResources().getColor(R.color.blue));reason.setVisibility(View.GONE);break;
                    case "3":
                        context.setTextColor(getResources().getColor(R.color.green));
                        reason.setVisibility(View.GONE);
                        break;
                    case "4":
                        context.setTextColor(getResources().getColor(R.color.red));
                        reason.setVisibility(View.VISIBLE);
                        reason.setText(bean.getApprove().getReason()+"　审核人："+bean.getApprove().getUsername()+"　"+bean.getApprove().getPhone());
                        break;
                }

                // The summary card is always the first row.
                beanList.add(new MultiItemBeanEx(R.layout.item_intention_register_all));

                // In approval mode the record is always read-only. A button is added only when
                // statusApprove is 2 (a missing extra counts as 0).
                if (getIntent().getBooleanExtra("isApprove", false)) {
                    isEdit = false;
                    if (2 == getIntent().getIntExtra("statusApprove", 0))
                        beanList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("审核", "2")));
                } else {
                    // Outside approval mode, intent status "2" or "3" makes the record read-only;
                    // any other status, including "1", "4" or an unknown code, keeps it editable
                    // and adds the save button.
                    isEdit = !("2".equals(bean.getIntentReg()) || "3".equals(bean.getIntentReg()));

                    if (isEdit)
                        beanList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("保存", "1")));
                }

                // Notifying after isEdit is set lets the card's hints and listeners follow the new
                // mode.
                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure only the spinner stops; beanList and intentionBean keep their
                // previous contents.
                mainRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Called from convert on each bind of the summary card. The listeners capture nothing, and
     * they read isEdit and intentionBean only when tapped.
     */
    public void setOnClick(BaseViewHolder holder){
        holder.getView(R.id.ll_layout_1).setOnClickListener(view -> {
            if (isEdit) {
                // In edit mode, a car number of "0" opens the conversion screen with the isAll
                // flag. Any other car number opens the car info editor with the whole bean.
                if("0".equals(intentionBean.getCarNum())){
                    Intent intent = new Intent(this, IntentionConversionActivity.class);
                    intent.putExtra("customId", intentionBean.getCustomId());
                    intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("isAll","1");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(this, BuyCarInfoActivity.class);
                    intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                    intent.putExtra(IntentionBean.class.getName(), intentionBean);
                    intent.putExtra("isEdit", isEdit);
                    startActivity(intent);
                }
            } else {
                // In read-only mode the conversion screen always opens, flagged with isSee.
                Intent intent = new Intent(this, IntentionConversionActivity.class);
                intent.putExtra("customId", intentionBean.getCustomId());
                intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                intent.putExtra("isEdit", isEdit);
                intent.putExtra("isSee", "1");
                startActivity(intent);
            }
        });
        holder.getView(R.id.ll_layout_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode opens the buyer editor; read-only mode opens the buyer detail screen,
                // and both receive the order number and the bean.
                if (isEdit) {
                    Intent intent = new Intent(IntentionRegisterActivity.this, BuyPersonInfoActivity.class);
                    intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                    intent.putExtra(IntentionBean.class.getName(), intentionBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(IntentionRegisterActivity.this, PersonInfoActivity.class);
                    intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                    intent.putExtra(IntentionBean.class.getName(), intentionBean);
                    startActivity(intent);
                }
            }
        });
        holder.getView(R.id.ll_layout_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    Intent intent = new Intent(IntentionRegisterActivity.this, DataListActivity.class);
                    intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                    intent.putExtra(IntentionBean.class.getName(), intentionBean);
                    startActivity(intent);
                } else {
                    // In read-only mode, a null or empty item list only shows a toast and opens no
                    // screen.
                    if (intentionBean.getDataItems() == null || intentionBean.getDataItems().size() == 0) {
                        ToastUtils.showShort("未收集到客户资料");
                    } else {
                        Intent intent = new Intent(IntentionRegisterActivity.this, DataInfoActivity.class);
                        intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                        intent.putExtra(IntentionBean.class.getName(), intentionBean);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the same load that onStart performs.
        httpGet();
    }
}
