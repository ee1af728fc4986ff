/*
 * Shows a row of maker buttons with the selected maker's car series listed below; tapping a series
 * opens ChoiceCarActivity. When isAll is false, makers are fetched and one button per maker is
 * added to ll_layout. The first maker is highlighted and its series are loaded through
 * refrshSeries, which records factoryName and replaces beanList. lastSelect and itemList track
 * which button is bold. A series tap forwards carName, factoryName, seriesId, isAll and the
 * incoming "type" extra. When isAll is true, this screen makes no request, so the list stays
 * empty.
 */
package com.cytenix.fxcar.choice;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BaseActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.baselibrary.widget.BaseToolBar;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.FactoryBean;
import com.cytenix.fxcar.bean.SeriesBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class ChoiceSeriesActivity extends BaseActivity<HPresenter> {

    @BindView(R.id.toolsbar)
    BaseToolBar mTitleBar;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.main_list)
    RecyclerView mainList;

    @BindView(R.id.ll_layout)
    LinearLayout layout;

    private BaseQuickAdapter mainAdapter;//列表适配器
    List<SeriesBean> beanList = new ArrayList<>();
    /**
     * Set by refrshSeries when a request starts, not when its result arrives, and forwarded on a
     * series tap.
     */
    private String factoryName = "";
    private boolean isAll = false;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        mTitleBar.setBackButton(this);
        isAll = getIntent().getBooleanExtra("isAll", false);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15)));
        mainAdapter = new BaseQuickAdapter<SeriesBean, BaseViewHolder>(R.layout.item_choice_car_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, SeriesBean bean) {
                ImageLoader.getInstance().displayImageByAll(mContext, bean.getLogo(), (ImageView) helper.getView(R.id.iv_head), R.mipmap.icon_car_ser_error);
                TextView tv_tip = helper.getView(R.id.tv_tip);
                tv_tip.setText(bean.getName());
                TextView tv_price = helper.getView(R.id.tv_price);
                // A price of 10 shows as "10万起", and a carNum of 5 shows as "共5款车型".
                tv_price.setText(bean.getPrice() + "万起");
                TextView tv_context = helper.getView(R.id.tv_context);
                tv_context.setText("共" + bean.getCarNum() + "款车型");
            }
        };
        mainAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            Intent intent = new Intent(mContext, ChoiceCarActivity.class);
            intent.putExtra("carName", beanList.get(i).getName());
            intent.putExtra("factoryName", factoryName);
            intent.putExtra("seriesId", beanList.get(i).getSeriesId());
            intent.putExtra("isAll", isAll);
            // The "type" extra is passed through unchanged so that ChoiceCarActivity can open that
            // class by name.
            intent.putExtra("type",getIntent().getStringExtra("type"));
            mContext.startActivity(intent);
            finish();
        });
        mainAdapter.bindToRecyclerView(mainList);
        if (!isAll) {
            titleText.setText("在售车型");
            mPresenter.mRxManager.add(mPresenter.mModel.carFactory(), new SimpleSubscriber<List<FactoryBean>>(mContext) {
                @Override
                public void onNext(List<FactoryBean> factoryBeans) {
                    // An empty maker list adds no buttons and sends no series request, so the
                    // series list stays empty.
                    if (factoryBeans.size() != 0)
                        refrshSeries(factoryBeans.get(0));
                    for (int i = 0; i < factoryBeans.size(); i++) {
                        FactoryBean factoryBean = factoryBeans.get(i);
                        View PopView = LayoutInflater.from(ChoiceSeriesActivity.this.mContext).inflate(R.layout.item_choice_factory_button, layout, false);
                        Button button = PopView.findViewById(R.id.button);
                        // Buttons are added in index order, so itemList.get(i) is the button
                        // tagged i; the click handler relies on this to find the previously bold
                        // button.
                        itemList.add(button);
                        button.setText(factoryBean.getName());
                        button.setOnClickListener(view -> {
                            // The tag read here is set a few lines below, before any click can
                            // happen. Tapping the button that is already selected does nothing.
                            if (lastSelect != (int) view.getTag()) {
                                Button button1 = (Button) view;
                                button1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                button1.setTextSize(18);
                                itemList.get(lastSelect).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                itemList.get(lastSelect).setTextSize(16);
                                lastSelect = (int) view.getTag();
                                refrshSeries(factoryBean);
                            }
                        });
                        button.setTag(i);
                        // The last button hides its separator line.
                        if (i == factoryBeans.size() - 1)
                            PopView.findViewById(R.id.fl_line).setVisibility(View.GONE);
                        // The first button starts bold at 18sp to match lastSelect's initial value
                        // of 0.
                        if (i == 0) {
                            button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            button.setTextSize(18);
                        }
                        layout.addView(PopView);
                    }
                }
            });
        }
    }

    /**
     * Records the maker's name, then requests its series by factoryId (null becomes "") and
     * replaces beanList in place when the result arrives.
     */
    private void refrshSeries(FactoryBean factoryBean) {
        factoryName = factoryBean.getName();
        mPresenter.mRxManager.add(mPresenter.mModel.carSeries(StringUtils.null2Length0(factoryBean.getFactoryId())), new SimpleSubscriber<List<SeriesBean>>() {
            @Override
            public void onNext(List<SeriesBean> seriesBeans) {
                beanList.clear();
                beanList.addAll(seriesBeans);
                mainAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_choice_series;
    }

    /**
     * Index in itemList of the currently bold button; it starts at 0, matching the first maker,
     * which is loaded by default.
     */
    private int lastSelect = 0;
    /**
     * Maker buttons in creation order, used to reset the style of the previously selected one.
     */
    private List<Button> itemList = new ArrayList<>();
}
