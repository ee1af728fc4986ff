/*
 * Shows one inventory record as a pull-to-refresh list and, while the record is at status 1,
 * offers a button that moves on to the approval screen. The record is fetched by the string "id"
 * extra each time the screen starts and on every pull. A successful response clears the shared row
 * list and rebuilds it from the same bean: a header row, an archive row and, only at status 1, a
 * button row. The list is then redrawn. The adapter sends each row, by its layout id, to a binder
 * method, and the binders and the button read further launch extras from the activity's intent.
 */
package com.cytenix.fxcar.approve;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.InventoryInfoBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.buycar.data.DataListActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.CarColorView;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class StockApproveActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Row list handed to the adapter in initView; httpGet refills this same object in place and
     * then notifies the adapter, and no line here assigns a new list to the field.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();
    private MultiItemAdapter mainAdapter;

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;

    /**
     * Pull gesture handler that reloads the same record; the spinner is stopped in both onNext and
     * onError, so it does not stay on after either outcome.
     */
    @Override
    public void onRefresh() {
        httpGet();
    }

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("车辆档案");
        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(0, ConvertUtils.dp2px(15), ConvertUtils.dp2px(15)));
        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, MultiItemBeanEx item) {
                // Keeps holders out of the recycled pool, so visibility and click listeners set
                // for one row are never carried over to another row.
                baseViewHolder.setIsRecyclable(false);
                switch (item.getItemType()) {
                    case R.layout.item_head_approve:
                        initHeadApprove(baseViewHolder, item);
                        break;
                    case R.layout.item_car_archive_confirm:
                        initCarArchiveConfirm(baseViewHolder, item);
                        break;
                    case R.layout.item_confirm_button:
                        // The button row carries a SimpleTextBean, which the base adapter binds
                        // before the click listener is attached.
                        super.convert(baseViewHolder, item);
                        // The approval screen takes its id and type from the idApprove and
                        // typeApprove extras, with id defaulting to 0 when absent; this screen
                        // then finishes, so going back skips it.
                        baseViewHolder.getView(R.id.confirm).setOnClickListener(v -> {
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
        mainList.setAdapter(mainAdapter);
    }

    @Override
    protected void onStart() {
        // Reloading in onStart fetches the record again whenever the screen becomes visible, for
        // example after returning from the data list screen.
        super.onStart();
        httpGet();
    }

    /**
     * Shared by onStart and onRefresh; each onNext clears the list before adding rows, so
     * whichever response arrives last decides what is shown.
     */
    private void httpGet() {
        // getStringExtra yields null when the "id" extra is absent, and that null is passed
        // straight to the model call.
        mPresenter.mRxManager.add(mPresenter.mModel.inventoryNewInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<InventoryInfoBean>(mContext) {
            @Override
            public void onNext(InventoryInfoBean data) {
                mainRefresh.setRefreshing(false);
                beanExList.clear();
                beanExList.add(new MultiItemBeanEx(R.layout.item_head_approve).setBean(data));
                beanExList.add(new MultiItemBeanEx(R.layout.item_car_archive_confirm).setBean(data));
                // Only status 1 adds the button row; for example, status 2 yields just the header
                // and archive rows.
                if (1 == data.getStatus()) {
                    beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("审核", "")));
                }
                mainAdapter.notifyDataSetChanged();
            }

            // The row list is not touched on failure, so a failed refresh leaves the last loaded
            // rows on screen.
            @Override
            public void onError(Throwable e) {
                onComplete();
                mainRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Statuses 1 to 4 set the tip and value labels, and any other status leaves them as inflated.
     * The detail line is shown only for status 4.
     */
    private void initHeadApprove(BaseViewHolder baseViewHolder, MultiItemBeanEx item) {
        InventoryInfoBean baseBean = (InventoryInfoBean) item.getBean();
        TextView tv_tip = baseViewHolder.getView(R.id.tv_tip);
        TextView tv_context = baseViewHolder.getView(R.id.tv_context);
        if (baseBean.getStatus() == 4) {
            baseViewHolder.getView(R.id.tv_detail).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.tv_detail).setVisibility(View.GONE);
        }
        switch (baseBean.getStatus()) {
            case 1:
                tv_tip.setText("新车入库：");
                tv_context.setText("审核中");
                break;
            case 2:
                tv_tip.setText("出/入库状态：");
                tv_context.setText("已入库");
                break;
            case 3:
                tv_tip.setText("出/入库状态：");
                tv_context.setText("已出库");
                break;
            case 4:
                tv_tip.setText("新车入库：");
                tv_context.setText("已驳回");
                TextView reason = baseViewHolder.getView(R.id.tv_detail);
                // The rejection line joins the check's reason, reviewer name and phone, separated
                // by full-width spaces.
                reason.setText(baseBean.getCheck().getReason() + "　审核人：" + baseBean.getCheck().getUsername() + "　" + baseBean.getCheck().getPhone());
                break;
        }
    }

    /**
     * The try block means any exception stops binding at that point. Fields set earlier keep their
     * values, and the error is only printed.
     */
    private void initCarArchiveConfirm(BaseViewHolder baseViewHolder, MultiItemBeanEx item) {
        try {
            InventoryInfoBean baseBean = (InventoryInfoBean) item.getBean();
            ((TextView) baseViewHolder.getView(R.id.tv_context_1)).setText(baseBean.getChassisNumber());
            ((TextView) baseViewHolder.getView(R.id.tv_context_2)).setText(baseBean.getEngineNo());
            ((TextView) baseViewHolder.getView(R.id.tv_context_3)).setText(baseBean.getSpecName());
            ((TextView) baseViewHolder.getView(R.id.tv_context_4)).setText(baseBean.getColor());
            ((TextView) baseViewHolder.getView(R.id.tv_context_5)).setText(baseBean.getInnerColor());
            ((TextView) baseViewHolder.getView(R.id.tv_context_6)).setText(baseBean.getPutStorageTime());
            ((CarColorView) baseViewHolder.getView(R.id.car_view_1)).setColor(baseBean.getColorVale());
            ((CarColorView) baseViewHolder.getView(R.id.car_view_2)).setColor(baseBean.getInnerColorValue());
            // The data line joins the uploaded item names with " | ", and the count label reads
            // the size of the same list, so 3 items give "已上传3项". If the list is null, the size
            // call throws and is caught, leaving the count label unset.
            TextView tv_car_data = baseViewHolder.getView(R.id.tv_car_data);
            tv_car_data.setVisibility(View.VISIBLE);
            tv_car_data.setText(NormalUtil.getStringByList(baseBean.getDataItems(), " | "));
            // Opens the data list for the same string record id with a fixed title; the listener
            // is attached before the count label is set, so a failure there does not remove it.
            baseViewHolder.getView(R.id.ll_car_data).setOnClickListener(v -> {
                Intent intent = new Intent(mContext, DataListActivity.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("title", "新车入库");
                startActivity(intent);
            });
            ((TextView) baseViewHolder.getView(R.id.tv_data_context)).setText("已上传" + baseBean.getDataItems().size() + "项");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Content layout for this screen; it must contain main_refresh and main_list, because the view
     * binding looks both up as required views.
     */
    @Override
    public int getContentViewLayoutId() {
        return R.layout.refresh_list;
    }
}
