/*
 * Drives a single-vehicle stock application screen whose direction (outbound when isOver, inbound
 * otherwise) and mode come from intent extras. initView builds a multi-type list adapter and, when
 * no "id" extra is given, seeds a blank form. onStart loads the vehicle summary into inventory
 * and, for an existing "id", loads the application into jsonObject and rebuilds the list from its
 * status flags. The form's state is shared in httpMap, editMap and imageList: binding, the date
 * and time pickers, onActivityResult and image uploads write it, and httpPost reads it to submit.
 * Each button row carries a value code that decides whether a tap submits, confirms, cancels or
 * reopens this screen in edit mode.
 */
package com.cytenix.fxcar.stock;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.dialog.PhotoDialogFragment;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.baselibrary.util.PhotoUtil;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.MultiItemBeanEx;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.util.TimeUtil;
import com.cytenix.fxcar.widget.MultiItemAdapter;
import com.cytenix.fxcar.widget.NormalItemDecoration;
import com.cytenix.fxcar.widget.PhotoDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnRefreshListener so that a pull on mainRefresh reruns the loading done in onStart.
 */
public class EditStockActivity extends BaseTitleActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_list)
    RecyclerView mainList;
    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    private MultiItemAdapter mainAdapter;
    private List<MultiItemBeanEx> beanList = new ArrayList<>();
    /**
     * Read from the "isOver" extra. True selects the outbound texts and codes: "2" as the apply
     * type and "1" for the data picker. False selects the inbound ones: "3" and "2".
     */
    boolean isOver = true;
    /**
     * Read from the "isEdit" extra. When true, an existing record is shown as an editable form
     * instead of the read-only confirm card.
     */
    boolean isEdit = false;
    /**
     * jsonObject holds the application record from httpGet and stays null for a new application.
     * inventory holds the vehicle summary from carInventoryApplyList and is null until that
     * request returns.
     */
    JsonObject jsonObject,inventory;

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
        // Both extras have defaults, so an intent with neither opens as a new outbound form.
        isOver=getIntent().getBooleanExtra("isOver",true);
        isEdit=getIntent().getBooleanExtra("isEdit",false);
        setTitle(isOver ? "出库申请" : "入库申请");
        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new NormalItemDecoration(ConvertUtils.dp2px(15)));
        // The adapter binds each row by its layout id. Every notifyDataSetChanged rebinds the
        // form, so work that must happen only once is guarded by httpMap keys or by formFilled.
        mainAdapter = new MultiItemAdapter(beanList) {
            @Override
            protected void convert(BaseViewHolder holder, MultiItemBeanEx item) {
                switch (item.getItemType()) {
                    case R.layout.item_handover_over:
                        if (!isOver){
                            ((TextView)holder.getView(R.id.tv_tip_1)).setText("  入库信息");
                            ((TextView)holder.getView(R.id.tv_tip_2)).setText("入库日期");
                            ((TextView)holder.getView(R.id.tv_tip_3)).setText("入库时间");
                            ((TextView)holder.getView(R.id.tv_tip_4)).setText("  入库缘由");
                        }

                        holder.getView(R.id.ll_reason).setVisibility(View.VISIBLE); //显示缘由、备注、图片
                        RecyclerView listImage = (RecyclerView)holder.getView(R.id.main_list);
                        listImage.setFocusableInTouchMode(false);
                        listImage.setFocusable(false);
                        // Builds a two-column thumbnail grid. A fresh adapter over the shared
                        // imageList is created on every bind and stored in baseQuickAdapter, which
                        // onActivityResult later notifies after an upload.
                        listImage.setLayoutManager(new GridLayoutManager(mContext,2));
                        // an empty entry is shown as the upload button
                        if (imageList.size()==0){
                            imageList.clear();
                            imageList.add("");
                        }
                        baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_handover_image,imageList) {
                            @Override
                            protected void convert(BaseViewHolder helper, String item) {
                                // An empty string marks the upload tile. Tapping it opens the
                                // photo chooser only if PhotoUtil.checkPermissions passes;
                                // otherwise the flow continues in onRequestPermissionsResult.
                                if (TextUtils.isEmpty(item)) {
                                    helper.getView(R.id.iv_upload).setVisibility(View.VISIBLE);
                                    helper.getView(R.id.iv_upload).setOnClickListener(view -> {
                                        if (PhotoUtil.checkPermissions(EditStockActivity.this)){
                                            new PhotoDialogFragment().show(getSupportFragmentManager(),"PhotoDialog");
                                        }
                                    });
                                    helper.getView(R.id.cancel).setVisibility(View.GONE);
                                    helper.getView(R.id.tv_name).setVisibility(View.GONE);
                                    helper.getView(R.id.iv_image).setVisibility(View.GONE);
                                }else {
                                    helper.getView(R.id.iv_image).setVisibility(View.VISIBLE);
                                    helper.getView(R.id.tv_name).setVisibility(View.GONE);
                                    helper.getView(R.id.iv_upload).setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImageByAll(mContext, item, (ImageView) helper.getView(R.id.iv_image));
                                    helper.getView(R.id.cancel).setOnClickListener((view)->{
                                        // Removes by adapter position from the shared list, so the
                                        // entry removed matches the tapped tile as long as the
                                        // list and adapter agree.
                                        imageList.remove(helper.getAdapterPosition());
                                        baseQuickAdapter.notifyDataSetChanged();
                                    });
                                    helper.getView(R.id.cl_image).setOnClickListener(v -> {
                                        new PhotoDialog(item).show(getSupportFragmentManager());
                                    });
                                }
                            }
                        };
                        baseQuickAdapter.bindToRecyclerView(listImage);

                        // For a new application jsonObject is null, so the first get throws and
                        // the catch below seeds a_date and a_time with the current moment. A
                        // record without "time" takes the same path.
                        try {
                            ((EditText)holder.getView(R.id.tv_date)).setText(NormalUtil.formatDate("yyyy-MM-dd",jsonObject.get("time").getAsString()));
                            ((EditText)holder.getView(R.id.tv_time)).setText(NormalUtil.formatDate("HH:mm",jsonObject.get("time").getAsString()));
                            // Only an editable existing record seeds a_date and a_time from its
                            // stored time, once, so a picked date and time outlive rebinds.
                            // httpPost reads both keys when it builds "time", so they must be
                            // present before submitting.
                            if (isEdit){
                                if (!httpMap.containsKey("a_date")) {
                                    httpMap.put("a_date",NormalUtil.formatDate("yyyy-MM-dd",jsonObject.get("time").getAsString()));
                                    httpMap.put("a_time",NormalUtil.formatDate("HH:mm",jsonObject.get("time").getAsString()));
                                }
                                ((EditText)holder.getView(R.id.tv_date)).setText(httpMap.get("a_date").toString());
                                ((EditText)holder.getView(R.id.tv_time)).setText(httpMap.get("a_time").toString());
                            }
                            // Joins the record's selected data entries with "/". For example,
                            // ["A","B"] shows a count of 2 and the text "A/B".
                            if (jsonObject.get("data")!=null){
                                JsonArray array = jsonObject.get("data").getAsJsonArray();
                                ((EditText)holder.getView(R.id.tv_data_name)).setText("共"+array.size()+"项");
                                if (array.size()>0){
                                    StringBuilder sb = new StringBuilder();
                                    for (int i = 0; i < array.size(); i++) {
                                        sb.append(array.get(i).getAsString());
                                        sb.append("/");
                                    }
                                    holder.getView(R.id.tv_data_context).setVisibility(View.VISIBLE);
                                    ((TextView)holder.getView(R.id.tv_data_context)).setText(sb.substring(0,sb.length()-1));
                                }
                            }
                            // formFilled lets the remark, reason and image prefill run on the
                            // first bind that gets this far only. Text typed or images added
                            // afterwards therefore survive later rebinds from a refresh or an
                            // activity result.
                            if (!formFilled) {
                                formFilled = true;
                                // An empty remark or reason is shown as "-". httpPost later sends
                                // the field text, so "-" is submitted unless the user changes it.
                                if (TextUtils.isEmpty(jsonObject.get("remark").getAsString())) {
                                    ((EditText)holder.getView(R.id.et_remark)).setText("-");
                                }else {
                                    ((EditText)holder.getView(R.id.et_remark)).setText(jsonObject.get("remark").getAsString());
                                }
                                if (TextUtils.isEmpty(jsonObject.get("reason").getAsString())) {
                                    ((EditText)holder.getView(R.id.et_reason)).setText("-");
                                }else {
                                    ((EditText)holder.getView(R.id.et_reason)).setText(jsonObject.get("reason").getAsString());
                                }

                                // Rebuilds imageList from the stored URLs and appends the empty
                                // upload slot. Two stored URLs give three tiles, with the upload
                                // tile last.
                                if (jsonObject.get("image_urls")!=null){
                                    JsonArray array = jsonObject.get("image_urls").getAsJsonArray();
                                    imageList.clear();
                                    for (int i = 0; i < array.size(); i++) {
                                        imageList.add(array.get(i).getAsString());
                                    }
                                    imageList.add("");
                                    baseQuickAdapter.notifyDataSetChanged();
                                    holder.getView(R.id.ll_image).setVisibility(imageList.size()==0?View.GONE:View.VISIBLE);
                                }else {
                                    holder.getView(R.id.ll_image).setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            // Each key is seeded only if it is absent, so a date or time picked
                            // earlier is kept across rebinds.
                            if (!httpMap.containsKey("a_date")) {
                                httpMap.put("a_date",NormalUtil.formatDate("yyyy-MM-dd",new Date()));
                            }
                            if (!httpMap.containsKey("a_time")) {
                                httpMap.put("a_time",NormalUtil.formatDate("HH:mm",new Date()));
                            }
                            ((EditText)holder.getView(R.id.tv_date)).setText(httpMap.get("a_date").toString());
                            ((EditText)holder.getView(R.id.tv_time)).setText(httpMap.get("a_time").toString());
                        }
                        // Opens the data picker with request code 3001. Previously chosen ids are
                        // split on commas and passed so the picker gets the current selection; its
                        // result is handled in onActivityResult.
                        holder.getView(R.id.cl_data).setOnClickListener(v -> {
                            Intent intent = new Intent(mContext, CarDataActivity.class);
                            intent.putExtra("id", getIntent().getStringExtra("inventory_id"));
                            intent.putExtra("type", isOver ? "1" : "2");
                            if (httpMap.containsKey("data_ids")) {
                                intent.putExtra("ids", httpMap.get("data_ids").toString().split(","));
                            }
                            startActivityForResult(intent, 3001);
                        });

                        // Re-registers the current row's EditTexts on every bind. The keys
                        // "reason" and "remark" become request field names in httpPost.
                        editMap.put("reason",holder.getView(R.id.et_reason));
                        editMap.put("remark",holder.getView(R.id.et_remark));
                        // Each picker writes both the visible field and httpMap. httpPost builds
                        // "time" only from httpMap, not from the field text.
                        holder.getView(R.id.ll_date).setOnClickListener(view -> {
                            TimeUtil.openTimePicker(mContext, new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    ((TextView)holder.getView(R.id.tv_date)).setText(NormalUtil.formatDate("yyyy-MM-dd",date));
                                    httpMap.put("a_date",NormalUtil.formatDate("yyyy-MM-dd",date));
                                }
                            });
                        });
                        holder.getView(R.id.ll_time).setOnClickListener(view -> {
                            TimeUtil.openTimePickerHour(mContext, new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    ((TextView)holder.getView(R.id.tv_time)).setText(NormalUtil.formatDate("HH:mm",date));
                                    httpMap.put("a_time",NormalUtil.formatDate("HH:mm",date));
                                }
                            });
                        });
                        // Runs after the record's data list, so once a picker result exists its
                        // names replace the record's text. For example, "A,B" shows a count of 2
                        // and the text "A|B".
                        if (httpMap.containsKey("names")){
                            TextView tvDataContext = holder.getView(R.id.tv_data_context);
                            tvDataContext.setVisibility(View.VISIBLE);
                            String[] array1 = httpMap.get("names").toString().split(",");
                            ((TextView)holder.getView(R.id.tv_data_name)).setText("已选择"+array1.length+"项");
                            String name = "";
                            for (int i = 0; i < array1.length; i++) {
                                name+=array1[i]+"|";
                            }
                            if (name.endsWith("|")) {
                                tvDataContext.setText(name.substring(0, name.length() - 1));
                            }
                        }
                        break;
                    case R.layout.item_confirm_button:
                        // The bean value selects the behaviour: "4" is the cancel button and "5"
                        // is reapply. Any other value, such as "2" or "3", submits or confirms
                        // through httpPost.
                        SimpleTextBean bean = (SimpleTextBean) item.getBean();
                        if ("4".equals(bean.getValue())){
                            Button button = (Button)holder.getView(R.id.confirm);
                            button.setTextAppearance(mContext,R.style.CancelButton);
                            button.setBackground(getResources().getDrawable(R.drawable.rect_white_radius_10dp));
                            button.setText(bean.getName());
                            holder.getView(R.id.confirm).setOnClickListener(view -> {
                                // Cancels by calling inventoryApplyConfirm with "2" for this
                                // application id, then closes the screen on success.
                                mPresenter.mRxManager.add(mPresenter.mModel.inventoryApplyConfirm("2",getIntent().getStringExtra("id")), new SimpleSubscriber(mContext) {
                                    @Override
                                    public void onNext(Object o) {
                                        ToastUtils.showShort("取消成功");
                                        finish();
                                    }
                                });
                            });
                        }else if ("5".equals(bean.getValue())){
                            super.convert(holder,item);
                            holder.getView(R.id.confirm).setOnClickListener(view -> {
                                // In edit mode, reapplying submits directly. Otherwise it opens a
                                // second copy of this screen with isEdit true and the same id,
                                // inventory id, vehicle numbers and direction.
                                if (isEdit){
                                    httpPost();
                                }else {
                                    String chassisNumber = getIntent().getStringExtra("chassisNumber");
                                    String engineNo = getIntent().getStringExtra("engineNo");
                                    Intent intent = new Intent(mContext,EditStockActivity.class);
                                    intent.putExtra("id",getIntent().getStringExtra("id"));
                                    intent.putExtra("isEdit",true);
                                    intent.putExtra("inventory_id",getIntent().getStringExtra("inventory_id"));
                                    intent.putExtra("chassisNumber",chassisNumber);
                                    intent.putExtra("engineNo",engineNo);
                                    intent.putExtra("isOver",isOver);
                                    startActivity(intent);
                                }

                            });
                        }else {
                            super.convert(holder,item);
                            holder.getView(R.id.confirm).setOnClickListener(view -> {
                               httpPost();
                            });
                        }

                        break;
                    case R.layout.item_inventory_confirm:
                        initInventoryConfirm(holder,item);
                        break;
                    // inventory is null until its request returns, so the empty catch leaves the
                    // card blank until the rebind triggered in onStart's onNext.
                    case R.layout.item_inventory_list:

                        try {
                            ImageLoader.getInstance().displayImageByAll(mContext, inventory.get("logo").getAsString(), (ImageView) holder.getView(R.id.iv_head));
                            ((TextView)holder.getView(R.id.tv_name)).setText(inventory.get("series_name").getAsString());
                            ((TextView)holder.getView(R.id.tv_context)).setText(inventory.get("spec_name").getAsString());
                            ((TextView)holder.getView(R.id.tv_context_1)).setText(inventory.get("chassis_number").getAsString());
                            ((TextView)holder.getView(R.id.tv_context_2)).setText(inventory.get("engine_no").getAsString());
                        } catch (Exception e) {
                        }
                        // The status label is hidden on this card; only the confirm card fills it.
                        holder.getView(R.id.tv_status).setVisibility(View.GONE);

                        break;
                }
            }
        };
        // With no "id", the list becomes the blank new-application form: vehicle card, form, and a
        // submit button coded "2" for outbound or "3" for inbound. With an id, the list stays
        // empty until httpGet fills it.
        if (TextUtils.isEmpty(getIntent().getStringExtra("id")))
        {
            beanList.add(new MultiItemBeanEx(R.layout.item_inventory_list));
            beanList.add(new MultiItemBeanEx(R.layout.item_handover_over));
            beanList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean(isOver?"申请出库":"申请入库",isOver?"2":"3")));
        }

        mainAdapter.bindToRecyclerView(mainList);

    }

    /**
     * Holds the adapter of the form's or the confirm card's image grid and is replaced on each
     * bind. Delete taps and finished uploads notify whichever instance is current.
     */
    BaseQuickAdapter baseQuickAdapter;
    /**
     * Fills the read-only confirm card from jsonObject and inventory. The status line reads
     * jsonObject before the try, so the record must already be loaded. Status 0 shows the
     * in-review text; any other value shows the completed text for the direction.
     */
    final void initInventoryConfirm(BaseViewHolder holder, MultiItemBeanEx item) {
        ((TextView)holder.getView(R.id.tv_status)).setText(jsonObject.get("status").getAsInt()==0?"审核中":(isOver?"已出库":"已入库"));
        try {
            ImageLoader.getInstance().displayImageByAll(mContext, inventory.get("logo").getAsString(), (ImageView) holder.getView(R.id.iv_head));
            ((TextView)holder.getView(R.id.tv_name)).setText(inventory.get("series_name").getAsString());
            ((TextView)holder.getView(R.id.tv_context)).setText(inventory.get("spec_name").getAsString());
            ((TextView)holder.getView(R.id.tv_context_1)).setText(inventory.get("chassis_number").getAsString());
            ((TextView)holder.getView(R.id.tv_context_2)).setText(inventory.get("engine_no").getAsString());
            ((TextView)holder.getView(R.id.tv_detail_1)).setText(jsonObject.get("name").getAsString()+"("+jsonObject.get("phone").getAsString()+")");
            ((TextView)holder.getView(R.id.tv_detail_2)).setText(jsonObject.get("created_at").getAsString());
            ((TextView)holder.getView(R.id.tv_detail_3)).setText(jsonObject.get("time").getAsString());
            // Uses the same "/" join as the form, so ["A","B"] gives "A/B". An empty or missing
            // list leaves tv_detail_4 unchanged.
            if (jsonObject.get("data")!=null){
                JsonArray array = jsonObject.get("data").getAsJsonArray();
                if (array.size()>0){
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < array.size(); i++) {
                        sb.append(array.get(i).getAsString());
                        sb.append("/");
                    }
                    ((TextView)holder.getView(R.id.tv_detail_4)).setText(sb.substring(0,sb.length()-1));
                }
            }
            ((TextView)holder.getView(R.id.tv_detail_5)).setText(jsonObject.get("reason").getAsString());
            ((TextView)holder.getView(R.id.tv_detail_6)).setText(jsonObject.get("remark").getAsString());

            if (jsonObject.get("image_urls")!=null){
                RecyclerView listImage = (RecyclerView)holder.getView(R.id.main_list);
                listImage.setFocusableInTouchMode(false);
                listImage.setFocusable(false);
                listImage.setLayoutManager(new GridLayoutManager(mContext,2));
                // Read-only grid: every tile shows an image with the delete and upload controls
                // hidden, and imageList gets no empty upload slot here.
                baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_handover_image,imageList) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.iv_head).getLayoutParams();
                        // Sets the tile's iv_head height to 120dp.
                        layoutParams.height=ConvertUtils.dp2px(120);
                        helper.getView(R.id.iv_image).setVisibility(View.VISIBLE);
                        helper.getView(R.id.cancel).setVisibility(View.GONE);
                        helper.getView(R.id.tv_name).setVisibility(View.GONE);
                        helper.getView(R.id.iv_upload).setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImageByAll(mContext, item, (ImageView) helper.getView(R.id.iv_image));
                        helper.getView(R.id.cancel).setOnClickListener((view)->{
                            imageList.remove(helper.getAdapterPosition());
                            baseQuickAdapter.notifyDataSetChanged();
                        });
                        helper.getView(R.id.cl_image).setOnClickListener(v -> {
                            new PhotoDialog(item).show(getSupportFragmentManager());
                        });
                    }
                };
                baseQuickAdapter.bindToRecyclerView(listImage);
                // The list is filled after binding and then notified. An empty URL array hides the
                // grid.
                JsonArray array = jsonObject.get("image_urls").getAsJsonArray();
                imageList.clear();
                for (int i = 0; i < array.size(); i++) {
                    imageList.add(array.get(i).getAsString());
                }
                baseQuickAdapter.notifyDataSetChanged();
                listImage.setVisibility(imageList.size()==0?View.GONE:View.VISIBLE);
            }else {
                holder.getView(R.id.main_list).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs on every start and on pull-to-refresh, so both loads repeat each time the screen
     * returns from another activity, such as the data picker.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Only an existing application has a record to fetch.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))){
            httpGet();
        }

        String chassisNumber = getIntent().getStringExtra("chassisNumber");
        String engineNo = getIntent().getStringExtra("engineNo");
        //{"series_name":"","logo":"","spec_name":"","chassis_number":"","engine_no":""}
        mPresenter.mRxManager.add(mPresenter.mModel.carInventoryApplyList(chassisNumber,engineNo), new SimpleSubscriber<JsonObject>(mContext) {
            @Override
            public void onNext(JsonObject jsonObject) {
                mainRefresh.setRefreshing(false);
                // The record is stored before notifying, so the inventory card rows rebind with
                // the loaded values.
                inventory = jsonObject;
                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mainRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Loads the application by "id" into jsonObject and replaces beanList. Edit mode gets the
     * vehicle card and the form; otherwise it gets the confirm card.
     */
    private void httpGet() {

        mPresenter.mRxManager.add(mPresenter.mModel.inventoryApplyInfo(getIntent().getStringExtra("id")), new SimpleSubscriber<JsonObject>(mContext) {
            @Override
            public void onNext(JsonObject jsonObject) {
                EditStockActivity.this.jsonObject = jsonObject;
                beanList.clear();
                if (isEdit){
                    beanList.add(new MultiItemBeanEx(R.layout.item_inventory_list));
                    beanList.add(new MultiItemBeanEx(R.layout.item_handover_over));
                }else {
                    beanList.add(new MultiItemBeanEx(R.layout.item_inventory_confirm));
                }
                try {
                    // Status 1 with confirm_status 0 adds a confirm button (coded "2" or "3") and
                    // a cancel button ("4"). A reapply value of 1 adds a reapply button ("5"). If
                    // one of these keys is missing, the exception stops adding buttons at that
                    // point, and the rows added so far are still shown.
                    int status =jsonObject.get("status").getAsInt(),confirm_status=jsonObject.get("confirm_status").getAsInt();
                    if (status==1&&confirm_status==0){
                        beanList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean(isOver?"确定出库":"确定入库",isOver?"2":"3")));
                        beanList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("取消","4")));
                    }
                    if (jsonObject.get("reapply").getAsInt()==1){
                        beanList.add(new MultiItemBeanEx(R.layout.item_confirm_button).setBean(new SimpleTextBean("重新申请","5")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mainAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Serves as the request body for httpPost and also holds form state. a_date, a_time, data_ids
     * and names are written by binding, the pickers and onActivityResult before a submit.
     */
    HttpMap httpMap = HttpMap.init();
    Map<String, EditText> editMap = new HashMap<>();
    /**
     * Image URLs of the current record. In the form, the empty string is the upload tile; uploads
     * insert at index 0 so that tile stays last.
     */
    List<String> imageList = new ArrayList<>();
    private boolean formFilled = false;
    /**
     * Submits a new application when there is no "id" or the record's status is 2; any other
     * existing record is confirmed instead. status falls back to 0 when no record is loaded.
     */
    final void httpPost() {
        int status = jsonObject==null?0:jsonObject.get("status").getAsInt();
        Log.d("ceshi","status:"+status);
        if (TextUtils.isEmpty(getIntent().getStringExtra("id"))||status==2) {
            httpMap.put("type",isOver?"2":"3");
            httpMap.put("inventory_id",getIntent().getStringExtra("inventory_id"));

            // Copies the trimmed text of each registered EditText (reason and remark) under its
            // key.
            for (String key:editMap.keySet()){
                httpMap.put(key,editMap.get(key).getText().toString().trim());
            }


            // Requires a_date and a_time to be in httpMap already. For example, a_date in
            // yyyy-MM-dd form with a_time "09:30" gives "<a_date> 09:30:00".
            httpMap.put("time",httpMap.get("a_date").toString()+" "+httpMap.get("a_time").toString()+":00");

            // Joins non-empty URLs with commas, so ["u1","u2",""] gives "u1,u2". A list holding
            // only the upload tile gives "".
            String str = "";
            for (String url:imageList){
                if (!TextUtils.isEmpty(url)) {
                    str+=url+",";
                }
            }
            if (str.endsWith(",")){
                httpMap.put("image_urls",str.substring(0,str.length()-1));
            }else {
                httpMap.put("image_urls",str);
            }

            mPresenter.mRxManager.add(mPresenter.mModel.inventoryApply(httpMap), new SimpleSubscriber(mContext) {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showShort("提交成功");
                        finish();
                    }
                });
        }else{
            // Confirms the existing application by calling inventoryApplyConfirm with "1" and the
            // intent's id.
            mPresenter.mRxManager.add(mPresenter.mModel.inventoryApplyConfirm("1", getIntent().getStringExtra("id")),
                    new SimpleSubscriber(mContext) {
                @Override
                public void onNext(Object o) {
                    ToastUtils.showShort("确认成功");
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on non-cancelled results. Every such result, including 3001, is also offered
        // to PhotoUtil.onResultBitmap below.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode==3001){
                // Stores the picker's ids and names as comma-separated strings; binding later
                // splits them for display and for the next picker launch.
                httpMap.put("data_ids",data.getStringExtra("ids"));
                httpMap.put("names",data.getStringExtra("names"));
                mainAdapter.notifyDataSetChanged();
            }
            Bitmap bitmap = PhotoUtil.onResultBitmap(this, false, requestCode, resultCode, data);
            if (bitmap != null) {
                // Encodes the bitmap as PNG at quality 100, then base64, and sends it under
                // "images" as a data URI.
                byte[] bytes = EncodeUtils.base64Encode(ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100));
                // This local map shadows the field, so the upload request does not touch the form
                // state.
                HttpMap httpMap = HttpMap.init();
                httpMap.put("images", "data:image/jpg;base64,"+new String(bytes));
                mPresenter.mRxManager.add(mPresenter.mModel.uploadImage(httpMap), new SimpleSubscriber<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        String uri = jsonObject.get("uri").getAsString();
                        // Inserting at index 0 keeps the empty upload tile at the end of the grid.
                        imageList.add(0,uri);
                        baseQuickAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Opens the photo chooser only when every result for request code 21 is granted. An empty
        // grantResults array leaves is true, so the chooser also opens in that case.
        if (requestCode == 21) {
            boolean is = true;
            for (int i = 0; i < grantResults.length; i++) {
                int r = grantResults[i];
                if (r != PackageManager.PERMISSION_GRANTED) {
                    is = false;
                }
            }
            if (is) {
                new PhotoDialogFragment().show(getSupportFragmentManager(),"PhotoDialog");
            } else {
                ToastUtils.showShort("权限获取失败");
            }
        }

    }

    @Override
    public void onRefresh() {
        // Reruns both loads. The spinner is stopped in the vehicle request callbacks.
        onStart();
    }
}
