/*
 * Shows the signed-in user's customers, lets the user jump to a customer by initial letter, and
 * opens a customer's details, or for the second tab first asks the server who owns that customer.
 * initView wires the adapter, radio tabs and letter index to the shared beanList, which httpGet
 * empties and refills on every onStart and every tab change. When the customer belongs to another
 * salesperson, the ownership reply stores that person's number in phone and shows an action sheet.
 * onConfirm then copies or dials that stored number, so it relies on that reply having arrived
 * first.
 */
package com.cytenix.fxcar.custom;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.CustomBean;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.main.MainState;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.ActionSheetDialog;
import com.cytenix.fxcar.widget.LetterView;
import com.cytenix.fxcar.widget.MoreItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class CustomActivity extends BaseTitleActivity<HPresenter> implements ActionSheetDialog.OnConfirmListener {
    @BindView(R.id.rg_main)
    RadioGroup mainRadio;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    @BindView(R.id.lv_layout)
    LetterView letterView;
    private BaseQuickAdapter mainAdapter;
    private boolean isFirst = true;
    /**
     * Shared by the adapter, the item decoration and the letter index, and refilled in place, so
     * all three keep seeing the current data without being rebuilt.
     */
    List<CustomBean> beanList = new ArrayList<>();
    private LinearLayoutManager layoutManager;//创建系统定义的layoutManager

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("我的客户");
        layoutManager = new LinearLayoutManager(mContext);
        mainList.setLayoutManager(layoutManager);
        // The decoration receives the same list object the adapter uses, so later refills reach it
        // too.
        mainList.addItemDecoration(new MoreItemDecoration(mContext, beanList));
        isMy = getIntent().getBooleanExtra("isMy", false);
        mainAdapter = new BaseQuickAdapter<CustomBean, BaseViewHolder>(R.layout.item_normal_text_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, CustomBean item) {
                helper.getView(R.id.fl_background).setBackgroundColor(getResources().getColor(R.color.white));
                ((TextView) helper.getView(R.id.tv_context)).setText(item.getName());
                ((TextView) helper.getView(R.id.tv_tip)).setText(item.getPhone());
                ImageView imageView = (ImageView) helper.getView(R.id.iv_tip);
                // Sex "1" and "2" pick the two icons; any other value clears the drawable so a
                // recycled row does not keep the previous customer's icon.
                switch (item.getSex()) {
                    case "1":
                        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_custom_man));
                        break;
                    case "2":
                        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_custom_wen));
                        break;
                    default:
                        imageView.setImageDrawable(null);
                        break;
                }
            }
        };
        mainAdapter.setOnItemClickListener((adapter1, view1, position) -> {
            // On the first tab the details screen opens directly; on the other tab the server is
            // asked first whether the current user owns this customer.
            if (mainRadio.getCheckedRadioButtonId() == R.id.radio_button_first) {
                Intent intent = new Intent(mContext, CustomInfoActivity.class);
                intent.putExtra("customId", beanList.get(position).getId());
                startActivity(intent);
            } else {
                mPresenter.mRxManager.add(mPresenter.mModel.isOwnerCustomer(beanList.get(position).getId()), new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject o) {
                        // An is_owner of 1 opens the details; any other value keeps the owner's
                        // phone for onConfirm and offers a title row plus two actions whose values
                        // "2" and "3" match the cases in onConfirm.
                        if (1 == o.get("is_owner").getAsInt()) {
                            Intent intent = new Intent(mContext, CustomInfoActivity.class);
                            intent.putExtra("customId", beanList.get(position).getId());
                            startActivity(intent);
                        } else {
                            phone = o.get("phone").getAsString();
                            List<SimpleTextBean> data = new ArrayList<>();
                            data.add(new SimpleTextBean("该客户是销售员【" + o.get("name").getAsString() + " " + o.get("phone").getAsString() + "】的客户\n请联系该销售员接待", "isTitle"));
                            data.add(new SimpleTextBean("复制该销售员电话", "2"));
                            data.add(new SimpleTextBean("电话联系该销售员", "3"));
                            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(data);
                            actionSheetDialog.setOnConfirmListener("", CustomActivity.this);
                            actionSheetDialog.show(getSupportFragmentManager());
                        }
                    }
                });
            }
        });
        // Binding attaches the adapter to the list, and the error layout then shows whenever
        // beanList is empty, including after a reply without a usable "list".
        mainAdapter.bindToRecyclerView(mainList);
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        // Each tab switch updates isFirst and refetches, so the first tab requests "1" and the
        // other "0".
        mainRadio.setOnCheckedChangeListener((group, checkedId) -> {
            isFirst = checkedId == R.id.radio_button_first;
            httpGet();
        });
        mainRadio.setVisibility(isMy ? View.GONE : View.VISIBLE);
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void clickCharacter(String character) {
                Log.d("ceshi", "chara:" + character);
                // Scrolls to the first customer whose initial equals the tapped letter, placing it
                // at the top; with initials A, A, B, tapping "B" scrolls to position 2, and a
                // letter with no match leaves the list where it is.
                for (int i = 0; i < beanList.size(); i++) {
                    if (beanList.get(i).getFirstChart().equals(character)) {
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }

            @Override
            public void clickArrow() {

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refetching on every start means the list is refreshed after returning from the add or
        // details screens.
        httpGet();
    }

    private void httpGet() {
        mPresenter.mRxManager
                .add(mPresenter.mModel.customers(isFirst ? "1" : "0"), new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject customListModel) {
                        Gson gson = new Gson();
                        // Cleared before parsing, so a reply whose "list" is not an object leaves
                        // the screen empty rather than stale.
                        beanList.clear();
                        if (customListModel.get("list").isJsonObject()) {
                            JsonObject jsonObject = customListModel.get("list").getAsJsonObject();
                            // "list" maps group keys to arrays of customers; rows are appended in
                            // key order, which is the order the letter index searches.
                            for (String node : jsonObject.keySet()) {
                                JsonArray jsonArray = jsonObject.get(node).getAsJsonArray();
                                for (int x = 0; x < jsonArray.size(); x++) {
                                    beanList.add(gson.fromJson(jsonArray.get(x), CustomBean.class));
                                }
                            }
                        }
                        mainAdapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_custom;
    }

    boolean isMy = false;

    @OnClick(R.id.add)
    public void onClick(View view) {
        if (R.id.add == view.getId()) {
            Intent intent = new Intent(mContext, AddCustomActivity.class);
            // The add screen reads its mode from an extra keyed by the MainState class name.
            intent.putExtra(MainState.class.getName(), MainState.NEW_CUSTOM_STATE.name());
            startActivity(intent);
        }
    }

    String phone;

    @Override
    public void onConfirm(String param, SimpleTextBean field) {
        // Only the two action rows carry "2" or "3"; the title row's "isTitle" value falls through
        // and does nothing.
        switch (field.getValue()) {
            case "2":
                NormalUtil.sendClipboard(mContext, phone);
                ToastUtils.showShort("复制成功");
                break;
            case "3":
                NormalUtil.callPhone(this, phone);
                break;
        }
    }
}
