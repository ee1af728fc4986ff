/*
 * Lists the cars of the order named by "orderNo" under two tabs, ongoing and finished. Changing
 * tab sets isFrist and calls httpGet, and onStart calls it too, so the list reloads on tab change
 * and each time the screen starts again. httpGet fetches progressCars with "1" or "2", replaces
 * beanList and puts the server's count text on both tabs. Tapping a row opens ProgressInfoActivity
 * with that car's id.
 */
package com.cytenix.fxcar.buycar.order;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.BuyCarBean;
import com.cytenix.fxcar.bean.CarProgressBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class OrderProgressActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.rg_main)
    RadioGroup radioGroup;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    private BaseQuickAdapter mainAdapter;
    /**
     * True while the first (ongoing) tab is checked. Because it starts true, the first load in
     * onStart asks for ongoing cars.
     */
    private boolean isFrist = true;
    private List<BuyCarBean> beanList = new ArrayList<>();

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {

        setBackButton();
        setTitle("订车进度");
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Any checked id other than the first button counts as the second tab.
            isFrist = checkedId == R.id.radio_button_first;
            httpGet();
        });

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15)));
        mainAdapter = new BaseQuickAdapter<BuyCarBean, BaseViewHolder>(R.layout.item_order_progress_list, beanList) {
            @Override
            protected void convert(BaseViewHolder holder, BuyCarBean context) {
                ((TextView) holder.getView(R.id.tv_name)).setText(context.getName());
                ((TextView) holder.getView(R.id.tv_context_1)).setText(context.getBookStatusText());
                ((TextView) holder.getView(R.id.tv_context_2)).setText("车身-" + context.getColor() + "、内饰-" + context.getInnerColor());
                ((TextView) holder.getView(R.id.tv_context_3)).setText(context.getTipText());
                ((TextView) holder.getView(R.id.tv_context_4)).setText(context.getOwnerNameText());
            }
        };
        // position indexes beanList, the same list the adapter shows, so it maps straight to the
        // tapped car.
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, ProgressInfoActivity.class);
            intent.putExtra("id", beanList.get(position).getId());
            startActivity(intent);
        });
        // The error layout is shown whenever the list is empty, including when a load returns no
        // cars.
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        // Attaches the adapter to the list; the empty view set above needs the RecyclerView to be
        // known.
        mainAdapter.bindToRecyclerView(mainList);

    }

    @Override
    protected void onStart() {
        super.onStart();
        httpGet();
    }

    private void httpGet() {

        // "1" loads the ongoing cars, "2" the finished ones
        mPresenter.mRxManager.add(mPresenter.mModel.progressCars(getIntent().getStringExtra("orderNo"), isFrist ? "1" : "2"), new SimpleSubscriber<CarProgressBean>(mContext) {
            @Override
            public void onNext(CarProgressBean result) {
                // Clear then addAll replaces the list contents, so switching tabs never mixes
                // ongoing and finished cars.
                beanList.clear();
                beanList.addAll(result.getList());
                mainAdapter.notifyDataSetChanged();

                ((RadioButton) findViewById(R.id.radio_button_first)).setText(result.getOngoingNumText());
                ((RadioButton) findViewById(R.id.radio_button_second)).setText(result.getFinishNumText());
            }
        });
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_order_progress;
    }
}
