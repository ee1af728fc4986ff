/*
 * Screen that lists birthday reminders as a paged, pull-to-refresh list of raw JSON objects.
 * initView builds the list, an empty-state view and load-more, while onStart triggers a fresh
 * first-page load each time the screen becomes visible. httpGet requests the page in pageNo and
 * appends each item to beanList. A response is used only if pageNo still equals the page it asked
 * for. Unlike the approval list, onRefresh keeps the old rows until the first-page response
 * replaces them.
 */
package com.cytenix.fxcar.handle;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class BirthdayActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_list)
    RecyclerView mainList;
    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    /**
     * Raw adapter type; its rows are the JsonObjects in beanList.
     */
    private BaseQuickAdapter mainAdapter;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("生日提醒");
        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15)));

        // Each row shows three string fields; birth_date goes into the view with id tv_phone. A
        // missing field throws here, since nothing catches it.
        mainAdapter = new BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_birthday_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, JsonObject item) {
                ((TextView)helper.getView(R.id.tv_name)).setText(item.get("name").getAsString());
                ((TextView)helper.getView(R.id.tv_phone)).setText(item.get("birth_date").getAsString());
                ((TextView)helper.getView(R.id.tv_time)).setText(item.get("date_state").getAsString());
            }
        };
        mainAdapter.bindToRecyclerView(mainList);
        // The error-list layout is shown whenever beanList is empty, including before the first
        // response.
        mainAdapter.setEmptyView(R.layout.item_layout_error_list,mainList);
        mainAdapter.setOnLoadMoreListener(() -> httpGet(), mainList);

    }

    @Override
    protected void onStart() {
        super.onStart();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The list is not cleared here; the first-page response clears it, so old rows stay
        // visible until then.
        pageNo = 1;
        httpGet();
    }

    List<JsonObject> beanList = new ArrayList<>();
    private int pageNo = 1;

    private void httpGet() {
        // Example: two refreshes in flight both ask for page 1; the first response applies and
        // sets pageNo to 2, so the second finds 1 != 2 and is dropped.
        final int requestPage = pageNo;
        mPresenter.mRxManager.add(mPresenter.mModel.birthdayRemindList("" + requestPage),
                new SimpleSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // A response for a page other than the one now expected is stale and ignored.
                        if (requestPage != pageNo) {
                            return;
                        }
                        if (requestPage == 1) {
                            beanList.clear();
                            mainAdapter.setEnableLoadMore(true);
                            mainRefresh.setRefreshing(false);
                        }
                        // The page moves ahead before parsing, so an empty page still advances it.
                        pageNo++;
                        if (jsonObject.get("list").isJsonArray()) {
                            JsonArray array = jsonObject.get("list").getAsJsonArray();
                            for (int i = 0; i < array.size(); i++) {
                                beanList.add(array.get(i).getAsJsonObject());
                            }
                            // An empty page ends paging, and load-more stays off until the next
                            // first-page response.
                            if (array.size() != 0) {
                                mainAdapter.loadMoreComplete();
                            } else {
                                mainAdapter.loadMoreEnd();
                                mainAdapter.setEnableLoadMore(false);
                            }
                        } else {
                            mainAdapter.loadMoreEnd();
                            mainAdapter.setEnableLoadMore(false);
                        }
                        // Items go straight into the backing list, so the whole adapter is
                        // redrawn.
                        mainAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (requestPage != pageNo) {
                            return;
                        }
                        // The page is not advanced, so pulling down or tapping the footer asks for
                        // it again.
                        mainRefresh.setRefreshing(false);
                        // Leaves the footer in its failed state; tapping it calls httpGet again
                        // for the same page.
                        mainAdapter.loadMoreFail();
                    }
                });
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.refresh_list;
    }
}
