/*
 * Shows an insurance-approval screen backed by a raw Gson JsonObject fetched for the "id" intent
 * extra on every onStart and refresh. onNext stores the response in object and rebuilds the rows
 * from insurance_status. The finance summary row is always added, the payment-evidence row when
 * the status is above 4 and not 8, and the confirm button when it is 3. Both binders read fields
 * by key from object. initFinance catches its whole body, so a missing or mistyped key stops
 * filling the row at that point instead of crashing.
 */
package com.cytenix.fxcar.approve;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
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
import com.cytenix.fxcar.buycar.data.DataListActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.PhotoDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 车险投保
 */
public class InsuranceApproveActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();
    private MultiItemAdapter mainAdapter;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.refresh_list;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("车险投保");
        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15)));
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                helper.setIsRecyclable(false);
                switch (item.getItemType()) {
                    case R.layout.item_pay_evidence_confirm:
                        initPayEvidenceConfirm(helper);
                        break;
                    case R.layout.item_finance_first:
                        initFinance(helper);
                        break;
                    case R.layout.item_confirm_button:
                        super.convert(helper, item);
                        helper.getView(R.id.confirm).setOnClickListener(v -> {
                            Intent intent = new Intent(mContext, ApproveActivity.class);
                            intent.putExtra("id", getIntent().getIntExtra("idApprove", 0));
                            intent.putExtra("type", getIntent().getStringExtra("typeApprove"));
                            startActivity(intent);
                            finish();
                        });
                        break;
                }
            }
        };
        // Attaches mainAdapter to mainList as its adapter.
        mainAdapter.bindToRecyclerView(mainList);
    }

    @Override
    protected void onStart() {
        super.onStart();
        httpGet();
    }

    private void initFinance(BaseViewHolder holder) {
        try {
            TextView finance_status = holder.getView(R.id.tv_context);
            // Maps the status to a label. Values not listed, such as "1" or "2", leave the
            // layout's existing text.
            switch (object.get("insurance_status").getAsString()) {
                case "3":
                    finance_status.setText("待支付");
                    break;
                case "5":
                    finance_status.setText("收款审核中");
                    break;
                case "6":
                    finance_status.setText("收款确认中");
                    break;
                case "4":
                case "7":
                    finance_status.setText("已完成");
                    break;
                case "8":
                case "9":
                    finance_status.setText("已驳回");
                    break;
            }

            // The data block appears only when the status is above 1. For example, status 1 hides
            // it and status 3 shows it.
            holder.getView(R.id.ll_data).setVisibility(object.get("insurance_status").getAsInt() > 1 ? View.VISIBLE : View.GONE);
            // servicer may be absent or not an object. This inner catch skips only the
            // service-person name and lets the rest of the row be filled.
            try {
                ((TextView) holder.getView(R.id.tv_context_1)).setText(object.get("servicer").getAsJsonObject().get("name").getAsString());//服务人员
            } catch (Exception e) {

            }
            // Builds the insurance content text. Both flags at 1 give "交强险/商业险（六项全保）", one flag
            // gives that part alone with no slash, and neither gives an empty string.
            StringBuilder builder = new StringBuilder();
            if (object.get("is_insurance").getAsInt() == 1) {
                builder.append("交强险");
            }
            if (object.get("is_insurance").getAsInt() == 1 && object.get("is_business").getAsInt() == 1) {
                builder.append("/");
            }

            if (object.get("is_business").getAsInt() == 1) {
                builder.append("商业险（六项全保）");
            }
            //保险内容
            ((TextView) holder.getView(R.id.tv_context_2)).setText(builder.toString());
            //审核驳回
            if (object.get("insurance_status").getAsInt() == 8) {
                // Status 8 takes its rejection detail from "check" and status 9 from "pay_check".
                // The third argument is always true inside its branch.
                ApproveBean bean = new Gson().fromJson(object.get("check"), ApproveBean.class);
                NormalUtil.setApproveResult(holder.getView(R.id.tv_detail), bean, object.get("insurance_status").getAsInt() == 8);
            } else if (object.get("insurance_status").getAsInt() == 9) {
                ApproveBean bean = new Gson().fromJson(object.get("pay_check"), ApproveBean.class);
                NormalUtil.setApproveResult(holder.getView(R.id.tv_detail), bean, object.get("insurance_status").getAsInt() == 9);
            } else {
                holder.getView(R.id.tv_detail).setVisibility(View.GONE);
            }
            // The empty-data hint shows when data_items is an empty array. When data_items is not
            // an array, its visibility is left unchanged.
            if (object.get("data_items").isJsonArray()) {
                holder.getView(R.id.tv_url).setVisibility((object.get("data_items").getAsJsonArray().size() == 0) ? View.VISIBLE : View.GONE);
            }
            holder.getView(R.id.ll_layout).setOnClickListener(v -> {
                // this is the activity, because the lambda sits in an instance method.
                Intent intent = new Intent(this, DataListActivity.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("title", "车险投保");
                startActivity(intent);
            });
            if (object.get("data_items").isJsonArray()) {
                JsonArray array = object.get("data_items").getAsJsonArray();
                // Joins the items with "|" and drops the trailing separator. For example,
                // ["a","b"] becomes "a|b|" and then "a|b".
                String context = "";
                for (int i = 0; i < array.size(); i++) {
                    context += array.get(i).getAsString();
                    context += "|";
                }
                if (context.endsWith("|")) {
                    context = context.substring(0, context.length() - 1);
                }

                ((TextView) holder.getView(R.id.tv_data_context)).setText(context);

            }

            // Hides the text when it is empty, including when data_items was not an array and the
            // layout's own text remained.
            holder.getView(R.id.tv_data_context).setVisibility(((TextView) holder.getView(R.id.tv_data_context)).getText().length() == 0 ? View.GONE : View.VISIBLE);


        } catch (Exception e) {
            // Any failure above ends the binding early, leaving later views as they were.
            e.printStackTrace();
        }

    }

    private void initPayEvidenceConfirm(BaseViewHolder holder) {
        ((TextView) holder.getView(R.id.tv_tip)).setText("  保险费用");
        // The extra line shows the insurance_amount with a 元 suffix.
        holder.getView(R.id.ll_other).setVisibility(View.VISIBLE);
        ((TextView) holder.getView(R.id.tv_other)).setText(object.get("insurance_amount").getAsString() + "元");

        // Parses finance_record into a FinanceBean before the try, so a failure on this line or
        // the line above is not caught here.
        ContractBean.FinanceBean financeBean = new Gson().fromJson(object.get("finance_record"), ContractBean.FinanceBean.class);
        try {
            ((TextView) holder.getView(R.id.tv_context_1)).setText(NormalUtil.formatDate("yyyy-MM-dd", financeBean.getPayTime()));//支付时间
            ((TextView) holder.getView(R.id.tv_context_2)).setText(financeBean.getPayTypeText());
            ((TextView) holder.getView(R.id.tv_context_3)).setText(financeBean.getRemark());
            ImageView imageView = (ImageView) holder.getView(R.id.iv_image);
            // Loads the payment proof image centre-cropped with a cross-fade, sized to the view's
            // current width and height.
            Glide.with(mContext)
                    .load(financeBean.getPayCert())
                    .apply(new RequestOptions()
                            .override(imageView.getWidth(), imageView.getHeight())
                            .centerCrop())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
            holder.getView(R.id.iv_image).setOnClickListener(v -> {
                // Tapping the proof opens the same URL in a photo dialog.
                new PhotoDialog(financeBean.getPayCert()).show(getSupportFragmentManager());
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until the first successful fetch. Both row binders read it.
     */
    private JsonObject object;

    private void httpGet() {
        mPresenter.mRxManager.add(mPresenter.mModel.insuranceInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {
            @Override
            public void onNext(JsonObject o) {
                mainRefresh.setRefreshing(false);
                object = o;
                beanExList.clear();
                beanExList.add(new MultiItemBeanEx(R.layout.item_finance_first));
                try {
                    // Examples: status 3 gives finance plus the confirm button, 5 gives finance
                    // plus evidence, and 4 or 8 gives finance only.
                    int status = object.get("insurance_status").getAsInt();
                    if (status > 4 && status != 8) {
                        beanExList.add(new MultiItemBeanEx(R.layout.item_pay_evidence_confirm));
                    }
                    if (status == 3) {
                        beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("审核", status + "")));
                    }
                } catch (Exception e) {
                    // If insurance_status is missing or not numeric, only the finance row remains.
                    e.printStackTrace();
                }

                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Stops the spinner after a failure too; the previous rows stay on screen.
                mainRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        httpGet();
    }

}
