/*
 * Shows the logged-in user's profile and lets the user edit it. onStart fills the fields from the
 * cached user in LoginSession, and onClick sends each row to another screen, to the sex action
 * sheet or to the photo picker. Results come back through onConfirm, onActivityResult and
 * onRequestPermissionsResult. Each change goes to the server through the presenter's model first;
 * the cached user is updated and saved back to LoginSession only in the success callback, so the
 * local copy follows the server. Requests are registered with mRxManager, which ties their
 * subscriptions to the presenter.
 */
package com.cytenix.fxcar.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.bean.UserBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.widget.ActionSheetDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserInfoActivity extends BaseTitleActivity<HPresenter> implements ActionSheetDialog.OnConfirmListener {
    /**
     * Bound by UserInfoActivity_ViewBinding. onConfirm writes the chosen label here once the
     * server accepts it.
     */
    @BindView(R.id.tv_sex)
    EditText sexText;
    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }
    @Override
    public void initView() {
        setBackButton();
        setTitle("个人信息");
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_user_info;
    }

    /**
     * Runs each time the screen comes back, so a name or signature saved in UserSignActivity shows
     * here after that screen finishes. Any exception while filling the views, such as a missing
     * user or store, is caught and dropped, leaving the fields after the failing step unfilled.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try{
            UserBean userBean =LoginSession.getLoginSession().getLoginedUser();
            ((EditText)findViewById(R.id.tv_sign)).setText(userBean.getSignature());
            ((EditText)findViewById(R.id.tv_name)).setText(userBean.getUserName());
            ((TextView)findViewById(R.id.tv_phone)).setText(userBean.getPhone());
            ((EditText)findViewById(R.id.tv_sex)).setText(userBean.getSexText());
            ((TextView)findViewById(R.id.tv_store)).setText(userBean.getStore().getName());
            ImageLoader.getInstance().displayImageByAll(mContext,userBean.getAvatar(),(ImageView)findViewById(R.id.iv_head));

        }catch (Exception e){

        }
    }



    @OnClick({R.id.ll_card, R.id.ll_name, R.id.ll_sex, R.id.ll_head, R.id.ll_sign, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_card:
                startActivity(new Intent(mContext,MyCardActivity.class));
                break;
            case R.id.ll_name:
                // A "status" extra of "1" makes UserSignActivity edit the user name instead of the
                // signature; ll_sign below starts it without the extra.
                Intent i=new Intent(mContext,UserSignActivity.class);
                i.putExtra("status","1");
                startActivity(i);
                break;
            case R.id.ll_sex:
                // Each option pairs a shown label with the value sent as "sex". The dialog reports
                // the pick to onConfirm because this activity is its listener.
                List<SimpleTextBean> lists = new ArrayList<>();
                lists.add(new SimpleTextBean("男", "1"));
                lists.add(new SimpleTextBean("女", "2"));
                ActionSheetDialog dialog1 = new ActionSheetDialog(lists);
                dialog1.setOnConfirmListener("", this);
                dialog1.show(getSupportFragmentManager());
                break;
            case R.id.ll_head:
                // The same dialog is also opened from onRequestPermissionsResult when a request
                // with PhotoUtil.REQUEST_PERMISSIONS comes back fully granted.
                if (PhotoUtil.checkPermissions(this)) {
                    new PhotoDialogFragment().show(getSupportFragmentManager(),"PhotoDialog");
                }
                break;
            case R.id.ll_sign:
                startNoArgumentActivity(UserSignActivity.class);
                break;
            case R.id.confirm:
                startNoArgumentActivity(ChangePwdActivity.class);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ceshi","requestCode::"+requestCode);
        // Only a non-null bitmap from PhotoUtil leads to the preview and the upload; any other
        // result passes through with no effect here.
        Bitmap bitmap = PhotoUtil.onResultBitmap(this, true, requestCode, resultCode, data);
        if (bitmap != null) {
            Log.d("ceshi","准备上传图片");
            // The new picture is shown at once, before the upload finishes.
            Glide.with(mContext).load(bitmap).into((ImageView)findViewById(R.id.iv_head));
            // The bitmap is compressed to PNG at quality 100, Base64-encoded and sent as a data
            // URI in the "images" field.
            byte[] bytes = EncodeUtils.base64Encode(ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100));
            HttpMap map = HttpMap.init();
            map.put("images", "data:image/jpg;base64," + new String(bytes));
            mPresenter.mRxManager.add(mPresenter.mModel.uploadImage(map), new SimpleSubscriber<JsonObject>(mContext) {

                @Override
                public void onNext(JsonObject o) {
                    // Reads the stored image address from the "uri" field of the reply and passes
                    // it on as the new avatar in a second request.
                    String url = o.get("uri").getAsString();
                    uploadHead(url);
                }
            });
        }
    }
    /**
     * Second step of the avatar change: sends the uploaded address as "avatar". On success it
     * writes the address to the cached user and reloads the head image from it.
     */
    private void uploadHead(final String url) {
        HttpMap map = HttpMap.init();
        map.put("avatar", url);
        Log.d("ceshi","ceshi"+new JSONObject(map).toString());
        mPresenter.mRxManager.add(mPresenter.mModel.updateUserProfile(map), new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                UserBean user = LoginSession.getLoginSession().getLoginedUser();
                user.setAvatar(url);
                LoginSession.getLoginSession().setsLoginSession(user);
                ImageLoader.getInstance().displayImageByAll(mContext,url,(ImageView)findViewById(R.id.iv_head));

            }
        });
    }

    @Override
    public void onConfirm(String tag, SimpleTextBean value) {
        HttpMap map=HttpMap.init();
        map.put("sex",value.getValue());
        mPresenter.mRxManager.add(mPresenter.mModel.updateUserProfile(map), new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                sexText.setText(value.getName());
                UserBean user = LoginSession.getLoginSession().getLoginedUser();
                user.setSex(value.getValue());
                LoginSession.getLoginSession().setsLoginSession(user);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The photo dialog opens only when every grant result equals 0, the value of
        // PackageManager.PERMISSION_GRANTED; one denied permission shows the failure toast
        // instead. An empty result array leaves result true.
        if (requestCode == PhotoUtil.REQUEST_PERMISSIONS) {
            boolean result = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != 0) {
                    result = false;
                }
            }
            if (result) {
                new PhotoDialogFragment().show(getSupportFragmentManager(),"PhotoDialog");
            } else {
                ToastUtils.showShort("权限获取失败");
            }
        }
    }
}
