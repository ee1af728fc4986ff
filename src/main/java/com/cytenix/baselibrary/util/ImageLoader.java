/*
 * Wraps Glide calls behind one shared instance. Each method starts a fresh load tied to the given
 * context into the given ImageView.
 */
package com.cytenix.baselibrary.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片加载（Glide）
 */
public class ImageLoader {
    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * 加载图片，原图和缩放图都缓存到磁盘
     */
    public void displayImageByAll(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * 同上，加载失败时显示 errorRes
     */
    public void displayImageByAll(Context context, String url, ImageView imageView, @DrawableRes int errorRes) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).error(errorRes).into(imageView);
    }

    public void displayImage(Context context, String url, ImageView imageView) {
        // No disk cache strategy is set here, so Glide's default applies.
        Glide.with(context).load(url).into(imageView);
    }
}
