/*
 * Shows the vehicle documents fetched from the server as tickable rows and returns the ticked ones
 * to the caller. Ids passed in the "ids" extra seed selectMap. Each load in onStart rebuilds
 * beanExList from the response, pre-ticks the ids found in selectMap, and adds a confirm row when
 * any item came back. Tapping a row flips its DataBean flag and updates selectMap to match, so
 * ticks survive a reload. The confirm button joins the ticked names and ids and finishes with
 * result code 3001.
 */
package com.cytenix.fxcar.stock;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.DataBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarDataActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.main_list)
    RecyclerView mainList;

    /**
     * Backs the adapter: DataBean rows first, then at most one confirm row at the end.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();

    private MultiItemAdapter mainAdapter;

    /**
     * Keys are the ids of ticked items; the stored value is always "1" and only marks presence.
     */
    private Map<String, Object> selectMap = new HashMap<>();

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.simple_list;
    }

    @Override
    public void initView() {

        setBackButton();
        setTitle("随车资料");

        // If "ids" is absent, getStringArrayExtra returns null, iterating over it throws, and the
        // catch leaves selectMap empty.
        try {
            for (String str : getIntent().getStringArrayExtra("ids")) {
                selectMap.put(str, "1");
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        mainList.setLayoutManager(new LinearLayoutManager(mContext));

        mainAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                switch (item.getItemType()) {
                    case R.layout.item_confirm_button:
                        super.convert(helper, item);

                        LinearLayout.LayoutParams b_layoutParams = (LinearLayout.LayoutParams) helper.getView(R.id.confirm).getLayoutParams();
                        // Gives the confirm button a 15dp margin on every side; the cast requires
                        // its parent to be a LinearLayout.
                        b_layoutParams.setMargins(ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15));

                        helper.getView(R.id.confirm).setOnClickListener(v -> {
                            Intent intent = new Intent();

                            String names="";
                            String ids="";
                            // Any row whose bean is not a DataBean throws on the cast, and the
                            // empty catch skips it, so only ticked DataBean rows are collected.
                            for (MultiItemBeanEx beanEx : beanExList) {
                                try {
                                    DataBean bean = (DataBean) beanEx.getBean();
                                    if (bean.isSelect_on()) {
                                        names+=bean.getName()+",";
                                        ids+=bean.getDataId()+",";
                                    }
                                }catch (Exception ex){

                                }
                            }
                            // A trailing comma means at least one item was ticked. For example,
                            // ticking "A" (id 7) and "B" (id 9) gives "A,B," and "7,9,", which are
                            // returned as "A,B" and "7,9" once the last comma is cut.
                            if (names.endsWith(",")) {
                                intent.putExtra("names",names.substring(0,names.length()-1));
                                intent.putExtra("ids",ids.substring(0,ids.length()-1));
                                setResult(3001, intent);
                                finish();
                            }else {
                                ToastUtils.showShort("请选择选项");
                            }
                        });

                        break;
                    case R.layout.item_data_choice:
                        DataBean bean = (DataBean) item.getBean();

                        LinearLayout ll_layout = helper.getView(R.id.ll_layout);
                        ll_layout.setOnClickListener(v -> {
                            // Updates both the bean and selectMap, then rebinds every row so all
                            // check marks refresh.
                            bean.setSelect_on(!bean.isSelect_on());
                            if (bean.isSelect_on()) {
                                selectMap.put(bean.getDataId(), "1");
                            } else {
                                selectMap.remove(bean.getDataId());
                            }
                            mainAdapter.notifyDataSetChanged();
                        });
                        ((TextView) helper.getView(R.id.tv_title)).setText(bean.getName());
                        helper.getView(R.id.iv_select).setSelected(bean.isSelect_on());

                        // The first row gets the top-rounded background and a 15dp top margin. Its
                        // divider is hidden when the list holds exactly two entries, one item plus
                        // the confirm row, because then it is also the last item and the else-if
                        // below never runs for it.
                        if (helper.getAdapterPosition() == 0) {
                            ll_layout.setBackgroundResource(R.drawable.rect_white_top_radius_10dp);
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ll_layout.getLayoutParams();
                            layoutParams.setMargins(layoutParams.leftMargin, ConvertUtils.dp2px(15), layoutParams.rightMargin, layoutParams.bottomMargin);

                            helper.getView(R.id.fl_line).setVisibility(beanExList.size() != 2 ? View.VISIBLE : View.GONE);
                        } else if (helper.getAdapterPosition() == beanExList.size() - 2) {
                            ll_layout.setBackgroundResource(R.drawable.rect_white_radius_10dp);
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ll_layout.getLayoutParams();

                            helper.getView(R.id.fl_line).setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
        mainAdapter.setEmptyView(R.layout.item_layout_error_list, mainList);
        mainAdapter.bindToRecyclerView(mainList);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen reloads the list; the "id" and "type"
        // extras select what is loaded.
        mPresenter.mRxManager.add(mPresenter.mModel.vehicleDataList(getIntent().getStringExtra("id"),getIntent().getStringExtra("type")), new SimpleSubscriber<JsonArray>(mContext) {
            @Override
            public void onNext(JsonArray jsonArray) {

                // Clearing first keeps repeated loads from stacking rows.
                beanExList.clear();

                Gson gson=new Gson();
                for (int i = 0; i < jsonArray.size(); i++) {
                    DataBean bean=gson.fromJson(jsonArray.get(i),DataBean.class);
                    // Items whose id was passed in or ticked since start out ticked.
                    if (selectMap.containsKey(bean.getDataId())){
                        bean.setSelect_on(true);
                    }

                    beanExList.add(new MultiItemBeanEx(R.layout.item_data_choice).setBean(bean));
                }
                // An empty response adds no confirm row, so the list stays empty and the adapter
                // shows the error view set in initView.
                if (jsonArray.size()!=0) {
                    beanExList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("确认","")));
                }

                mainAdapter.notifyDataSetChanged();
            }
        });
    }
}
