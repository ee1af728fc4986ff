/*
 * Lists car makers returned by carFactory and opens ChoiceCarActivity for the tapped maker. The
 * adapter and MoreItemDecoration both receive the same beanList instance. The response handler
 * refills that list in place, so the rows and the decoration stay in step. A tap passes the chosen
 * maker's factoryId and closes this screen.
 */
package com.cytenix.fxcar.choice;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.FactoryBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.MoreItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class ChoiceFactoryActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.main_list)
    RecyclerView mainList;

    private BaseQuickAdapter mainAdapter;//列表适配器
    List<FactoryBean> beanList = new ArrayList<>();


    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("条件选车");
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // The decoration receives beanList itself, not a copy, so it sees every later refill.
        mainList.addItemDecoration(new MoreItemDecoration(mContext, beanList));
        mainAdapter = new BaseQuickAdapter<FactoryBean, BaseViewHolder>(R.layout.item_choice_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, FactoryBean bean) {
                TextView tv_context = helper.getView(R.id.tv_context);
                tv_context.setText(bean.getName());
                tv_context.setTextColor(getResources().getColor(R.color.black3));
            }
        };
        // The click position i indexes beanList directly to find the tapped maker.
        mainAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            Intent intent = new Intent(mContext, ChoiceCarActivity.class);
            intent.putExtra("factoryId", beanList.get(i).getFactoryId());
            startActivity(intent);
            finish();
        });
        mainAdapter.bindToRecyclerView(mainList);
        mPresenter.mRxManager.add(mPresenter.mModel.carFactory(), new SimpleSubscriber<List<FactoryBean>>(mContext) {
            @Override
            public void onNext(List<FactoryBean> factoryBeans) {
                // Clearing and refilling keeps the reference shared with the adapter and the
                // decoration, instead of assigning a new list.
                beanList.clear();
                beanList.addAll(factoryBeans);
                mainAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_choice_factory;
    }
}
