package com.cytenix.fxcar.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.annotations.SerializedName;

/**
 * 微信分享参数（小程序/网页）。With user_name set it is shared as a mini program, with webpage_url
 * as the page for clients that cannot open it; otherwise as a plain web page.
 */
public class MiniProgramBean extends BaseBean {
    private String title;//标题
    private String description;//描述
    @SerializedName("webpage_url")
    private String webpageUrl;//网页地址
    @SerializedName("user_name")
    private String userName;//小程序原始 id
    private String path;//小程序页面路径
    private String thumb;//缩略图地址

    /**
     * 缩略图，由 getPicByThum 加载；transient, so Gson and Serializable both skip it.
     */
    private transient Bitmap thumbBitmap;

    /**
     * Loads the thumbnail asynchronously, keeps it on the bean, then runs onReady on the main
     * thread. A failed or missing thumbnail still runs onReady, and the share goes without one.
     */
    public void getPicByThum(Context context, Runnable onReady) {
        // With no thumbnail, onReady runs at once, on the caller's thread, before this method
        // returns.
        if (TextUtils.isEmpty(thumb)) {
            onReady.run();
            return;
        }
        // The request is tied to the context's lifecycle. If the request is cleared before it
        // finishes, neither callback below fires, and onReady is not run.
        Glide.with(context)
                .asBitmap()
                .load(thumb)
                .into(new CustomTarget<Bitmap>(150, 150) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        thumbBitmap = resource;
                        onReady.run();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Reset so that a thumbnail from an earlier, successful load is not shared
                        // by mistake.
                        thumbBitmap = null;
                        onReady.run();
                    }

                    // Left empty, so thumbBitmap keeps the last loaded bitmap after the target is
                    // cleared.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Null until a load succeeds. Because the field is transient, it is also null on a copy
     * restored by Gson or serialization.
     */
    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
