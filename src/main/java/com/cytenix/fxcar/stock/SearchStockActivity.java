/*
 * Lets the user type a query and lists the matching inventory cars. initView builds the list and
 * an adapter over beanList. Tapping tv_search hides the keyboard and sends the typed text to the
 * model's inventorySearch. The subscriber then replaces beanList's contents and refreshes the
 * adapter. Because the adapter holds this same beanList instance, results must be written into it
 * in place rather than by reassigning the field.
 */
package com.cytenix.fxcar.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BaseActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.InventoryCarBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 进库车搜索
 */
public class SearchStockActivity extends BaseActivity<HPresenter> {

    @BindView(R.id.main_list)
    RecyclerView mainList;
    @BindView(R.id.et_search)
    EditText searchEdit;
    /**
     * Created in initView; the search subscriber calls notifyDataSetChanged on it, so results can
     * only be shown once initView has run.
     */
    private BaseQuickAdapter mainAdapter;
    /**
     * Backing list shared with mainAdapter; assigning a new list here would leave the adapter
     * still showing the old one.
     */
    private List<InventoryCarBean> beanList = new ArrayList<>();

    @Override
    public HPresenter getPresenter() {
        return new HPresenter<>();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_search_stock;
    }

    @Override
    public void initView() {
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows are spaced by 15 dp, converted to pixels for NormalItemDecoration.
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15)));
        mainAdapter = new BaseQuickAdapter<InventoryCarBean, BaseViewHolder>(R.layout.item_inventory_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, InventoryCarBean item) {
                ImageLoader.getInstance().displayImageByAll(mContext, item.getLogo(), (ImageView) helper.getView(R.id.iv_head));
                ((TextView) helper.getView(R.id.tv_name)).setText(item.getSeriesName());
                ((TextView) helper.getView(R.id.tv_context)).setText(item.getSpecName());
                ((TextView) helper.getView(R.id.tv_context_1)).setText(item.getChassisNumber());
                ((TextView) helper.getView(R.id.tv_context_2)).setText(item.getEngineNo());
                // Status codes map to labels: 1 is pending storage, 2 is stored and 3 is shipped
                // out. Any other value sets no text, so a reused row keeps whatever tv_status
                // showed before.
                switch (item.getStatus()) {
                    case 1:
                        ((TextView) helper.getView(R.id.tv_status)).setText("待入库");
                        break;
                    case 2:
                        ((TextView) helper.getView(R.id.tv_status)).setText("已入库");
                        break;
                    case 3:
                        ((TextView) helper.getView(R.id.tv_status)).setText("已出库");
                        break;
                }
            }
        };
        // Shown in place of rows while beanList is empty, including before the first search and
        // after a search with no matches.
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        // Attaches the adapter to mainList so both the rows and the empty view appear there.
        mainAdapter.bindToRecyclerView(mainList);
    }

    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_search:
                // The keyboard is hidden before the request is sent so it does not cover the
                // results.
                KeyboardUtils.hideSoftInput(this);
                // The raw text is sent as the query, even when it is empty. The request and its
                // subscriber are handed to the presenter's mRxManager together.
                mPresenter.mRxManager.add(mPresenter.mModel.inventorySearch(searchEdit.getText().toString())
                        , new SimpleSubscriber<List<InventoryCarBean>>() {
                            @Override
                            public void onNext(List<InventoryCarBean> carBeans) {
                                // Clearing before adding makes each response replace the previous
                                // results rather than append to them.
                                beanList.clear();
                                beanList.addAll(carBeans);
                                mainAdapter.notifyDataSetChanged();
                            }
                        });
                break;
        }
    }
}
