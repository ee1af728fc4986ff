/*
 * Shows a selectable list of quality items split across three tabs, with a save button as the last
 * row. Each tab's items are fetched once through the presenter and cached per type in allMap.
 * Items whose ids arrive in the "ids" extra are marked selected as each tab loads. Selection state
 * lives on the item beans themselves, so the save count and the returned result cover every loaded
 * tab, not just the one shown. Saving puts the selected beans, as JSON, into result code 1003 and
 * closes the screen.
 */
package com.cytenix.fxcar.buycar;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.BaseSelectBean;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.QualityBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class BoutiqueActivity extends BaseTitleActivity<HPresenter> {

    /**
     * Assigned only when the button row is bound, so it stays null while the list is empty or
     * still loading. checkButton's use of it is wrapped in a try for that reason.
     */
    private Button confirm;
    @BindView(R.id.main_list)
    RecyclerView mainList;
    @BindView(R.id.rg_main)
    RadioGroup mainRadio ;
    /**
     * The adapter's backing list. It is refilled in place with clear/addAll so the adapter keeps
     * the same list reference.
     */
    private List<MultiItemBeanEx> beanList = new ArrayList<>();;

    /**
     * Cache keyed by tab type "1", "2" and "3". Its lists hold the same QualityBean objects that
     * are displayed, so toggles survive tab switches.
     */
    private Map<String,List<MultiItemBeanEx>> allMap = new HashMap<>();


    private MultiItemAdapter mainAdapter;


    /**
     * Only the keys, the ids passed in, are read. The "1" values are never used.
     */
    private Map<String,Object> selectMap = new HashMap<>();

    /**
     * Type of the tab most recently asked for; only its response may replace the shown rows.
     */
    private String currentType;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }


    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_boutique;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("精品明细");

        try{
            // Without an "ids" extra this is null, and the loop throws NullPointerException. That
            // is caught, so nothing is preselected.
            String[] ids = getIntent().getStringArrayExtra("ids");
            for (String id : ids) {
                selectMap.put(id,"1");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), 0));

        // Binds two row types: item rows, and a single trailing save-button row.
        mainAdapter = new MultiItemAdapter(beanList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx multiItem) {
                switch (multiItem.getItemType()){
                    case R.layout.item_boutique:
                        QualityBean qualityBean = (QualityBean) multiItem.getBean() ;

                        TextView tvContext = helper.getView(R.id.tv_context);
                        tvContext.setText(qualityBean.getName());


                        FrameLayout flBackGround = helper.getView(R.id.fl_background);
                        // Position 0 gets the rounded top. Position size-2 is the last item,
                        // because the button occupies the final row. With 5 items plus the button,
                        // size is 6 and position 4 gets the rounded bottom and a 15dp bottom
                        // margin. With a single item, position 0 equals size-2, and the first
                        // branch wins.
                        if(helper.getAdapterPosition() == 0){
                            flBackGround.setBackgroundResource(R.drawable.rect_white_top_radius_10dp);
                            helper.getView(R.id.fl_line).setVisibility(View.GONE);
                            helper.getView(R.id.fl_line_2).setVisibility(View.VISIBLE);
                        }else if (helper.getAdapterPosition() == beanList.size() - 2){
                            flBackGround.setBackgroundResource(R.drawable.rect_white_bottom_radius_10dp);
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flBackGround.getLayoutParams();
                            layoutParams.setMargins(layoutParams.leftMargin,layoutParams.topMargin,layoutParams.rightMargin,ConvertUtils.dp2px(15));
                            flBackGround.setLayoutParams(layoutParams);
                            helper.getView(R.id.fl_line).setVisibility(View.GONE);
                            helper.getView(R.id.fl_line_2).setVisibility(View.GONE);
                        }else{
                            // Middle rows clear their top and bottom margins, undoing the 15dp
                            // bottom margin a recycled last-row view may still carry.
                            flBackGround.setBackgroundColor(BoutiqueActivity.this.getResources().getColor(R.color.white));
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flBackGround.getLayoutParams();
                            layoutParams.setMargins(layoutParams.leftMargin,0,layoutParams.rightMargin,0);
                            helper.getView(R.id.fl_line).setVisibility(View.VISIBLE);
                            helper.getView(R.id.fl_line_2).setVisibility(View.GONE);
                        }

                        helper.getView(R.id.iv_select).setSelected(qualityBean.isSelect_on());

                        // Toggling mutates the bean itself, so the state persists in allMap and is
                        // counted by checkButton across tabs.
                        helper.getView(R.id.fl_background).setOnClickListener(v ->{
                            qualityBean.setSelect_on(!qualityBean.isSelect_on());
                            helper.getView(R.id.iv_select).setSelected(qualityBean.isSelect_on());
                            checkButton();
                        });

                        break;
                    case R.layout.item_confirm_button:
                        confirm = helper.getView(R.id.confirm);
                        checkButton();

                        confirm.setOnClickListener(v -> {
                            try{
                                // checkParm throws with a message when nothing is selected. The
                                // message is toasted and the screen stays open. On success the
                                // result is already set before finish.
                                checkParm();
                                finish();
                            }catch (Exception e){
                                ToastUtils.showShort(e.getMessage());
                            }


                        });




                        break;


                }

            }
        };

        mainAdapter.bindToRecyclerView(mainList);
        mainAdapter.setEmptyView(R.layout.item_layout_error_list,mainList);

        // Each radio button maps to a type string, and that string is both the request parameter
        // and the cache key.
        mainRadio.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            switch (checkedId){
                case R.id.radio_button_first:
                    httpGet("1");
                    break ;
                case R.id.radio_button_second:
                    httpGet("2");
                    break;
                case R.id.radio_button_third:
                    httpGet("3");
                    break ;

            }
        });

        // Loads the first tab explicitly, since the checked-change listener does not fire for the
        // initial checked state.
        httpGet("1");

    }

    /**
     * Counts selected beans over every cached tab, not only the visible one. The button row's bean
     * is not a BaseSelectBean, so its cast or call throws, which is ignored. For example, 2
     * selected in tab "1" and 1 in tab "2" gives 保存（共3项）. With zero selected the button gets the
     * grey style and plain text.
     */
    private void checkButton(){
        int beanNumb = 0 ;
        for (String tabKey : allMap.keySet()) {
            List<MultiItemBeanEx> itemBeanList = allMap.get(tabKey);
            for (MultiItemBeanEx exBean : itemBeanList) {
                try{
                    if(((BaseSelectBean)exBean.getBean()).isSelect_on()){
                        beanNumb ++ ;
                    }
                }catch (Exception ignored){

                }

            }
        }
        try{
            if(beanNumb!=0){
                confirm.setText(String.format(Locale.getDefault(),"保存（共%d项）",beanNumb));
                confirm.setTextAppearance(this, R.style.NormalButton);
                confirm.setBackground(getResources().getDrawable(R.drawable.rect_blue_radius_10dp));
            }else{
                confirm.setText("保存");
                confirm.setTextAppearance(this, R.style.ProhibitButton);
                confirm.setBackground(getResources().getDrawable(R.drawable.rect_gray_radius_10dp));
            }
        }catch (Exception e){

        }
    }



    /**
     * Collects selected QualityBeans from all cached tabs, in HashMap iteration order rather than
     * tab order. It throws 请选择精品 when none are selected. Otherwise it stores them as a JSON array
     * under "qualityBeans" with result code 1003, and the caller then finishes.
     */
    private void checkParm() throws Exception{

        List<QualityBean> qualityBeans = new ArrayList<>();

        for (String tabKey : allMap.keySet()) {
            List<MultiItemBeanEx> itemBeanList = allMap.get(tabKey);
            for (MultiItemBeanEx exBean : itemBeanList) {
                try{
                    if(((BaseSelectBean)exBean.getBean()).isSelect_on()){
                        qualityBeans.add( (QualityBean) exBean.getBean());
                    }
                }catch (Exception ignored){

                }

            }
        }


        if(qualityBeans.size()==0){
            throw new Exception("请选择精品");
        }

        Intent intent = new Intent() ;
        intent.putExtra("qualityBeans", new Gson().toJson(qualityBeans));
        setResult(1003,intent);


    }

    private void httpGet(String type) {
        // Recorded before any request, so a response that arrives after the user has moved to
        // another tab can tell it is stale.
        currentType = type;
        // A cached tab is shown without a network call, including a tab that returned no items.
        if(allMap.containsKey(type)){
            beanList.clear();
            beanList.addAll(Objects.requireNonNull(allMap.get(type)));
            mainAdapter.notifyDataSetChanged();
            checkButton();
        }else{
            mPresenter.mRxManager.add(mPresenter.mModel.quality(type),new SimpleSubscriber<List<QualityBean>>(){
                @Override
                public void onNext(List<QualityBean> beans) {
                    List<MultiItemBeanEx> multiItemBeans  = new ArrayList<>() ;
//                    处理选中项
                    for (QualityBean bean : beans) {
                        // Pre-selection matches each bean's id against the keys passed in through
                        // "ids".
                        if(selectMap.containsKey(bean.getId())){
                            bean.setSelect_on(true);
                        }
                        multiItemBeans.add(new MultiItemBeanEx(R.layout.item_boutique).setBean(bean));
                    }
                    // The save row is appended only when the tab has items. An empty tab leaves
                    // beanList empty, so the adapter's empty view shows.
                    if(multiItemBeans.size()!=0){
                        multiItemBeans.add(new MultiItemBeanEx(R.layout.item_confirm_button));
                    }
                    // Cached even when stale, so switching to that tab later reuses it without
                    // another request.
                    allMap.put(type,multiItemBeans);
                    // If the user tapped tab "2" and then tab "3" before tab "2" answered,
                    // currentType is "3". Tab "2"'s rows are then cached but not shown.
                    if(!type.equals(currentType)){
                        return;
                    }
                    beanList.clear() ;
                    beanList.addAll(multiItemBeans);
                    mainAdapter.notifyDataSetChanged();
                    checkButton();
                }

            });
        }

    }

}
