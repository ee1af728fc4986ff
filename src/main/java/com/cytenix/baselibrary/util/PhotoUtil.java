/*
 * Runs the photo flow for an Activity or Fragment. The caller checks permissions first, then
 * launches the album picker or the camera with a fixed request code. It passes the
 * onActivityResult arguments back into onResultBitmap, which turns a successful album or camera
 * result into a Bitmap. Album images are decoded in two passes so their longest side stays near
 * 1280 pixels, and crop can cut the result to a centred square.
 */
package com.cytenix.baselibrary.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.InputStream;

/**
 * 拍照/相册选图，以及在 onActivityResult 中取回图片
 */
public class PhotoUtil {
    /**
     * 相册选图请求码（与 PhotoDialogFragment 中的 11 一致）
     */
    public static final int REQUEST_ALBUM = 11;
    /**
     * 拍照请求码
     */
    public static final int REQUEST_CAMERA = 12;
    /**
     * 权限请求码，调用方在 onRequestPermissionsResult 中判断 21
     */
    public static final int REQUEST_PERMISSIONS = 21;
    /**
     * 相册图片解码后的最长边
     */
    private static final int MAX_SIZE = 1280;

    /**
     * All three permissions are requested together whenever any one of them is missing.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 权限齐全返回 true；否则以请求码 21 申请权限并返回 false
     */
    public static boolean checkPermissions(Activity activity) {
        // Stops at the first permission that is not granted. The caller learns the outcome later
        // through onRequestPermissionsResult.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    public static void selectPictureFromAlbum(Activity activity) {
        activity.startActivityForResult(albumIntent(), REQUEST_ALBUM);
    }

    public static void selectPictureFromAlbum(Fragment fragment) {
        fragment.startActivityForResult(albumIntent(), REQUEST_ALBUM);
    }

    /**
     * 调用系统相机，结果为相机返回的缩略图（intent 的 "data"）
     */
    public static void photograph(Activity activity) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public static void photograph(Fragment fragment) {
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /**
     * 从相册/拍照结果中取出图片；不是成功的选图/拍照结果时返回 null。
     * crop 为 true 时取中间的正方形（头像）。
     */
    public static Bitmap onResultBitmap(Activity activity, boolean crop, int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without an Intent give null before the request code is
        // looked at.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        Bitmap bitmap = null;
        // Album results carry a content Uri. Any other request code leaves bitmap null.
        if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            bitmap = decodeUri(activity, data.getData());
        } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // The camera puts only a small thumbnail Bitmap under "data" when no output file was
            // given. Anything that is not a Bitmap is ignored.
            Object extra = data.getExtras().get("data");
            if (extra instanceof Bitmap) {
                bitmap = (Bitmap) extra;
            }
        }
        if (bitmap != null && crop) {
            // The square side is the shorter edge, e.g. 1080×1920 becomes a centred 1080×1080.
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, size, size);
        }
        return bitmap;
    }

    private static Intent albumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * 按 MAX_SIZE 缩小采样后解码
     */
    private static Bitmap decodeUri(Activity activity, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the dimensions into options without making a Bitmap, so the
            // stream is opened again for the real decode.
            options.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Doubles until the longest side divided by sample is at most 1280 in integer
            // division. For 4000×3000: 4000 with sample 1, 2000 with sample 2, 1000 with sample 4,
            // so sample ends at 4 and the image decodes at about 1000×750.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
