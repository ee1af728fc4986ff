/*
 * Screen that lays out a RecyclerView as a four-column grid and fills it through a
 * BaseQuickAdapter holding a one-item list drawn with the item_app_list layout. The layout comes
 * from getContentViewLayoutId. initView uses mainList directly, so that field must already be
 * bound when initView runs.
 */
package com.cytenix.fxcar.main;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BaseActivity;
import com.cytenix.baselibrary.base.BasePresenter;
import com.cytenix.fxcar.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.main_list)
    RecyclerView mainList;

    @Override
    public void initView() {
        // Four cells per row; mContext comes from the base activity.
        mainList.setLayoutManager(new GridLayoutManager(mContext,4));
        List<Object> datas = new ArrayList<>();

        // The list holds exactly one element, so the grid shows one cell.
        datas.add(new Object());

        BaseQuickAdapter<Object, BaseViewHolder> adapter = new BaseQuickAdapter<Object, BaseViewHolder>(R.layout.item_app_list, datas) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {

            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // bindToRecyclerView sets this adapter on mainList and ties the adapter to that view.
        adapter.bindToRecyclerView(mainList);

    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is supplied for this screen.
        return null;
    }
}
