/*
 * Shows a paged list of booking records, filtered by a status picked in a radio group, from one of
 * two server lists chosen by the "isSee" intent extra. onStart, onRefresh and every radio change
 * set pageNo to 1 and call httpGet. httpGet tags each request with a new requestSeq value so that
 * a slower, older response is ignored. An applied response replaces beanList when it is page 1 and
 * appends to it otherwise. The adapter wraps beanList itself, so the click handler reads a tapped
 * row straight from it and opens MaintainActivity with that row's "id".
 */
package com.cytenix.fxcar.handle;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.HeightRecyclerView;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class MaintainListActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    HeightRecyclerView mainList;
    @BindView(R.id.rg_main)
    RadioGroup mainRadio;

    private BaseQuickAdapter mainAdapter;
    private List<JsonObject> beanList = new ArrayList<>();
    /**
     * Status code sent with each request, "0" to "4" as set by the radio buttons; it starts at
     * "0", the value the first button sets.
     */
    private String status = "0";
    /**
     * Next page to request; it is set back to 1 before each fresh load and goes up by one after
     * each applied response.
     */
    private int pageNo = 1;
    // Counts requests; only the response to the latest one is applied.
    private int requestSeq = 0;
    /**
     * Read once in initView for the title and item layout; httpGet and the click handler read the
     * intent extra again instead of this field.
     */
    private boolean isSee = false;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        isSee = getIntent().getBooleanExtra("isSee", false);
        setTitle(isSee ? "预约看车" : "预约保养");
        mainRefresh.setOnRefreshListener(this);
        // Caps the list height at the screen height minus 126dp; for example, a 1920px-tall screen
        // at density 3 gives 1920 - 378 = 1542px.
        mainList.setMaxHeight(getResources().getDisplayMetrics().heightPixels - ConvertUtils.dp2px(126));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15)));
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainAdapter = new BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_maintain_list, beanList) {
            @Override
            protected void convert(BaseViewHolder holder, JsonObject object) {
                // A missing field makes get() return null and the call on it throw; the empty
                // catch leaves the rest of that row unfilled instead of failing the bind.
                try {
                    ((TextView) holder.getView(R.id.tv_order_no)).setText(object.get("order_no").getAsString());
                    ((TextView) holder.getView(R.id.tv_time)).setText(object.get("date").getAsString() + " " + NormalUtil.getMaintainUseTime(object.get("time").getAsInt()));
                    ((TextView) holder.getView(R.id.tv_car_name)).setText(object.get("spec_name").getAsString());
                    // isSee is fixed for the activity's life, so a recycled row never needs the
                    // car row shown again.
                    if (isSee) {
                        holder.getView(R.id.ll_car_context).setVisibility(View.GONE);
                    } else {
                        ((TextView) holder.getView(R.id.tv_car_context)).setText(object.get("licence_plate").getAsString());
                    }
                    ((TextView) holder.getView(R.id.tv_user)).setText(object.get("name").getAsString() + " " + object.get("phone").getAsString());
                } catch (Exception e) {
                }
            }
        };
        // Shown whenever beanList is empty, which includes the wait after onRefresh clears it.
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, MaintainActivity.class);
            // The position indexes beanList directly because the adapter was built on this same
            // list.
            intent.putExtra("id", beanList.get(position).get("id").getAsString());
            intent.putExtra("isSee", getIntent().getBooleanExtra("isSee", false));
            startActivity(intent);
        });
        mainAdapter.bindToRecyclerView(mainList);
        // Each checked button maps to a status and restarts from page 1; an unlisted id keeps the
        // old status but still refreshes.
        mainRadio.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radio_button_first:
                    status = "0";
                    break;
                case R.id.radio_button_second:
                    status = "1";
                    break;
                case R.id.radio_button_third:
                    status = "2";
                    break;
                case R.id.radio_button_four:
                    status = "3";
                    break;
                case R.id.radio_button_five:
                    status = "4";
                    break;
            }
            onRefresh();
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reloads page 1 each time the activity becomes visible, including on return from
        // MaintainActivity; old rows stay on screen until the response clears them.
        pageNo = 1;
        httpGet();
    }

    /**
     * No load-more listener is set here, so only the first page is fetched on each onStart.
     */
    private void httpGet() {
        final int seq = ++requestSeq;
        mPresenter.mRxManager.add(
                getIntent().getBooleanExtra("isSee", false)
                        ? mPresenter.mModel.seeCarList(status, "", pageNo + "")
                        : mPresenter.mModel.upKeepList(status, "", pageNo + ""), new SimpleSubscriber<JsonObject>() {

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // A newer request was started after this one, so this result would
                        // overwrite fresher data.
                        if (seq != requestSeq) {
                            return;
                        }
                        // Clearing here rather than before the request keeps the old rows visible
                        // during an onStart reload.
                        if (pageNo == 1) {
                            beanList.clear();
                            mainRefresh.setRefreshing(false);
                        }
                        // Advanced even for an empty page; only the next onStart or refresh sets
                        // it back to 1.
                        pageNo++;
                        if (jsonObject.get("list").isJsonArray()) {
                            JsonArray array = jsonObject.get("list").getAsJsonArray();
                            for (int i = 0; i < array.size(); i++) {
                                beanList.add(array.get(i).getAsJsonObject());
                            }
                            // With no load-more listener set, these calls only update the
                            // adapter's footer state.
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
                        // super.onError runs first, so the base handling happens even for a stale
                        // request.
                        if (seq != requestSeq) {
                            return;
                        }
                        mainRefresh.setRefreshing(false);
                    }
                }
        );
    }

    @Override
    public void onRefresh() {
        // Unlike onStart, this clears the list at once, so the empty view shows until the new page
        // arrives.
        pageNo = 1;
        beanList.clear();
        mainAdapter.notifyDataSetChanged();
        httpGet();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_maintain_list;
    }
}
