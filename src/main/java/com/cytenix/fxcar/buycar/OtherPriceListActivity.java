/*
 * Lists the extra charges of the order car named by the "id" extra. The user can add or edit
 * charges, or only view them when "isSee" is true. Each onStart refetches the charges. The
 * response is an object whose every value is a charge object with name, amount and id, and each
 * value becomes a row in key iteration order. Tapping a row or the add button opens
 * OtherPriceActivity with the car id. Going back returns the last response as a JSON string under
 * "result" with result code 2001.
 */
package com.cytenix.fxcar.buycar;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.LineItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class OtherPriceListActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.main_list)
    RecyclerView mainList;

    private List<JsonObject> beanList = new ArrayList<>();
    private BaseQuickAdapter mainAdapter;
    /**
     * Last response, returned on back. It starts as an empty object, so backing out before any
     * load returns "{}".
     */
    private JsonObject jsonObject = new JsonObject();
    /**
     * Read-only mode: hides the add button and the row arrows and ignores row taps. It is read
     * once in initView.
     */
    private boolean isSee = false;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter<>();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("其他收费项");

        isSee = getIntent().getBooleanExtra("isSee", false);

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new LineItemDecoration(ConvertUtils.dp2px(1), getResources().getColor(R.color.transparent), false));
        // Rows show the amount with a "元" suffix. The arrow is only ever hidden, never re-shown,
        // which holds for recycled rows because isSee does not change.
        mainAdapter = new BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_normal_text_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, JsonObject item) {
                helper.getView(R.id.fl_background).setBackgroundColor(getResources().getColor(R.color.white));
                ((TextView) helper.getView(R.id.tv_context)).setText(item.get("name").getAsString());
                ((TextView) helper.getView(R.id.tv_tip)).setText(item.get("amount").getAsString() + "元");
                helper.getView(R.id.tv_tip).setPadding(0, 0, ConvertUtils.dp2px(15), 0);
                if (isSee)
                    helper.getView(R.id.iv_into).setVisibility(View.GONE);
                helper.getView(R.id.fl_line).setVisibility(View.GONE);
            }
        };
        // Editing passes the charge's own id plus the car id, which makes OtherPriceActivity load
        // that charge and offer delete.
        mainAdapter.setOnItemClickListener((adapter, view, i) -> {
            if (isSee)
                return;
            Intent intent = new Intent(mContext, OtherPriceActivity.class);
            intent.putExtra("id", beanList.get(i).get("id").getAsString());
            intent.putExtra("carId", getIntent().getStringExtra("id"));
            startActivity(intent);
        });
        mainList.setAdapter(mainAdapter);

        if (isSee)
            findViewById(R.id.tv_add).setVisibility(View.GONE);
    }

    /**
     * Refetching on every start picks up charges added, edited or deleted in OtherPriceActivity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        httpGet();
    }

    /**
     * The result is set before super.onBackPressed(), which finishes the activity; a result set
     * after finishing would not reach the caller.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("result", jsonObject.toString());
        setResult(2001, intent);

        super.onBackPressed();
    }

    private void httpGet() {
        mPresenter.mRxManager.add(
                mPresenter.mModel.orderCarOtherCharges(getIntent().getStringExtra("id"))
                , new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject object) {
                        // Keeps the whole response so onBackPressed can hand it back unchanged.
                        jsonObject = object;
                        beanList.clear();
                        // Each value must be a JSON object, or getAsJsonObject throws.
                        Set set = object.keySet();
                        for (Object keyObject : set) {
                            JsonObject jsonObject = object.get((String) keyObject).getAsJsonObject();
                            beanList.add(jsonObject);
                        }
                        mainAdapter.notifyDataSetChanged();
                    }
                }
        );
    }

    /**
     * Without an "id" extra, OtherPriceActivity opens in create mode for this car.
     */
    @OnClick(R.id.tv_add)
    public void onClick(View view) {
        Intent intent = new Intent(mContext, OtherPriceActivity.class);
        intent.putExtra("carId", getIntent().getStringExtra("id"));
        startActivity(intent);
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_other_price_list;
    }
}
