/*
 * Reads its mode flags once in initView, then reloads the list on every onStart through httpGet,
 * which rebuilds beanList from either bought cars or viewing intentions. Row taps either open an
 * intention for editing or toggle its id in selectSet. selectSet is never cleared on reload, so
 * picks stay checked after returning. The confirm row calls submit, which either adds the picks to
 * an existing order or first creates an order and then adds them, both through addCarToOrder.
 */
package com.cytenix.fxcar.custom;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.BuyCarBean;
import com.cytenix.fxcar.bean.IntentionBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.custom.widget.IntentionAdapter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 意向转化. Lists the car-viewing intentions of the customer in "customId"; the extras pick the
 * mode:
 * - "isSee" "1": the cars already chosen (getBoughtCars), read-only;
 * - "isCustom" "1": manage the intentions (add, tap to edit in AddIntentionActivity);
 * - "isAll" "1": the picked intentions are added to the order in "orderNo" (addCarToOrder);
 * - none of these: the picked intentions become a new order (orderCreate, then addCarToOrder),
 *   which then opens in IntentionInfoActivity.
 */
public class IntentionConversionActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.main_list)
    RecyclerView mainList;
    @BindView(R.id.add)
    Button addButton;

    /**
     * Backing list of the adapter, holding car or intention rows and at most one confirm row at
     * the end; httpGet clears and refills it in place.
     */
    private List<MultiItemBeanEx> beanList = new ArrayList<>();
    private IntentionAdapter mainAdapter;
    /**
     * Ids of the picked intentions, in the order they were picked.
     */
    private Set<String> selectSet = new LinkedHashSet<>();

    /**
     * Set once in initView from the extras. isSee is tested first wherever the flags meet, and
     * isAll only changes the confirm text and the submit path.
     */
    private boolean isSee;
    private boolean isCustom;
    private boolean isAll;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_intention_conversion;
    }

    @Override
    public void initView() {
        setBackButton();
        // The flags arrive as the string "1", not as booleans.
        isSee = "1".equals(getIntent().getStringExtra("isSee"));
        isAll = "1".equals(getIntent().getStringExtra("isAll"));
        isCustom = "1".equals(getIntent().getStringExtra("isCustom"));
        // With both isSee and isCustom set, isSee decides the title and the add button is hidden.
        if (isSee) {
            setTitle("已选车辆");
            addButton.setVisibility(View.GONE);
        } else if (isCustom) {
            setTitle("看车意向");
        } else {
            setTitle("意向转化");
        }
        // Set in every mode, although the see-only mode has already hidden the button.
        addButton.setText("+新增意向");

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainAdapter = new IntentionAdapter(beanList) {
            @Override
            protected void convert(BaseViewHolder holder, MultiItemBeanEx item) {
                switch (item.getItemType()) {
                    case MultiItemBeanEx.INTENTION_CONVERSION: {
                        CheckBox select = holder.getView(R.id.cb_select);
                        // Bought-car rows appear only in the see-only mode and never offer a check
                        // box.
                        if (item.getBean() instanceof BuyCarBean) {
                            BuyCarBean car = (BuyCarBean) item.getBean();
                            ImageLoader.getInstance().displayImageByAll(mContext, car.getLogo(), holder.getView(R.id.iv_head), R.mipmap.icon_car_error);
                            ((TextView) holder.getView(R.id.tv_name)).setText(car.getSeriesName());
                            ((TextView) holder.getView(R.id.tv_tip)).setText(car.getName());
                            ((TextView) holder.getView(R.id.tv_context)).setText("车身-" + car.getColor() + "、内饰-" + car.getInnerColor());
                            select.setVisibility(View.GONE);
                        } else {
                            IntentionBean bean = (IntentionBean) item.getBean();
                            ImageLoader.getInstance().displayImageByAll(mContext, bean.getLogo(), holder.getView(R.id.iv_head), R.mipmap.icon_car_error);
                            ((TextView) holder.getView(R.id.tv_name)).setText(bean.getSeriesName());
                            ((TextView) holder.getView(R.id.tv_tip)).setText(bean.getCarName());
                            ((TextView) holder.getView(R.id.tv_context)).setText(bean.getBuyTypeText() + "　" + bean.getPayTypeText());
                            // Only the two picking modes show the check box.
                            select.setVisibility(isCustom ? View.GONE : View.VISIBLE);
                            // The check state is rebuilt from selectSet on every bind because
                            // holders are recycled between rows.
                            select.setChecked(selectSet.contains(bean.getId()));
                        }
                        break;
                    }
                    case MultiItemBeanEx.CONFIRM: {
                        Button confirm = holder.getView(R.id.confirm);
                        confirm.setText(isAll ? "加入订单" : "生成订单");
                        // The listener is re-set on each bind; submit reads selectSet at tap time,
                        // not at bind time.
                        confirm.setOnClickListener(v -> submit());
                        break;
                    }
                }
            }
        };
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultiItemBeanEx item = beanList.get(position);
            // Only intention rows go on: taps in the see-only mode, on bought-car rows, and on any
            // other row, such as the confirm row that httpGet adds without calling setBean, stop
            // here.
            if (isSee || !(item.getBean() instanceof IntentionBean)) {
                return;
            }
            IntentionBean bean = (IntentionBean) item.getBean();
            if (isCustom) {
                Intent intent = new Intent(mContext, AddIntentionActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("customId", getIntent().getStringExtra("customId"));
                startActivity(intent);
            } else {
                // Toggles the pick: remove returns false when the id was absent, so it is added.
                // Tapping A, then B, then A leaves only B.
                if (!selectSet.remove(bean.getId())) {
                    selectSet.add(bean.getId());
                }
                // Only the tapped row rebinds, which redraws its check box from selectSet.
                mainAdapter.notifyItemChanged(position);
            }
        });
        // With no rows the empty layout shows; in the picking modes an empty result adds no
        // confirm row, so this case is reached there too.
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        mainAdapter.bindToRecyclerView(mainList);
    }

    /**
     * Reloads on every return, so an intention added or edited in AddIntentionActivity shows.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // httpGet clears beanList before refilling, so repeated starts do not duplicate rows.
        httpGet();
    }

    private void httpGet() {
        String customId = getIntent().getStringExtra("customId");
        // The see-only mode loads bought cars; every other mode loads viewing intentions.
        if (isSee) {
            mPresenter.mRxManager.add(mPresenter.mModel.getBoughtCars(customId, "0"), new SimpleSubscriber<List<BuyCarBean>>(mContext) {
                @Override
                public void onNext(List<BuyCarBean> list) {
                    beanList.clear();
                    for (BuyCarBean bean : list) {
                        beanList.add(new MultiItemBeanEx(MultiItemBeanEx.INTENTION_CONVERSION).setBean(bean));
                    }
                    mainAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // "0" as the first argument, as OrderListActivity asks for the same list.
            mPresenter.mRxManager.add(mPresenter.mModel.getSeeCarIntention("0", customId), new SimpleSubscriber<List<IntentionBean>>(mContext) {
                @Override
                public void onNext(List<IntentionBean> list) {
                    beanList.clear();
                    for (IntentionBean bean : list) {
                        beanList.add(new MultiItemBeanEx(MultiItemBeanEx.INTENTION_CONVERSION).setBean(bean));
                    }
                    // The confirm row follows the list only in the picking modes, and only when
                    // there is something to pick.
                    if (!isCustom && list.size() != 0) {
                        beanList.add(new MultiItemBeanEx(MultiItemBeanEx.CONFIRM));
                    }
                    mainAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void submit() {
        // Nothing picked: a toast and no request.
        if (selectSet.isEmpty()) {
            ToastUtils.showShort("请选择意向车辆");
            return;
        }
        String customId = getIntent().getStringExtra("customId");
        if (isAll) {
            // The order number comes from the extras; the toast and finish follow only after the
            // cars are added.
            addCarToOrder(getIntent().getStringExtra("orderNo"), () -> {
                ToastUtils.showShort("添加成功");
                // IntentionRegisterActivity reloads the order in its onStart.
                finish();
            });
        } else {
            HttpMap map = HttpMap.init();
            map.put("customer_id", customId);
            // Two chained requests: the order is created first, and the picks are added to the
            // number it returns.
            mPresenter.mRxManager.add(mPresenter.mModel.orderCreate(map), new SimpleSubscriber<JsonObject>(mContext) {
                @Override
                public void onNext(JsonObject object) {
                    String orderNo = object.get("order_no").getAsString();
                    String orderCustomId = object.get("customer_id").getAsString();
                    addCarToOrder(orderNo, () -> {
                        Intent intent = new Intent(mContext, IntentionInfoActivity.class);
                        intent.putExtra("orderNo", orderNo);
                        // The customer id for the order page is the one in the create response.
                        intent.putExtra("customId", orderCustomId);
                        startActivity(intent);
                        finish();
                    });
                }
            });
        }
    }

    /**
     * Sends the picked intention ids, comma-joined, for the order; runs onDone on success.
     */
    private void addCarToOrder(String orderNo, Runnable onDone) {
        HttpMap map = HttpMap.init();
        map.put("order_no", orderNo);
        // Ids are joined in pick order; picking "12" then "7" sends "12,7".
        map.put("intention_ids", TextUtils.join(",", selectSet));
        mPresenter.mRxManager.add(mPresenter.mModel.addCarToOrder(map), new SimpleSubscriber<Object>(mContext) {
            @Override
            public void onNext(Object o) {
                // onDone runs only in onNext, so a failed request leaves this screen open.
                onDone.run();
            }
        });
    }

    @OnClick(R.id.add)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                // Unlike the edit tap, no "id" extra is sent here.
                Intent intent = new Intent(mContext, AddIntentionActivity.class);
                intent.putExtra("customId", getIntent().getStringExtra("customId"));
                startActivity(intent);
                break;
        }
    }
}
