/*
 * Shows a new-version dialog built from the given version fields. Its positive button opens the
 * package URL with an ACTION_VIEW intent, so the system decides which app handles the download. A
 * forced update cannot be cancelled and keeps the dialog open after the button is tapped.
 */
package com.cytenix.baselibrary.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * 版本更新：提示有新版本，确认后交给系统（浏览器/下载器）下载安装包
 */
public class UpdateManager {
    /**
     * Used both to build the dialog and to start the download activity, so it must be able to show
     * dialogs.
     */
    private Context mContext;

    public UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * 显示新版本对话框
     *
     * @param versionName 版本名
     * @param release     版本号
     * @param force       强制更新：不可取消，下载后对话框仍然保留
     * @param apkUrl      安装包地址
     * @param memo        更新说明
     */
    public void setVersion(String versionName, String release, boolean force, String apkUrl, String memo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + versionName)
                .setMessage(TextUtils.isEmpty(memo) ? "是否立即更新？" : memo)
                .setCancelable(!force)
                .setPositiveButton("立即更新", null);
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        // getButton returns the button only after show(). Setting the listener here replaces the
        // default dismiss-on-click that the null listener above would keep.
        AlertDialog dialog = builder.show();
        // 按钮监听在 show 之后设置，强制更新时点击不会关闭对话框
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            download(apkUrl);
            if (!force) {
                dialog.dismiss();
            }
        });
    }

    private void download(String apkUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
        // NEW_TASK lets startActivity work when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
