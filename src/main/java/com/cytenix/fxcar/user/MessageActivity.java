/*
 * Shows a paged list of notification messages with pull-to-refresh and load-more. Each time the
 * screen starts, onRefresh resets the page counter to 1 and calls httpGet. Scrolling to the end
 * calls httpGet again with the current page. A reply either replaces the list (page 1) or appends
 * to it, advances pageNo, and tells the adapter whether more pages may follow, while a sequence
 * number drops replies to superseded requests. Tapping a message of type "0" opens its notice page
 * in WebActivity.
 */
package com.cytenix.fxcar.user;

import android.content.Intent;
import android.text.TextUtils;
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

public class MessageActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    /**
     * The adapter holds this list by reference, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<JsonObject> beanList = new ArrayList<>();
    private BaseQuickAdapter mainAdapter;
    /**
     * Next page to request; it is advanced only by a successful reply, never on error.
     */
    private int pageNo = 1;
    // Counts requests; only the response to the latest one is applied.
    private int requestSeq = 0;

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
        setTitle("消息通知");
        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15)));
        mainAdapter = new BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_message_list, beanList) {
            // Each item must hold "title", "content" and "time", since Gson's get returns null for
            // an absent key and getAsString is called on the result.
            @Override
            protected void convert(final BaseViewHolder helper, final JsonObject item) {
                ((TextView) helper.getView(R.id.tv_name)).setText(item.get("title").getAsString());
                ((TextView) helper.getView(R.id.tv_context)).setText(item.get("content").getAsString());
                ((TextView) helper.getView(R.id.tv_time)).setText(item.get("time").getAsString());
            }
        };
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only type "0" messages react to a tap, and the message id is appended to the notice
            // URL as the id query parameter.
            if ("0".equals(beanList.get(position).get("type").getAsString())) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "消息通知");
                intent.putExtra("url", "http://api.example:8000/notice/info?id=" + beanList.get(position).get("id").getAsString());
                startActivity(intent);
            }
        });
        mainAdapter.bindToRecyclerView(mainList);
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        mainAdapter.setOnLoadMoreListener(this::httpGet, mainList);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so coming back to this screen, for example from WebActivity,
        // reloads from page 1.
        onRefresh();
    }

    private void httpGet() {
        // Example: a load-more is in flight as seq 3 when the user pulls to refresh; the refresh
        // takes seq 4, so the late reply to seq 3 is ignored in both onNext and onError.
        final int seq = ++requestSeq;
        String tag = getIntent().getStringExtra("type");
        String state = "";
        if (TextUtils.isEmpty(tag)) {
            state = "";
        }
        mPresenter.mRxManager.add(mPresenter.mModel.messageList(pageNo + "", state), new SimpleSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject object) {
                if (seq != requestSeq) {
                    return;
                }
                // Page 1 means a refresh, so the old items are dropped before the new ones are
                // added and the spinner is stopped.
                if (pageNo == 1) {
                    beanList.clear();
                    mainRefresh.setRefreshing(false);
                }
                // Example: a refresh asks for page 1, and its reply sets pageNo to 2, so the next
                // load-more asks for page 2.
                pageNo++;
                if (object.get("list").isJsonArray()) {
                    JsonArray array = object.get("list").getAsJsonArray();
                    for (int i = 0; i < array.size(); i++) {
                        beanList.add(array.get(i).getAsJsonObject());
                    }
                    // An empty page ends load-more, and a "list" that is not an array is treated
                    // the same way.
                    if (array.size() != 0) {
                        mainAdapter.loadMoreComplete();
                    } else {
                        mainAdapter.loadMoreEnd();
                    }
                } else {
                    mainAdapter.loadMoreEnd();
                }
                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (seq != requestSeq) {
                    return;
                }
                // The page is not advanced, so pulling down or tapping the footer asks for it
                // again.
                mainRefresh.setRefreshing(false);
                mainAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The reset must come before httpGet, which reads pageNo both when it builds the request
        // and when it handles the reply.
        pageNo = 1;
        httpGet();
    }
}
