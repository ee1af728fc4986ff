/*
 * One screen serves two levels, chosen by whether classId is empty. Both levels share one adapter
 * over beanList, and one item click handler routes by the same test: a tap on the first level
 * starts a new HelpActivity, and a tap on the second opens the detail. httpGet picks the request
 * by the same test and fills beanList in place when the reply arrives.
 */
package com.cytenix.fxcar.user.help;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.HelpClassBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.LineItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心. Without a "classId" extra it lists the help categories (helpClassList) and offers
 * feedback; a tapped category opens this screen again with "classId" and "title", which then lists
 * that category's questions (helpList). A tapped question opens HelpDetailActivity.
 */
public class HelpActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.main_list)
    RecyclerView mainList;

    private BaseQuickAdapter mainAdapter;
    private List<HelpClassBean> beanList = new ArrayList<>();
    /**
     * Null or empty means the category level. It is read once in initView and used by the title,
     * the click handler and httpGet.
     */
    private String classId;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView() {
        setBackButton();
        classId = getIntent().getStringExtra("classId");
        if (TextUtils.isEmpty(classId)) {
            setTitle("帮助中心");
        } else {
            // Reached only when a category tap started this screen, and that tap also supplies the
            // title.
            setTitle(getIntent().getStringExtra("title"));
            // Feedback is offered on the category level only.
            findViewById(R.id.confirm).setVisibility(View.GONE);
        }
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new LineItemDecoration(ConvertUtils.dp2px(1), getResources().getColor(R.color.line)));
        // The adapter holds beanList itself, so httpGet changes that list in place rather than
        // replacing it.
        mainAdapter = new BaseQuickAdapter<HelpClassBean, BaseViewHolder>(R.layout.item_help_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, HelpClassBean bean) {
                ((TextView) helper.getView(R.id.tv_context)).setText(bean.getName());
            }
        };
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes beanList directly, which matches the adapter because they are
            // the same list.
            HelpClassBean bean = beanList.get(position);
            Intent intent;
            if (TextUtils.isEmpty(classId)) {
                intent = new Intent(mContext, HelpActivity.class);
                intent.putExtra("classId", bean.getId());
            } else {
                intent = new Intent(mContext, HelpDetailActivity.class);
                intent.putExtra("id", bean.getId());
            }
            // Both levels pass the tapped name as title; a second-level HelpActivity shows it as
            // its screen title.
            intent.putExtra("title", bean.getName());
            startActivity(intent);
        });
        // Shown while beanList is empty, both before the reply arrives and when the server returns
        // no items.
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        mainAdapter.bindToRecyclerView(mainList);
        // Loaded after the adapter is bound, so onNext has an adapter to notify.
        httpGet();
    }

    private void httpGet() {
        SimpleSubscriber<List<HelpClassBean>> subscriber = new SimpleSubscriber<List<HelpClassBean>>(mContext) {
            @Override
            public void onNext(List<HelpClassBean> list) {
                // Clear then addAll keeps the same list object the adapter holds. Assigning a new
                // list would leave the adapter showing the old one.
                beanList.clear();
                beanList.addAll(list);
                mainAdapter.notifyDataSetChanged();
            }
        };
        if (TextUtils.isEmpty(classId)) {
            mPresenter.mRxManager.add(mPresenter.mModel.helpClassList(), subscriber);
        } else {
            mPresenter.mRxManager.add(mPresenter.mModel.helpList(classId), subscriber);
        }
    }

    @OnClick(R.id.confirm)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // Reachable only on the category level, since the button is hidden when classId is
                // set.
                startNoArgumentActivity(FeedbackActivity.class);
                break;
        }
    }
}
