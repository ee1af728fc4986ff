/*
 * Dialog offering album, camera and cancel options. Each option first checks runtime permissions:
 * if they are held, it starts the picker or camera through PhotoUtil and closes. If not, it
 * requests them from the host activity with request code 1 and closes. Permission results reaching
 * this fragment are forwarded to EasyPermissions, which calls onPermissionsGranted or
 * onPermissionsDenied by request code.
 */
package com.cytenix.baselibrary.dialog;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.cytenix.baselibrary.R;
import com.cytenix.baselibrary.base.BaseDialogFragment;
import com.cytenix.baselibrary.base.BasePresenter;
import com.cytenix.baselibrary.util.PhotoUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能描述: 选择图片对话框（相册/拍照）
 */

public class PhotoDialogFragment extends BaseDialogFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Optional target; when non-null, PhotoUtil is given this fragment instead of the host
     * activity, so set it before showing the dialog if a fragment should receive the result.
     */
    public Fragment fragment;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_dialog_photo;
    }

    @Override
    protected void initView() {
        TextView pickText = (TextView) getView().findViewById(R.id.tv_pick);
        TextView captureText = (TextView) getView().findViewById(R.id.tv_capture);
        TextView cancelText = (TextView) getView().findViewById(R.id.tv_cancle);
        //从相册中选取
        pickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking from the album requires all three permissions, camera included, not just
                // storage.
                if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Log.d("ceshi", "获取权限成功");
                    if (fragment != null) {
                        PhotoUtil.selectPictureFromAlbum(fragment);
                    } else {
                        PhotoUtil.selectPictureFromAlbum(getActivity());
                    }
                    dismiss();
                } else {
                    // Request code 1 is the code that onPermissionsGranted maps to opening the
                    // album.
                    Log.d("ceshi", "获取权限失败");
                    //申请权限
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                    // The dialog closes whether or not the request is granted, so the user must
                    // tap the option again afterwards.
                    dismiss();
                }
            }
        });
        //调用系统相机
        captureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera option needs only the CAMERA permission.
                if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                    Log.d("ceshi", "获取权限成功");
                    if (fragment != null) {
                        PhotoUtil.photograph(fragment);
                    } else {
                        PhotoUtil.photograph(getActivity());
                    }
                    dismiss();
                } else {
                    Log.d("ceshi", "获取权限失败");
                    // Here the dialog closes before the request is made, and the request also uses
                    // code 1.
                    dismiss();
                    //申请权限
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            1);

                }
            }
        });
        //取消
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected BasePresenter getPresenter() {
        // This dialog has no presenter.
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which splits it into the granted and denied
        // callbacks below for this object.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 1:
                //获取从相册选取
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Code 11 identifies the picked image in this dialog's onActivityResult.
                startActivityForResult(intent, 11);
                dismiss();
                break;
            case 2:
                //调用系统相机
                PhotoUtil.photograph(getActivity());
                dismiss();
                break;

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial just closes the dialog without retrying.
        dismiss();
    }
}
