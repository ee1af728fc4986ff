/*
 * Downloads the province, city and district region list once into the local SQLite table through
 * DbUtil, then reads it back into nested lists that feed a three-level or two-level options picker
 * dialog. init builds the picker and starts the download, while loadAddress only starts the
 * download. The isHttp and isLoaded flags stop duplicate requests and tell checkAddressExist
 * whether the picker may open. The lists are filled on a background thread, handed to the picker
 * on the Handler's thread, and reused on later opens once filled.
 */
package com.cytenix.fxcar.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.AddressBean;
import com.cytenix.fxcar.network.Service;
import com.cytenix.fxcar.widget.ProgressDialogHandler;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class AddressUtil {
    private AddressUtil(){}
    private static final AddressUtil _instance = new AddressUtil();

    public static AddressUtil getInstance() {
        return _instance;
    }

    /**
     * True while a region request is in flight, so uploadAddress does not start a second one.
     */
    private boolean isHttp = false;
    /**
     * Stays false until uploadAddress finishes either way; checkAddressExist refuses to open the
     * picker while it is false.
     */
    private boolean isLoaded = false;
    private DbUtil dbUtil;
    private Context mContext;
    private OptionsPickerView pvOptions;
    /**
     * The three lists are index-aligned as setPicker expects: clist.get(i) holds the cities of
     * pList.get(i), and alist.get(i).get(j) holds the districts of clist.get(i).get(j).
     */
    public List<AddressBean> pList = new ArrayList<>();//省
    public List<List<AddressBean>> clist = new ArrayList<>();//市
    public List<List<List<AddressBean>>> alist = new ArrayList<>();//区
    private Handler handler;
    private ProgressDialogHandler mProgressDialogHandler;

    /**
     * Must run before openAddress or openAddressByAddress, since pvOptions is built only here;
     * listener receives the chosen option indices.
     */
    public void init(Context context, OnOptionsSelectListener listener){
        mContext = context;
        if(!DbUtil.getInstance().isInit){
            DbUtil.getInstance().init(context);
            dbUtil = DbUtil.getInstance();
        }
        //配置地址
        pvOptions = new OptionsPickerBuilder(mContext, listener)
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("城市选择")
                .setSubCalSize(18)
                .setTitleSize(20)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(mContext.getResources().getColor(R.color.red))
                .setCancelColor(mContext.getResources().getColor(R.color.red))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .isCenterLabel(false)
                .setCyclic(false,false,false)
                .setOutSideCancelable(false)
                .isDialog(true)
                .isRestoreItem(true)
                .build();
        uploadAddress();
    }
    /**
     * Runs the same download check as init but builds no picker, so the open methods still need
     * init.
     */
    public void loadAddress(Context context){
        if(!DbUtil.getInstance().isInit){
            DbUtil.getInstance().init(context);
            dbUtil = DbUtil.getInstance();
        }
        uploadAddress();
    }
    private void uploadAddress() {
        // A request goes out only when none is in flight and the table has no level-1 rows; for
        // example, with provinces already stored the else branch marks loading done without any
        // network call.
        if(!isHttp && dbUtil.select(1).size() == 0){
            Log.d("ceshi","发起请求");
            isHttp = true;
            new Service().getAddressRegion().subscribe(new SimpleSubscriber<JsonArray>(){

                @Override
                public void onNext(JsonArray jsonArray) {
                    Log.d("ceshi","正在插入数据");
                    // Kept false while rows are inserted, so checkAddressExist reports loading
                    // instead of reading a partial table.
                    isLoaded = false;
                    // Each array element is one region object, stored as one row by insert.
                    for (int i =0 ; i < jsonArray.size() ; i ++ ){
                        insert(jsonArray.get(i).getAsJsonObject());
                    }
                    isLoaded = true;
                    isHttp = false;
                    Log.d("ceshi","数据插入完毕");
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Resetting isHttp and marking loading as finished lets a later
                    // checkAddressExist call find the empty table and retry the download.
                    isLoaded = true;
                    isHttp = false;
                }
            });
        }else{
            // Also reached while a request is in flight, which sets isLoaded true and clears
            // isHttp.
            isLoaded = true;
            isHttp = false;
        }
    }
    /**
     * Returns true only when loading has finished and at least one level-1 row exists; an empty
     * table after loading starts another download and returns false with a toast.
     */
    public boolean checkAddressExist() {
        if(!isLoaded) {
            Log.d("ceshi", "数据正在加载");
            ToastUtils.showShort("数据加载中，请稍等");
            return false;
        }else{
            Log.d("ceshi", "数据加载完毕");
            if(dbUtil.select(1).size() == 0){
                uploadAddress();
                ToastUtils.showShort("数据加载中，请稍等");
                return false;
            }
        }
        return true;
    }

    public void openAddress() {
        if(checkAddressExist()){
            // Empty lists mean the database has not been read yet; message 1 is sent to the
            // progress handler before reading and message 2 once the picker is set.
            if(pList.size() == 0 || clist.size() == 0 || alist.size() == 0 ){
                mProgressDialogHandler = new ProgressDialogHandler(mContext,null,false);
                mProgressDialogHandler.obtainMessage(1).sendToTarget();
                // Created on the calling thread, which needs a Looper, so the posted picker setup
                // runs back on that thread.
                handler = new Handler();
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        pList = dbUtil.select(1);
                        for(AddressBean addressBean1:pList){
                            // Level-2 rows whose pid equals the province code; the code is turned
                            // into a string for the selection arguments.
                            List<AddressBean> addressBeans2 = dbUtil.select(new String[]{"2",""+addressBean1.getCode()});
                            clist.add(addressBeans2);
                            // A district list is appended for every province, even one with no
                            // cities, keeping alist aligned with pList.
                            List a = new ArrayList();
                            alist.add(a);
                            for(AddressBean addressBean2:addressBeans2){
                                // One inner list per city, in the same order as addressBeans2.
                                a.add(dbUtil.select(new String[]{"3",""+addressBean2.getCode()}));
                            }
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialogHandler.obtainMessage(2).sendToTarget();
                                mProgressDialogHandler = null;
                                //设置省市区数据
                                pvOptions.setPicker(pList, clist, alist);
                                //显示控件
                                pvOptions.show();
                            }
                        });
                    }
                }.start();
            }else{
                //设置省市区数据
                pvOptions.setPicker(pList, clist, alist);
                //显示控件
                pvOptions.show();
            }
        }
    }
    public void openAddressByAddress() {
        if(checkAddressExist()){
            // Two-level variant that checks and fills only pList and clist, the same cached lists
            // openAddress uses.
            if(pList.size() == 0 || clist.size() == 0){
                mProgressDialogHandler = new ProgressDialogHandler(mContext,null,false);
                mProgressDialogHandler.obtainMessage(1).sendToTarget();
                handler = new Handler();
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        pList = dbUtil.select(1);
                        for(AddressBean addressBean1:pList){
                            List<AddressBean> addressBeans2 = dbUtil.select(new String[]{"2",""+addressBean1.getCode()});
                            clist.add(addressBeans2);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialogHandler.obtainMessage(2).sendToTarget();
                                mProgressDialogHandler = null;
                                //设置省市数据
                                pvOptions.setPicker(pList, clist);
                                //显示控件
                                pvOptions.show();
                            }
                        });
                    }
                }.start();
            }else{
                //设置省市数据
                pvOptions.setPicker(pList, clist);
                //显示控件
                pvOptions.show();
            }
        }
    }

    /**
     * Maps one region object to a row; a missing key makes get return null and the chained call
     * throw.
     */
    private void insert(JsonObject jb){
        ContentValues cv = new ContentValues();
        cv.put("code",jb.get("code").getAsString());
        cv.put("pid",jb.get("pid").getAsString());
        cv.put("level",jb.get("level").getAsInt());
        cv.put("name",jb.get("name").getAsString());
        dbUtil.insert(cv);
    }
}
