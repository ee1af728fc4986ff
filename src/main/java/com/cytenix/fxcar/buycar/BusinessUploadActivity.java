/*
 * Collects a business licence photo and a code number, then either saves them to the server or
 * hands them straight back to the caller. A photo is picked through PhotoDialogFragment, and
 * onActivityResult encodes the bitmap as base64 and uploads it. The returned uri is stored in
 * frontUrl, the value that is later submitted. On confirm, the "type" extra chooses the save call.
 * Each successful path returns frontUrl and the typed number in result code 1002.
 */
package com.cytenix.fxcar.buycar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.dialog.PhotoDialogFragment;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.baselibrary.util.PhotoUtil;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.widget.PhotoDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

/**
 *
 * 营业执照上传
 */


public class BusinessUploadActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.iv_image_new_front)
    ImageView frontImage ;
    @BindView(R.id.iv_image_front_tip)
    ImageView frontTipImage ;

    @BindView(R.id.et_numb)
    EditText numbEdit;

    /**
     * Empty until prefilled from the "frontUrl" extra or replaced by the upload response's "uri".
     * This is the address that is sent and returned, not a local file.
     */
    private String  frontUrl = "";


    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_business_upload;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("营业执照");
        Intent intent = getIntent() ;
        // Prefill path: an existing image hides the tip overlay and displays the stored address.
        if(!TextUtils.isEmpty(intent.getStringExtra("frontUrl"))){

            frontUrl = intent.getStringExtra("frontUrl") ;
            frontTipImage.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImageByAll(this, frontUrl, frontImage);
        }

        if(!TextUtils.isEmpty(intent.getStringExtra("idnumber"))){
            numbEdit.setText(intent.getStringExtra("idnumber"));
        }

        // Restyles the confirm button when the keyboard action fires. Returning false leaves the
        // default editor action handling in place.
        numbEdit.setOnEditorActionListener((v, actionId, event) -> {
            try{
                checkButton();
            }catch (Exception e){
                e.printStackTrace();
            }
            return false ;
        });

    }

    /**
     * Selects the save path in onClick. It defaults to 0 when the extra is absent.
     */
    private int getType(){
        return getIntent().getIntExtra("type",0);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.tv_sample, R.id.confirm,R.id.rl_image_front})
    public void onClick(View view) {
        switch (view.getId()) {
//            营业执照样例
            case R.id.tv_sample:
                // Asks the server for the "business_license" sample image and shows the returned
                // URL in a PhotoDialog.
                mPresenter.mRxManager.add(mPresenter.mModel.dataSample("business_license"),new SimpleSubscriber<String>(mContext){
                    @Override
                    public void onNext(String imageUrl) {
                        PhotoDialog imgDialog = new PhotoDialog(imageUrl);
                        imgDialog.show(getSupportFragmentManager());
                    }
                });
                break;
            case R.id.confirm:
                try{
                    // A validation failure toasts its message and returns before any request is
                    // built.
                    checkParm();
                }catch (Exception e){
                    ToastUtils.showShort(e.getMessage());
                    return;
                }
                HttpMap map = HttpMap.init() ;
                // Every save request sends type "1", whichever branch runs.
                map.put("type","1");
                switch (getType()){
                    // The image and number go under the id_card_url_1 and id_number keys. The "id"
                    // key is added only when that extra is non-empty, and the screen closes only
                    // after saveBuyer succeeds.
                    case 0:
                        map.put("order_no",getIntent().getStringExtra("orderNo")); //订单号
                        map.put("id_card_url_1",frontUrl); //身份证正面
                        map.put("id_number",numbEdit.getText().toString().trim());
                        if(!TextUtils.isEmpty(getIntent().getStringExtra("id"))){
                            map.put("id",getIntent().getStringExtra("id"));
                        }
                        mPresenter.mRxManager.add(mPresenter.mModel.saveBuyer(map),new SimpleSubscriber(){
                            @Override
                            public void onNext(Object o) {
                                Intent intent = new Intent();
                                intent.putExtra("frontUrl", frontUrl);
                                intent.putExtra("idnumber",numbEdit.getText().toString().trim());
                                setResult(1002,intent);
                                finish();
                            }
                        });
                        break;
                    // Nothing is sent and no result is set, so the screen stays open.
                    case 1:
                        break;
                    // With a non-empty "id", the values are saved through saveOrderCar2 before
                    // returning. Without one, they are returned to the caller directly with no
                    // server call.
                    case 2:

                        map.put("business_license_url",frontUrl);
                        map.put("owner_number",numbEdit.getText().toString().trim());
                        map.put("order_no",getIntent().getStringExtra("orderNo")); //订单号
                        if(!TextUtils.isEmpty(getIntent().getStringExtra("id"))){
                            map.put("id",getIntent().getStringExtra("id"));
                            mPresenter.mRxManager.add(mPresenter.mModel.saveOrderCar2(map),new SimpleSubscriber(){
                                @Override
                                public void onNext(Object o) {
                                    Intent intent = new Intent();
                                    intent.putExtra("frontUrl", frontUrl);
                                    intent.putExtra("idnumber",numbEdit.getText().toString().trim());
                                    setResult(1002,intent);
                                    finish();
                                }
                            });
                        }else{
                            Intent intent = new Intent();
                            intent.putExtra("frontUrl", frontUrl);
                            intent.putExtra("idnumber",numbEdit.getText().toString().trim());
                            setResult(1002,intent);
                            finish();
                        }

                        break;
                }
                break;
            case R.id.rl_image_front:
                // When checkPermissions returns false nothing opens here.
                // onRequestPermissionsResult opens the dialog after a grant that comes back with
                // PhotoUtil.REQUEST_PERMISSIONS.
                if(PhotoUtil.checkPermissions(this)){
                    new PhotoDialogFragment().show(getSupportFragmentManager(), "PhotoDialog");
                }
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denied entry turns granted false and shows the failure toast instead of the
        // picker.
        if(requestCode == PhotoUtil.REQUEST_PERMISSIONS){
            boolean granted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if(grantResults[i]!= PackageManager.PERMISSION_GRANTED){
                    granted = false;
                }
            }
            if(granted) {
                new PhotoDialogFragment().show(getSupportFragmentManager(), "PhotoDialog");
            }else {
                ToastUtils.showShort("权限获取失败");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ceshi","requestCode="+requestCode);
        Log.d("ceshi","resultCode="+resultCode);
        // Yields a bitmap only for results this helper recognises. A null result skips the preview
        // and the upload.
        Bitmap bitmap = PhotoUtil.onResultBitmap(this, false, requestCode, resultCode, data);
        if (bitmap != null) {
            frontTipImage.setVisibility(View.GONE);
            Glide.with(mContext).load(bitmap).into(frontImage);
            // The bitmap is compressed as PNG, base64-encoded and sent as a data-URI string under
            // "images".
            byte[] bytes = EncodeUtils.base64Encode(ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100));
            HttpMap httpMap = HttpMap.init() ;
            httpMap.put("images","data:image/jpg;base64," +  new String(bytes));
            mPresenter.mRxManager.add(mPresenter.mModel.uploadImage(httpMap), new SimpleSubscriber<JsonObject>(mContext) {
                @Override
                public void onNext(JsonObject jsonObject) {
                    // The server's "uri" replaces frontUrl, and the button style is re-evaluated
                    // now that an image exists.
                    String uri = jsonObject.get("uri").getAsString() ;
                    frontUrl = uri ;
                    checkButton();
                }
            });
        }
    }


    /**
     * Gives the blue enabled style when either the number or frontUrl is non-empty. It is grey
     * only when both are empty. It changes appearance only, and clicks are still handled and
     * validated by checkParm.
     */
    private void checkButton(){
        Button confirm = findViewById(R.id.confirm);
        if(TextUtils.isEmpty(numbEdit.getText().toString().trim())) {
            if(TextUtils.isEmpty(frontUrl)){
                confirm.setTextAppearance(this, R.style.ProhibitButton);
                confirm.setBackground(getResources().getDrawable(R.drawable.rect_gray_radius_10dp));
            }else{
                confirm.setTextAppearance(this, R.style.NormalButton);
                confirm.setBackground(getResources().getDrawable(R.drawable.rect_blue_radius_10dp));
            }

        }else{
            confirm.setTextAppearance(this, R.style.NormalButton);
            confirm.setBackground(getResources().getDrawable(R.drawable.rect_blue_radius_10dp));
        }

    }

    /**
     * Throws 请输入统一社会信用代码 only when both the trimmed number and frontUrl are empty. An uploaded
     * photo with no number passes, and so does a number with no photo.
     */
    private void checkParm() throws Exception{
        if(TextUtils.isEmpty(numbEdit.getText().toString().trim())){
            if(TextUtils.isEmpty(frontUrl)){
                if(TextUtils.isEmpty(numbEdit.getText().toString().trim())){
                    throw new Exception("请输入统一社会信用代码");
                }
            }

        }

    }



}
