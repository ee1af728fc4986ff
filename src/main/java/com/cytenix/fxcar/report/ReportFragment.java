/*
 * Shows a monthly report whose single outer list row switches among three layouts by the selected
 * mode: a funnel table with percentage bars, a counts panel, or a target and finish panel.
 * initView builds the outer MultiItemAdapter and the inner table adapter, then httpGet loads data
 * for the current month and type. The response callbacks fill beanList or jsonObject, reset
 * beanExList to one row and refresh, and convert then dispatches on that row's layout id. Picking
 * a month or a mode updates nowDate or type and calls httpGet again, and tapping panel cells opens
 * ReportActivity with a type and the yyyy-MM month.
 */
package com.cytenix.fxcar.report;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleFragment;
import com.cytenix.baselibrary.widget.BaseToolBar;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.ReportBean;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.main.MainBarDialog;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.util.TimeUtil;
import com.cytenix.fxcar.widget.ActionSheetDialog;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements OnConfirmListener so the mode action sheet opened from tv_type reports its choice
 * back through onConfirm.
 */
public class ReportFragment extends BaseTitleFragment<HPresenter> implements ActionSheetDialog.OnConfirmListener {
    @BindView(R.id.main_list)
    RecyclerView mainList;
    /**
     * Rows of the outer list; each response callback resets it to exactly one entry whose layout
     * id picks the convert branch.
     */
    private List<MultiItemBeanEx> beanExList = new ArrayList<>();
    private MultiItemAdapter allAdapter;
    private BaseQuickAdapter mainAdapter;
    /**
     * Funnel rows for the inner table: index 0 is a null header slot, indexes 1 to 6 are the six
     * funnel stages in a fixed order.
     */
    private List<ReportBean.ReportInfoBean> beanList = new ArrayList<>();
    /**
     * Report mode, using the action sheet values: "1" is the funnel, "2" and "3" the JSON panels;
     * it selects both the request and the row layout.
     */
    private String type = "1";
    /**
     * Month being shown; only its yyyy-MM form is sent with requests or passed to ReportActivity.
     */
    private Date nowDate = new Date();
    /**
     * Last JSON response for modes "2" and "3", read by initReport2 and initReport3 when their row
     * binds.
     */
    private JsonObject jsonObject;

    @Override
    protected HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_report;
    }

    @Override
    protected void initView() {
        setTitle("分析报表");
        mTitleBar.addAction(new BaseToolBar.ImageAction(R.mipmap.icon_add) {
            @Override
            public void performAction(View view) {
                new MainBarDialog().show(getFragmentManager());
            }
        });
        ((TextView) getView().findViewById(R.id.tv_date))
                .setText(NormalUtil.formatDate("yyyy-MM", new Date()));
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        // The item type is the row layout id given to MultiItemBeanEx, so all three modes reuse
        // this same one-row list.
        allAdapter = new MultiItemAdapter(beanExList) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemBeanEx item) {
                switch (item.getItemType()) {
                    case R.layout.item_report_list_1:
                        initReport1(helper);
                        break;
                    case R.layout.item_report_list_2:
                        initReport2(helper, jsonObject);
                        break;
                    case R.layout.item_report_list_3:
                        initReport3(helper, jsonObject);
                        break;
                }
            }
        };
        allAdapter.bindToRecyclerView(mainList);
        // initAdapter runs before httpGet so mainAdapter already exists when a funnel row binds
        // and attaches it.
        initAdapter();
        httpGet();
    }

    /**
     * Attaches the shared inner table adapter to the nested list and, once the background is laid
     * out, sizes the bars and sets the percent labels from beanList entries 1 onward.
     */
    private void initReport1(BaseViewHolder helper) {
        RecyclerView inList = helper.getView(R.id.main_list);
        inList.setLayoutManager(new LinearLayoutManager(mContext));
        inList.setAdapter(mainAdapter);
        inList.setFocusable(false);
        inList.setFocusableInTouchMode(false);
        // Posted so getWidth returns the laid-out width; read directly during binding it can still
        // be zero.
        helper.getView(R.id.fl_background).post(new Runnable() {
            @Override
            public void run() {
                int width;
                // Starts at 1 to skip the null header slot; with six stages this covers fl_line_1
                // to fl_line_6, each matched by index to its stage.
                for (int i = 1; i < beanList.size(); i++) {
                    // Bar width is a 20dp minimum plus linkPercent of the rest; on a 320px
                    // background with 20dp = 40px, 50% gives (320-40)*0.5+40 = 180px. A
                    // missing or non-numeric percent gives the minimum width.
                    float percent;
                    try {
                        percent = Float.valueOf(beanList.get(i).getLinkPercent());
                    } catch (NumberFormatException | NullPointerException e) {
                        percent = 0;
                    }
                    width = (int) ((getView().findViewById(R.id.fl_background).getWidth() - ConvertUtils.dp2px(20))
                            * percent / 100 + ConvertUtils.dp2px(20));
                    // Ids are looked up by name at run time, so the row layout must define
                    // fl_line_N and tv_context_N for each stage index N.
                    FrameLayout flLayout = helper.getView(getResources().getIdentifier("fl_line_" + i, "id", getContext().getPackageName()));
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flLayout.getLayoutParams();
                    layoutParams.width = width;
                    flLayout.setLayoutParams(layoutParams);
                    Log.d("ceshi", "width:" + width);
                    TextView textView = helper.getView(getResources().getIdentifier("tv_context_" + i, "id", getContext().getPackageName()));
                    textView.setText(beanList.get(i).getLinkPercent() + "%");
                }
            }
        });

    }

    /**
     * Builds the inner table adapter over beanList; position 0 renders as a blue header with
     * column titles, and later positions render as stage rows.
     */
    private void initAdapter() {
        mainAdapter = new BaseQuickAdapter<ReportBean.ReportInfoBean, BaseViewHolder>(R.layout.item_report_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, ReportBean.ReportInfoBean item) {
                LinearLayout llLayout = helper.getView(R.id.ll_layout);
                TextView tv1 = helper.getView(R.id.tv_context_1);
                TextView tv2 = helper.getView(R.id.tv_context_2);
                TextView tv3 = helper.getView(R.id.tv_context_3);
                TextView tv4 = helper.getView(R.id.tv_context_4);
                // Position 0 holds the null placeholder, so item is never read in this branch.
                if (helper.getAdapterPosition() == 0) {
                    tv1.setTextColor(getResources().getColor(R.color.white));
                    tv2.setTextColor(getResources().getColor(R.color.white));
                    tv3.setTextColor(getResources().getColor(R.color.white));
                    tv4.setTextColor(getResources().getColor(R.color.white));
                    llLayout.setBackgroundResource(R.drawable.rect_blue_top_radius_10dp);
                    tv1.setText("环节");
                    tv2.setText("人数");
                    tv3.setText("环节转化率(%)");
                    tv4.setText("总转化率(%)");
                } else {
                    tv1.setTextColor(getResources().getColor(R.color.black3));
                    tv2.setTextColor(getResources().getColor(R.color.black3));
                    tv3.setTextColor(getResources().getColor(R.color.black3));
                    tv4.setTextColor(getResources().getColor(R.color.black3));
                    // Data rows alternate colours: even positions use blue3 and odd positions
                    // white, so position 2 is blue3 and position 3 is white.
                    llLayout.setBackgroundResource(helper.getAdapterPosition() % 2 == 0 ? R.color.blue3 : R.color.white);
                    // Stage names are fixed by position, which relies on httpGet adding the six
                    // stages in this same order.
                    switch (helper.getAdapterPosition()) {
                        case 1:
                            tv1.setText("进店");
                            break;
                        case 2:
                            tv1.setText("看车意向登记");
                            break;
                        case 3:
                            tv1.setText("购车意向登记");
                            break;
                        case 4:
                            tv1.setText("合同签订");
                            break;
                        case 5:
                            tv1.setText("完成交易");
                            break;
                        case 6:
                            tv1.setText("增购");
                            break;
                    }
                    tv2.setText(item.getManNum());
                    tv3.setText(item.getLinkPercent());
                    tv4.setText(item.getTotal());
                }
            }
        };
    }

    /**
     * Fills four count badges from the month_ keys, hiding a badge whose value is 0, and makes
     * cell N open ReportActivity with type N.
     */
    private void initReport2(BaseViewHolder helper, JsonObject jsb) {
        String s[] = new String[]{"month_customer", "month_intention", "month_order", "month_contract"};
        for (int i = 1; i < 5; i++) {
            TextView tvNum = helper.getView(getResources().getIdentifier("tv_num_" + i, "id", getContext().getPackageName()));
            // Expects each key to be present in jsb; the count is read as an int and padded with
            // spaces when shown.
            if (jsb.get(s[i - 1]).getAsInt() != 0) {
                tvNum.setText(" " + jsb.get(s[i - 1]).getAsInt() + " ");
                tvNum.setVisibility(View.VISIBLE);
            } else {
                tvNum.setVisibility(View.GONE);
            }
            // The tag stores i, so the shared listener sends the tapped cell's number as the type;
            // for example, rl_layout_3 sends "3".
            helper.getView(getResources().getIdentifier("rl_layout_" + i, "id", getContext().getPackageName()))
                    .setTag(i);
            helper.getView(getResources().getIdentifier("rl_layout_" + i, "id", getContext().getPackageName()))
                    .setOnClickListener(view -> {
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        intent.putExtra("type", view.getTag().toString());
                        // The month is formatted at tap time, so it reflects any month picked
                        // after this row was bound.
                        intent.putExtra("date", NormalUtil.formatDate("yyyy-MM", nowDate));
                        startActivity(intent);
                    });
        }
        ((TextView) helper.getView(R.id.tv_context)).setText("销售额（元）：" + jsb.get("month_amount").getAsString());
    }

    /**
     * Fills eight values in key order, first the four sale_ figures and then the four new_
     * figures; the two rates get a percent sign.
     */
    private void initReport3(BaseViewHolder helper, JsonObject jsb) {
        String s[] = new String[]{"sale_target_amount", "sale_finish_amount", "sale_unfinished_amount", "sale_finish_rate",
                "new_target", "new_finish", "new_unfinished", "new_finish_rate"};
        for (int i = 1; i < 9; i++) {
            TextView tvNum = helper.getView(getResources().getIdentifier("tv_context_" + i, "id", getContext().getPackageName()));
            // Positions 4 and 8 are the rates: a sale_finish_rate of 75 shows as "75%", while a
            // sale_target_amount of 1200 shows as " 1200 ".
            if (i == 4 || i == 8) {
                tvNum.setText(jsb.get(s[i - 1]).getAsInt() + "%");
            } else {
                tvNum.setText(" " + jsb.get(s[i - 1]).getAsInt() + " ");
            }
        }
        // Only the first two cells open details: rl_layout_1 sends type "3" and rl_layout_2 sends
        // type "1".
        helper.getView(R.id.rl_layout_1)
                .setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, ReportActivity.class);
                    intent.putExtra("type", "3");
                    intent.putExtra("date", NormalUtil.formatDate("yyyy-MM", nowDate));
                    startActivity(intent);
                });
        helper.getView(R.id.rl_layout_2)
                .setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, ReportActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("date", NormalUtil.formatDate("yyyy-MM", nowDate));
                    startActivity(intent);

                });
    }

    /**
     * Requests data for nowDate's month and the current type, then rebuilds the single outer row
     * from the response; any other type value sends nothing.
     */
    private void httpGet() {
        switch (type) {
            case "1":
                mPresenter.mRxManager.add(mPresenter.mModel.statementData(NormalUtil.formatDate("yyyy-MM", nowDate), type),
                        new SimpleSubscriber<ReportBean>() {
                            @Override
                            public void onNext(ReportBean o) {
                                // The six stages are added in the order that the inner table
                                // labels them by position.
                                List<ReportBean.ReportInfoBean> lists = new ArrayList<>();
                                lists.add(o.getBaguette());
                                lists.add(o.getSeeIdea());
                                lists.add(o.getBuyIdea());
                                lists.add(o.getContract());
                                lists.add(o.getFinish());
                                lists.add(o.getBuyAgain());
                                // Clearing and refilling beanList in place keeps it the list
                                // mainAdapter was built on, so the inner table shows the new
                                // stages without a new adapter.
                                beanList.clear();
                                // placeholder for the header row of the table
                                beanList.add(null);
                                beanList.addAll(lists);
                                beanExList.clear();
                                beanExList.add(new MultiItemBeanEx(R.layout.item_report_list_1));
                                allAdapter.notifyDataSetChanged();
                            }
                        });
                break;
            case "2":
            case "3":
                // Captures the type this request was sent for, so the callback can compare it with
                // the field when the response arrives.
                final String requestType = type;
                mPresenter.mRxManager.add(mPresenter.mModel.statementData2(NormalUtil.formatDate("yyyy-MM", nowDate), type),
                        new SimpleSubscriber<JsonObject>() {
                            @Override
                            public void onNext(JsonObject o) {
                                if (!requestType.equals(type)) {
                                    return;
                                }
                                // Stored before notifying so that the new row's convert reads this
                                // response.
                                jsonObject = o;
                                beanExList.clear();
                                // A response is dropped if the user switched modes before it
                                // landed, so the outer row always matches the data.
                                switch (type) {
                                    case "2":
                                        beanExList.add(new MultiItemBeanEx(R.layout.item_report_list_2));
                                        break;
                                    case "3":
                                        beanExList.add(new MultiItemBeanEx(R.layout.item_report_list_3));
                                        break;
                                }
                                allAdapter.notifyDataSetChanged();
                            }
                        });
                break;
        }
    }

    /**
     * The date view opens a month picker starting at nowDate; the type view opens an action sheet
     * of the three modes, whose values match type.
     */
    @OnClick({R.id.tv_date, R.id.tv_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                TimeUtil.openTimeDatePicker(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // nowDate is replaced before the label and the request so that both use
                        // the new month.
                        nowDate = date;
                        ((TextView) getView().findViewById(R.id.tv_date))
                                .setText(NormalUtil.formatDate("yyyy-MM", nowDate));
                        httpGet();
                    }
                }, nowDate);

                break;
            case R.id.tv_type:
                List<SimpleTextBean> lists = new ArrayList<>();
                lists.add(new SimpleTextBean("销售漏斗", "1"));
                lists.add(new SimpleTextBean("销售行为分析", "2"));
                lists.add(new SimpleTextBean("绩效管理", "3"));
                ActionSheetDialog dialog = new ActionSheetDialog(lists);
                // The choice comes back through onConfirm below, which does not read the tag.
                dialog.setOnConfirmListener("", this);
                dialog.show(getFragmentManager());
                break;
        }
    }

    /**
     * Shows the chosen mode name, stores its value as type and reloads; choosing the current mode
     * again still sends a new request.
     */
    @Override
    public void onConfirm(String tag, SimpleTextBean simpleTextBean) {
        ((TextView) getView().findViewById(R.id.tv_type)).setText(simpleTextBean.getName());
        type = simpleTextBean.getValue();
        httpGet();
    }
}
