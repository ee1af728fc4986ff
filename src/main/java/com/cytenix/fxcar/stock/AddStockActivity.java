/*
 * Lets the user enter a chassis number and an engine number to put a new car into stock, and lists
 * matching inventory cars while they type. initView relabels the shared layout, binds the list
 * adapter to beanList and attaches one TextWatcher to both fields. Every text change sends
 * inventoryQuery with both trimmed values and replaces beanList with the result. Tapping a listed
 * car, or creating a new one successfully, opens CarArchiveActivity with the id, chassisNumber and
 * engineNo extras. Requests are registered through mPresenter.mRxManager, and initView needs the
 * view fields bound before it runs.
 */
package com.cytenix.fxcar.stock;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytenix.baselibrary.base.BaseActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.baselibrary.widget.BaseToolBar;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.InventoryCarBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.HeightRecyclerView;
import com.cytenix.fxcar.widget.LineItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 车架号/发动机号录入
 */
public class AddStockActivity extends BaseActivity<HPresenter> {
    @BindView(R.id.toolsbar)
    BaseToolBar mTitleBar;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.et_phone)
    EditText chassisNumberEdit;
    @BindView(R.id.et_name)
    EditText engineNoEdit;
    @BindView(R.id.main_list)
    HeightRecyclerView mainList;

    private BaseQuickAdapter mainAdapter;
    /**
     * This is the adapter's backing list: it is changed in place and then notifyDataSetChanged
     * runs, so item clicks index the same data that is on screen.
     */
    List<InventoryCarBean> beanList = new ArrayList<>();
    /**
     * Keeps the subscriber of the latest search so the next text change can call onCancelProgress
     * on it before starting a new one.
     */
    private SimpleSubscriber searchCustomSubscriber;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_add_custom;
    }

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        mTitleBar.setBackButton(this);
        // The layout activity_add_custom is shared, so its title, labels and button text are
        // overwritten here for the stock-in screen.
        titleText.setText("车库");
        ((TextView) findViewById(R.id.tv_user_type)).setText("新车入库");
        ((TextView) findViewById(R.id.tv_phone_tip)).setText("车架号　");
        ((TextView) findViewById(R.id.tv_name_tip)).setText("发动机号");
        ((Button) findViewById(R.id.confirm)).setText("新车入库");

        // Caps the chassis number at 17 characters; an 18th typed or pasted character is dropped.
        chassisNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
        chassisNumberEdit.setHint("请输入");
        engineNoEdit.setHint("请输入");
        chassisNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT);

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // Limits the list height to the screen height minus 393dp; for example, a 1920px-tall
        // screen at density 3 gives 1920 − 1179 = 741px.
        mainList.setMaxHeight(getResources().getDisplayMetrics().heightPixels - ConvertUtils.dp2px(393));
        mainList.addItemDecoration(new LineItemDecoration(ConvertUtils.dp2px(1), getResources().getColor(R.color.white)));
        mainAdapter = new BaseQuickAdapter<InventoryCarBean, BaseViewHolder>(R.layout.item_inventory_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, InventoryCarBean item) {
                ImageLoader.getInstance().displayImageByAll(mContext, item.getLogo(), (ImageView) helper.getView(R.id.iv_head));
                ((TextView) helper.getView(R.id.tv_name)).setText(item.getSeriesName());
                ((TextView) helper.getView(R.id.tv_context)).setText(item.getSpecName());
                ((TextView) helper.getView(R.id.tv_context_1)).setText(item.getChassisNumber());
                ((TextView) helper.getView(R.id.tv_context_2)).setText(item.getEngineNo());
                // Maps status codes 1, 2 and 3 to the pending, stocked-in and stocked-out labels;
                // any other value sets no text here.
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
        // position indexes beanList directly, which works because the adapter was built over that
        // same list.
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, CarArchiveActivity.class);
            intent.putExtra("id", beanList.get(position).getId());
            intent.putExtra("chassisNumber", beanList.get(position).getChassisNumber());
            intent.putExtra("engineNo", beanList.get(position).getEngineNo());
            startActivity(intent);
        });
        mainAdapter.bindToRecyclerView(mainList);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The first search has no earlier subscriber, so the null check skips cancelling.
                if (searchCustomSubscriber != null) {
                    Log.d("ceshi", "取消搜索");
                    searchCustomSubscriber.onCancelProgress();
                }
                searchCustomSubscriber = new SimpleSubscriber<List<InventoryCarBean>>() {
                    @Override
                    public void onNext(List<InventoryCarBean> datas) {
                        Log.d("ceshi", "搜索用户");
                        // The result replaces the list instead of being appended, and an empty
                        // result hides the list.
                        beanList.clear();
                        beanList.addAll(datas);
                        if (beanList.size() != 0) {
                            mainList.setVisibility(View.VISIBLE);
                        } else {
                            mainList.setVisibility(View.GONE);
                        }
                        mainAdapter.notifyDataSetChanged();
                    }
                };
                Log.d("ceshi", "准备搜索用户：" + editable.toString());
                // Both fields are read here whichever one changed, because a single watcher serves
                // both; an empty field is sent as an empty string.
                mPresenter.mRxManager.add(mPresenter.mModel.inventoryQuery(chassisNumberEdit.getText().toString().trim(), engineNoEdit.getText().toString().trim()), searchCustomSubscriber);
            }
        };
        engineNoEdit.addTextChangedListener(textWatcher);
        // Returning false leaves editor actions such as Done to their default handling.
        engineNoEdit.setOnEditorActionListener((v, actionId, event) -> false);
        chassisNumberEdit.setOnEditorActionListener((v, actionId, event) -> false);
        chassisNumberEdit.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.confirm})
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            String engineNo = engineNoEdit.getText().toString().trim();
            String chassisNumber = chassisNumberEdit.getText().toString().trim();
            // The engine number is checked before the chassis number, so when both are empty only
            // the engine-number toast shows and no request is sent.
            if (TextUtils.isEmpty(engineNo)) {
                ToastUtils.showShort("请输入发动机号");
                return;
            }
            if (TextUtils.isEmpty(chassisNumber)) {
                ToastUtils.showShort("请输入车架号");
                return;
            }
            // On success the returned string becomes the new record's id for CarArchiveActivity,
            // together with the two values just validated.
            mPresenter.mRxManager.add(mPresenter.mModel.inventoryNewCreate(chassisNumber, engineNo), new SimpleSubscriber<String>(mContext) {
                @Override
                public void onNext(String s) {
                    Intent intent = new Intent(AddStockActivity.this.mContext, CarArchiveActivity.class);
                    intent.putExtra("id", s);
                    intent.putExtra("chassisNumber", chassisNumber);
                    intent.putExtra("engineNo", engineNo);
                    startActivity(intent);
                }
            });
        }
    }
}
