/*
 * Drives the customer lookup screen in three parts. initView reads the mode into state, sets the
 * texts, and wires a result list backed by beanList. It also puts one text watcher on both fields,
 * so every edit calls search, which keeps only its latest subscriber in searchCustomSubscriber and
 * refills beanList. Tapping a result first asks the server whether the customer belongs to the
 * current salesperson, while the confirm button validates the fields and creates a customer. Both
 * paths end in nextStep, which picks the next screen from state.
 */
package com.cytenix.fxcar.custom;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseActivity;
import com.cytenix.baselibrary.widget.BaseToolBar;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.CustomBean;
import com.cytenix.fxcar.bean.IntentionBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.main.MainState;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.widget.HeightRecyclerView;
import com.cytenix.fxcar.widget.LineItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建/查找客户，然后按 MainState 进入下一步：
 * NEW_CUSTOM_STATE 新建客户；INTENTION_STATE 意向登记；BUY_CAR_STATE 去购车。
 * 输入手机号或姓名时实时搜索已有客户，点击搜索结果直接使用该客户。
 */
public class AddCustomActivity extends BaseActivity<HPresenter> {
    @BindView(R.id.toolsbar)
    BaseToolBar mTitleBar;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.et_phone)
    EditText phoneEdit;
    @BindView(R.id.et_name)
    EditText nameEdit;
    @BindView(R.id.main_list)
    HeightRecyclerView mainList;

    private BaseQuickAdapter mainAdapter;
    /**
     * The adapter's backing list: search clears and refills this same instance, and item clicks
     * index into it by position, so it must never be replaced by a new list.
     */
    List<CustomBean> beanList = new ArrayList<>();
    /**
     * 最近一次搜索的订阅者，新搜索开始前取消它，避免旧结果覆盖新结果
     */
    private SimpleSubscriber searchCustomSubscriber;
    /**
     * Set once in initView and read by nextStep; never null after initView.
     */
    private MainState state;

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
        // A missing extra makes valueOf throw NullPointerException and an unknown name throws
        // IllegalArgumentException; both fall back to NEW_CUSTOM_STATE. For example the extra
        // "BUY_CAR_STATE" selects the buy-car mode.
        try {
            state = MainState.valueOf(getIntent().getStringExtra(MainState.class.getName()));
        } catch (Exception e) {
            state = MainState.NEW_CUSTOM_STATE;
        }
        // The default branch covers NEW_CUSTOM_STATE and any other MainState value.
        switch (state) {
            case INTENTION_STATE:
                titleText.setText("意向登记");
                ((Button) findViewById(R.id.confirm)).setText("下一步");
                break;
            case BUY_CAR_STATE:
                titleText.setText("去购车");
                ((Button) findViewById(R.id.confirm)).setText("下一步");
                break;
            default:
                titleText.setText("新建客户");
                ((Button) findViewById(R.id.confirm)).setText("保存");
                break;
        }
        ((TextView) findViewById(R.id.tv_user_type)).setText("客户信息");
        ((TextView) findViewById(R.id.tv_phone_tip)).setText("手机号");
        ((TextView) findViewById(R.id.tv_name_tip)).setText("姓名　");

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // Caps the list at screen height minus 393dp; on a 2000px-tall screen with density 3 that
        // is 2000 - 1179 = 821px.
        mainList.setMaxHeight(getResources().getDisplayMetrics().heightPixels - ConvertUtils.dp2px(393));
        mainList.addItemDecoration(new LineItemDecoration(ConvertUtils.dp2px(1), getResources().getColor(R.color.line)));
        mainAdapter = new BaseQuickAdapter<CustomBean, BaseViewHolder>(R.layout.item_add_custom_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, CustomBean item) {
                ((TextView) helper.getView(R.id.tv_context)).setText(item.getName());
                ((TextView) helper.getView(R.id.tv_tip)).setText(item.getPhone());
                ImageView imageView = helper.getView(R.id.iv_tip);
                // Sex "1" and "2" pick the two icons; anything else clears the image, which
                // matters because recycled holders would otherwise keep the previous row's icon.
                if ("1".equals(item.getSex())) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_custom_man));
                } else if ("2".equals(item.getSex())) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_custom_wen));
                } else {
                    imageView.setImageDrawable(null);
                }
            }
        };
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The id is read before the request, so a list refreshed by a later search cannot
            // change which customer the response applies to.
            String customId = beanList.get(position).getId();
            // 其他销售员的客户不能直接使用
            mPresenter.mRxManager.add(mPresenter.mModel.isOwnerCustomer(customId), new SimpleSubscriber<JsonObject>(mContext) {
                @Override
                public void onNext(JsonObject o) {
                    // is_owner 1 continues with the existing customer; any other value shows the
                    // owner's name and phone and stays on this screen.
                    if (1 == o.get("is_owner").getAsInt()) {
                        nextStep(customId, false);
                    } else {
                        ToastUtils.showShort("该客户是销售员【" + o.get("name").getAsString() + " " + o.get("phone").getAsString() + "】的客户，请联系该销售员接待");
                    }
                }
            });
        });
        mainAdapter.bindToRecyclerView(mainList);
        // Hidden until a search returns at least one row.
        mainList.setVisibility(View.GONE);

        // One watcher serves both fields, so an edit in either re-runs search with the combined
        // rule there; only afterTextChanged does work.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                search();
            }
        };
        phoneEdit.addTextChangedListener(textWatcher);
        nameEdit.addTextChangedListener(textWatcher);
    }

    /**
     * 以手机号搜索，手机号为空时以姓名搜索；两者都空时收起列表
     */
    private void search() {
        // The previous subscriber is cancelled even when the new keyword turns out empty.
        if (searchCustomSubscriber != null) {
            searchCustomSubscriber.onCancelProgress();
        }
        // Phone wins over name: phone "138" with name "Li" searches "138"; an empty phone with
        // name "Li" searches "Li". Both are trimmed, so spaces alone count as empty.
        String keyword = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword))
            keyword = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            beanList.clear();
            mainAdapter.notifyDataSetChanged();
            mainList.setVisibility(View.GONE);
            return;
        }
        // Stored before the request is added so the next search can cancel it.
        searchCustomSubscriber = new SimpleSubscriber<List<CustomBean>>() {
            @Override
            public void onNext(List<CustomBean> datas) {
                beanList.clear();
                beanList.addAll(datas);
                // An empty result hides the list rather than showing an empty area.
                mainList.setVisibility(beanList.size() != 0 ? View.VISIBLE : View.GONE);
                mainAdapter.notifyDataSetChanged();
            }
        };
        mPresenter.mRxManager.add(mPresenter.mModel.searchCustom(keyword), searchCustomSubscriber);
    }

    @OnClick({R.id.confirm})
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            String phone = phoneEdit.getText().toString().trim();
            String name = nameEdit.getText().toString().trim();
            // The phone is checked first, so an empty name is only reported once the phone passes
            // the mobile-number pattern.
            if (!RegexUtils.isMobileSimple(phone)) {
                ToastUtils.showShort("请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请输入姓名");
                return;
            }
            // Always creates a new customer from the typed fields; an existing customer is used
            // only by tapping a search result.
            mPresenter.mRxManager.add(mPresenter.mModel.addCustom(name, phone), new SimpleSubscriber<CustomBean>(mContext) {
                @Override
                public void onNext(CustomBean customBean) {
                    nextStep(customBean.getId(), true);
                }
            });
        }
    }

    /**
     * 已得到客户 id 后的下一步；isNew 表示客户刚刚新建
     */
    private void nextStep(String customId, boolean isNew) {
        // The mode chosen in initView decides where the customer id goes; every branch ends by
        // finishing this screen, the buy-car branch only after its requests succeed.
        switch (state) {
            case INTENTION_STATE: {
                // Passes only the customer id, without the "id" extra that
                // IntentionConversionActivity sends when editing.
                Intent intent = new Intent(mContext, AddIntentionActivity.class);
                intent.putExtra("customId", customId);
                startActivity(intent);
                finish();
                break;
            }
            case BUY_CAR_STATE:
                // 与 OrderListActivity 新建订单相同：没有看车意向时直接建单，否则先做意向转化
                mPresenter.mRxManager.add(mPresenter.mModel.getSeeCarIntention("0", customId), new SimpleSubscriber<List<IntentionBean>>(mContext) {
                    @Override
                    public void onNext(List<IntentionBean> intentionBeans) {
                        if (intentionBeans.size() == 0) {
                            HttpMap map = HttpMap.init();
                            map.put("customer_id", customId);
                            mPresenter.mRxManager.add(mPresenter.mModel.orderCreate(map), new SimpleSubscriber<JsonObject>(mContext) {
                                @Override
                                public void onNext(JsonObject object) {
                                    // If the response lacks order_no or customer_id the lookup
                                    // throws; the message is shown and this screen stays open.
                                    try {
                                        // The order page receives the order number and customer id
                                        // read from the create response, not the local customId.
                                        Intent intent = new Intent(AddCustomActivity.this, IntentionInfoActivity.class);
                                        intent.putExtra("orderNo", object.get("order_no").getAsString());
                                        intent.putExtra("customId", object.get("customer_id").getAsString());
                                        startActivity(intent);
                                        finish();
                                    } catch (Exception e) {
                                        ToastUtils.showShort(e.getMessage());
                                    }
                                }
                            });
                        } else {
                            // Only customId is passed, with none of the isSee, isCustom or isAll
                            // flags, so that screen runs in its new-order mode.
                            Intent intent = new Intent(AddCustomActivity.this, IntentionConversionActivity.class);
                            intent.putExtra("customId", customId);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
                break;
            default:
                // A new customer only gets a toast; an existing one opens its detail page. Either
                // way this screen then closes.
                if (isNew) {
                    ToastUtils.showShort("添加成功");
                } else {
                    // 已有客户：打开客户详情
                    Intent intent = new Intent(mContext, CustomInfoActivity.class);
                    intent.putExtra("customId", customId);
                    startActivity(intent);
                }
                finish();
                break;
        }
    }
}
