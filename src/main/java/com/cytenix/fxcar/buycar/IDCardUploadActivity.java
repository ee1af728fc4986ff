/*
 * Lets the user supply an ID card's front and back photos and/or its number, then either returns
 * them to the caller or saves them on the server first, depending on the "type" extra. Tapping a
 * card area records the pending side in isFront and opens a photo picker once permissions are
 * held. onActivityResult turns the chosen bitmap into a Base64 data URI, uploads it and stores the
 * returned "uri" in frontUrl or backUrl. checkButton restyles the confirm button after each edit
 * or upload, and a confirm tap re-applies the same rules through checkParm before building the
 * request; on success the screen finishes with result code 1001 and the frontUrl, backUrl and
 * idnumber extras.
 */
package com.cytenix.fxcar.buycar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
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

public class IDCardUploadActivity extends BaseTitleActivity<HPresenter> {
    @BindView(R.id.iv_idcard_front_tip)
    ImageView frontTipImage;
    @BindView(R.id.iv_image_front)
    ImageView frontImage;
    @BindView(R.id.iv_idcard_back_tip)
    ImageView backTipImage;
    @BindView(R.id.iv_image_back)
    ImageView backImage;
    @BindView(R.id.et_idnumber)
    EditText idnumberEdit;

    private String path;
    /**
     * Written by openPhotoDialog and read in the upload callback to decide whether the returned
     * uri fills frontUrl or backUrl.
     */
    private boolean isFront = false;
    /**
     * An empty string means no front image yet; checkButton and checkParm test for emptiness, and
     * the value is sent as id_card_url_1 and returned as the frontUrl extra.
     */
    private String frontUrl = "";
    /**
     * Same role as frontUrl for the back side, sent as id_card_url_2.
     */
    private String backUrl = "";

    @Override
    public HPresenter getPresenter() {
        return new HPresenter<>();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_idcard_upload;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("身份证");

        // Only afterTextChanged does any work: it re-evaluates the confirm button's style after
        // every edit of the number.
        idnumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkButton();
            }
        });

        // Prefills from the caller's extras so earlier values survive a second visit; a missing or
        // empty extra keeps the "" default and leaves the tip image visible.
        Intent intent = getIntent();
        if(!TextUtils.isEmpty(intent.getStringExtra("frontUrl"))){
            Log.d("ceshi","frontUrl" +frontUrl);
            frontUrl = intent.getStringExtra("frontUrl");
            ImageLoader.getInstance().displayImageByAll(IDCardUploadActivity.this, frontUrl, frontImage);
            frontTipImage.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(intent.getStringExtra("backUrl"))){
            backUrl = intent.getStringExtra("backUrl");
            ImageLoader.getInstance().displayImageByAll(IDCardUploadActivity.this, backUrl, backImage);
            backTipImage.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(intent.getStringExtra("idnumber"))){
            // The watcher is already attached, so this setText also runs checkButton, after both
            // URLs have been restored above.
            idnumberEdit.setText(intent.getStringExtra("idnumber"));
        }
    }

    /**
     * 0：买家身份证
     * 1：客户的身份证
     * 2：车主的身份证
     * 3、身份证
     */
    private int getType(){
        // A caller that omits the extra gets 0, the buyer path in onClick.
        return getIntent().getIntExtra("type",0);
    }

    @OnClick({R.id.rl_idcard_front, R.id.rl_idcard_back,R.id.confirm,R.id.tv_sample_1,R.id.tv_sample_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_idcard_front:
                openPhotoDialog(true);
                break;
            case R.id.rl_idcard_back:
                openPhotoDialog(false);
                break;
            case R.id.confirm:
                HttpMap map;
                // checkParm reports the first broken rule as an exception; its message becomes a
                // toast and the break leaves the outer switch without sending anything.
                try {
                    checkParm();
                } catch (Exception e) {
                    ToastUtils.showShort(e.getMessage());
                    break;
                }
                //创建请求参数
                map = HttpMap.init();
                //身份证正面
                map.put("type", "1");
                map.put("id_card_url_1", frontUrl);
                //身份证反面
                map.put("id_card_url_2", backUrl);
                //身份证号
                map.put("id_number", idnumberEdit.getText().toString().trim());
                // Each type adds its own keys to the shared map. Types 0 and 1 return data only in
                // onNext, after the save request succeeds. Type 2 saves only when an "id" extra is
                // present and otherwise returns at once, like type 3. Any other value matches no
                // case, so nothing happens.
                switch (getType()){
                    case 0:
                        map.put("order_no", getIntent().getStringExtra("orderNo"));
                        mPresenter.mRxManager.add(mPresenter.mModel.saveBuyer(map), new SimpleSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                // All result paths return the same three extras under result code
                                // 1001, so the caller can refresh its display whichever type was
                                // used.
                                Intent intent = new Intent();
                                intent.putExtra("frontUrl", frontUrl);
                                intent.putExtra("backUrl", backUrl);
                                intent.putExtra("idnumber", idnumberEdit.getText().toString().trim());
                                setResult(1001,intent);
                                finish();
                            }
                        });
                        break;
                    case 1:
                        map.put("customer_id",getIntent().getStringExtra("customId"));
                        mPresenter.mRxManager.add(mPresenter.mModel.updateCustomer(map), new SimpleSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                Intent intent = new Intent();
                                intent.putExtra("frontUrl", frontUrl);
                                intent.putExtra("backUrl", backUrl);
                                intent.putExtra("idnumber", idnumberEdit.getText().toString().trim());
                                setResult(1001,intent);
                                finish();
                            }
                        });
                        break;
                    case 2:
                        // Type 2 sends the same URLs and number a second time under owner_* keys,
                        // next to the id_card_* keys already in the map.
                        map.put("owner_id_card_url_1", frontUrl);
                        map.put("owner_id_card_url_2", backUrl);
                        map.put("owner_number", idnumberEdit.getText().toString().trim());
                        map.put("order_no", getIntent().getStringExtra("orderNo"));
                        if(!TextUtils.isEmpty(getIntent().getStringExtra("id"))){
                            map.put("id",getIntent().getStringExtra("id"));
                            mPresenter.mRxManager.add(mPresenter.mModel.saveOrderCar2(map), new SimpleSubscriber() {
                                @Override
                                public void onNext(Object o) {
                                    Intent intent = new Intent();
                                    intent.putExtra("frontUrl", frontUrl);
                                    intent.putExtra("backUrl", backUrl);
                                    intent.putExtra("idnumber", idnumberEdit.getText().toString().trim());
                                    setResult(1001,intent);
                                    finish();
                                }
                            });
                        }else{
                            Intent intent = new Intent();
                            intent.putExtra("frontUrl", frontUrl);
                            intent.putExtra("backUrl", backUrl);
                            intent.putExtra("idnumber", idnumberEdit.getText().toString().trim());
                            setResult(1001,intent);
                            finish();
                        }
                        break;
                    case 3:
                        Intent intent = new Intent();
                        intent.putExtra("frontUrl", frontUrl);
                        intent.putExtra("backUrl", backUrl);
                        intent.putExtra("idnumber", idnumberEdit.getText().toString().trim());
                        setResult(1001,intent);
                        finish();
                        break;
                }
                break;
            case R.id.tv_sample_1:
                // Fetches the sample stored under "id_card_sample" and passes the raw response
                // string to PhotoDialog for display; tv_sample_2 does the same with
                // "id_card_sample_reverse".
                mPresenter.mRxManager.add(mPresenter.mModel.dataSample("id_card_sample"),new SimpleSubscriber<String>(mContext) {
                    @Override
                    public void onNext(String json) {
                        PhotoDialog dialog = new PhotoDialog(json);
                        dialog.show(getSupportFragmentManager());
                    }
                });
                break;
            case R.id.tv_sample_2:
                mPresenter.mRxManager.add(mPresenter.mModel.dataSample("id_card_sample_reverse"),new SimpleSubscriber<String>(mContext) {
                    @Override
                    public void onNext(String json) {
                        PhotoDialog dialog = new PhotoDialog(json);
                        dialog.show(getSupportFragmentManager());
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The side is stored before the permission check so that it survives a permission request,
     * because onRequestPermissionsResult opens the picker with no side argument.
     */
    private void openPhotoDialog(boolean isFront) {
        this.isFront = isFront;
        if (PhotoUtil.checkPermissions(IDCardUploadActivity.this)) {
            PhotoDialogFragment dialog = new PhotoDialogFragment();
            dialog.show(getSupportFragmentManager(), "PhotoDialog");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PhotoUtil.REQUEST_PERMISSIONS) {
            boolean flag = true;
            // 0 is PackageManager.PERMISSION_GRANTED; any other result marks the whole request as
            // failed and shows a toast instead of the picker.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != 0) {
                    Log.d("ceshi", permissions[i] + "权限没有获取到");
                    flag = false;
                }
            }
            if (flag)
                new PhotoDialogFragment().show(getSupportFragmentManager(), "PhotoDialog");
            else
                ToastUtils.showShort("权限获取失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ceshi", "requestCode=" + requestCode);
        Log.d("ceshi", "resultCode=" + resultCode);
        // Only a non-null bitmap starts an upload; any other result of this callback ends here.
        final Bitmap bitmap = PhotoUtil.onResultBitmap(IDCardUploadActivity.this, false, requestCode, resultCode, data);
        if (bitmap != null) {
            //创建请求参数
            final byte[] base64Code = EncodeUtils.base64Encode(ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100));
            HttpMap map = HttpMap.init();
            map.put("images", "data:image/jpg;base64," + new String(base64Code));
            mPresenter.mRxManager.add(mPresenter.mModel.uploadImage(map), new SimpleSubscriber<JsonObject>(mContext) {
                @Override
                public void onNext(JsonObject data) {
                    // The response must carry a "uri" string; that value is what confirm later
                    // sends and returns for this side.
                    String url = data.get("uri").getAsString();
                    if (isFront)
                        frontUrl = url;
                    else
                        backUrl = url;
                    if (isFront) {
                        frontTipImage.setVisibility(View.GONE);
                        // The override uses the slot's current width and height, so the local
                        // bitmap is center-cropped to fill the view rather than waiting for the
                        // uploaded copy.
                        Glide.with((Context) mContext).load(bitmap).apply(new RequestOptions().override(frontImage.getWidth(), frontImage.getHeight()).centerCrop()).transition(DrawableTransitionOptions.withCrossFade()).into(frontImage);
                    } else {
                        Glide.with((Context) mContext).load(bitmap).apply(new RequestOptions().override(backImage.getWidth(), backImage.getHeight()).centerCrop()).transition(DrawableTransitionOptions.withCrossFade()).into(backImage);
                        backTipImage.setVisibility(View.GONE);
                    }
                    // Runs after the URL is stored so the button reflects the new upload.
                    checkButton();
                }
            });
        }
    }

    /**
     * With an empty number both URLs are required; once any number is typed, only an exact
     * 18-digit ID match counts and the URLs are ignored. Example: front uploaded, back missing,
     * number blank gives gray; the same state with a valid 18-digit number gives blue. Only the
     * style changes, so the button stays clickable and checkParm enforces the rules on tap.
     */
    private void checkButton() {
        boolean flag = false;
        Button button = (Button) findViewById(R.id.confirm);
        if (TextUtils.isEmpty(idnumberEdit.getText().toString().trim())) {
            flag = !TextUtils.isEmpty(this.frontUrl) && !TextUtils.isEmpty(this.backUrl);
        } else {
            flag = RegexUtils.isIDCard18Exact(idnumberEdit.getText().toString().trim());
        }
        if (flag) {
            button.setTextAppearance(this, R.style.NormalButton);
            button.setBackground(getResources().getDrawable(R.drawable.rect_blue_radius_10dp));
        } else {
            button.setTextAppearance(this, R.style.ProhibitButton);
            button.setBackground(getResources().getDrawable(R.drawable.rect_gray_radius_10dp));
        }
    }

    /**
     * Applies the same rules as checkButton but names the first failure, testing the front before
     * the back, so a screen with neither photo asks for the front.
     */
    private void checkParm() throws Exception {
        if (TextUtils.isEmpty(idnumberEdit.getText().toString().trim())) {
            if (TextUtils.isEmpty(this.frontUrl)) {
                throw new Exception("请上传身份证正面");
            }
            if (TextUtils.isEmpty(this.backUrl)) {
                throw new Exception("请上传身份证背面");
            }
        } else {
            if (!RegexUtils.isIDCard18Exact(idnumberEdit.getText().toString().trim())) {
                throw new Exception("请输入有效的身份证号");
            }
        }
    }
}
