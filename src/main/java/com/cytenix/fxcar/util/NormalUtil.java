/*
 * Static helpers whose only shared state is constants; each call builds its own formatters and
 * requests. Permission checks and calls are meant to be paired: a check that returns false has
 * already asked the system, and the answer arrives later in the activity's
 * onRequestPermissionsResult with PERMISSION_REQUEST_CODE. The code-to-label methods map server
 * codes to display text, and each returns an empty string for a code it does not know.
 */
package com.cytenix.fxcar.util;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.ApproveBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 常用工具：日期格式化、拨号/存储权限、下载、剪贴板、审核结果显示和各类编码对应的文字。
 */
public class NormalUtil {

    /**
     * 权限申请的请求码；callers handle it in onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 100;

    /**
     * 服务器日期格式
     */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(String pattern, Date date) {
        // A new SimpleDateFormat per call, so concurrent callers never share a formatter; for
        // example, the pattern "yyyy-MM" formats only the year and month.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Formats with the server pattern yyyy-MM-dd HH:mm:ss.
     */
    public static String formatDate(Date date) {
        return formatDate(DEFAULT_PATTERN, date);
    }

    /**
     * Reformats a date string. It accepts the server formats "yyyy-MM-dd HH:mm:ss" and
     * "yyyy-MM-dd", and Date.toString() text (a picked Date kept in a map). An empty or null value
     * gives ""; any other text that does not parse throws IllegalArgumentException.
     */
    public static String formatDate(String pattern, String date) {
        // TextUtils.isEmpty covers both null and zero length, so neither reaches the parsers.
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        // Order matters: parse reads only as much text as its pattern needs, so a full timestamp
        // would also match "yyyy-MM-dd" and lose its time. Trying the longer pattern first keeps
        // the time. Date.toString text uses English day and month names, hence Locale.US for the
        // last format.
        SimpleDateFormat[] sources = new SimpleDateFormat[]{
                new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()),
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()),
                new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
        };
        // Each failing format throws ParseException, which is swallowed so the next format gets
        // its turn; the first success returns at once.
        for (SimpleDateFormat source : sources) {
            try {
                return formatDate(pattern, source.parse(date));
            } catch (ParseException ignore) {
            }
        }
        // Reached only after all three formats have failed.
        throw new IllegalArgumentException("日期格式错误：" + date);
    }

    /**
     * Returns whether CALL_PHONE is granted; if not, requests it with code 100.
     */
    public static boolean callPhoneCheck(Activity activity) {
        return checkPermission(activity, Manifest.permission.CALL_PHONE);
    }

    /**
     * ACTION_CALL dials without asking the user and needs CALL_PHONE, so run callPhoneCheck first;
     * without the permission, startActivity throws SecurityException.
     */
    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * Returns whether WRITE_EXTERNAL_STORAGE is granted; if not, requests it with code 100.
     */
    public static boolean writeCheck(Activity activity) {
        return checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Both checks share this method and its code, so a caller handling code 100 tells them apart
     * by the permissions array in the result.
     */
    private static boolean checkPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous: false means "not yet granted", not "denied".
        ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST_CODE);
        return false;
    }

    /**
     * 系统下载到公共 Download 目录；the file is named after the title, keeping the URL's extension.
     */
    public static void downloadFile(Context context, String url, String title) {
        download(context, url, title, title + getExtension(url));
    }

    /**
     * 系统下载到公共 Download 目录；the name comes from the URL.
     */
    public static void downloadFile(Context context, String url) {
        // The last path segment becomes both title and file name; for example, a path ending in
        // report.pdf names the file report.pdf.
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            // A URL with no path segment falls back to the current time in milliseconds as the
            // name.
            name = String.valueOf(new Date().getTime());
        }
        download(context, url, name, name);
    }

    private static void download(Context context, String url, String title, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        // The notification is shown while the download runs and remains after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    private static String getExtension(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // No segment, or a segment without a dot, gives an empty extension, so the file gets the
        // bare title.
        if (name == null || name.lastIndexOf('.') < 0) {
            return "";
        }
        // Keeps the text from the last dot on, so "archive.tar.gz" yields ".gz" and "photo.jpg"
        // yields ".jpg".
        return name.substring(name.lastIndexOf('.'));
    }

    public static void sendClipboard(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is "text"; its content is the text argument as plain text.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * button must be a TextView or a subclass such as Button, or the cast throws
     * ClassCastException.
     */
    public static void setNormalButtonText(View button, String text) {
        ((TextView) button).setText(text);
    }

    /**
     * Shows the rejection line "原因　审核人：姓名　电话" when show is true and the review is present;
     * otherwise hides the view.
     */
    public static void setApproveResult(View tvDetail, ApproveBean bean, boolean show) {
        // A null bean hides the line even when show is true, so callers need not check for it.
        if (show && bean != null) {
            tvDetail.setVisibility(View.VISIBLE);
            ((TextView) tvDetail).setText(bean.getReason() + "　审核人：" + bean.getUsername() + "　" + bean.getPhone());
        } else {
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * 1 男, 2 女; any other value clears the image.
     */
    public static void setSexImage(Context context, ImageView imageView, int sex) {
        // Any other value removes an image left over from earlier use of the view.
        switch (sex) {
            case 1:
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_custom_man));
                break;
            case 2:
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_custom_wen));
                break;
            default:
                imageView.setImageDrawable(null);
                break;
        }
    }

    /**
     * 车辆状态，与 OrderBean.getBookStatusText 相同。
     */
    public static String getBookStatusText(int bookStatus) {
        // Codes 1 to 6 map in order; 0, 7 or any negative code gives an empty string.
        switch (bookStatus) {
            case 1:
                return "车辆采购";
            case 2:
                return "客户验车";
            case 3:
                return "金融服务";
            case 4:
                return "车辆上牌";
            case 5:
                return "交车服务";
            case 6:
                return "已交接";
        }
        return "";
    }

    /**
     * 付款方式:1-现金,2-支付宝,3-微信,4-银行转账,5-其他
     */
    public static String getPayType(String payType) {
        // A switch on a null String throws NullPointerException, which the catch absorbs, so null
        // gives "" just like an unknown code; the same holds for the string-code methods below.
        try {
            switch (payType) {
                case "1":
                    return "现金";
                case "2":
                    return "支付宝";
                case "3":
                    return "微信";
                case "4":
                    return "银行转账";
                case "5":
                    return "其他";
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 意向付款方式:1-贷款,2-全款
     */
    public static String getPayTypeByAdd(String payType) {
        try {
            switch (payType) {
                case "1":
                    return "贷款";
                case "2":
                    return "全款";
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 购买类型:1-新购,2-增购,3-换购
     */
    public static String getBuyType(String buyType) {
        try {
            switch (buyType) {
                case "1":
                    return "新购";
                case "2":
                    return "增购";
                case "3":
                    return "换购（需提供旧车信息）";
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 资金情况:1-已到位,2-未到位,3-置换后
     */
    public static String getMoneyStatus(String moneyStatus) {
        try {
            switch (moneyStatus) {
                case "1":
                    return "已到位";
                case "2":
                    return "未到位";
                case "3":
                    return "置换后";
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 用车时间:0-无要求,1-2周内,2-2周~1个月,3-1个月~3个月,4-3个月后
     */
    public static String getUseTime(String useTime) {
        try {
            switch (useTime) {
                case "0":
                    return "无要求";
                case "1":
                    return "2周内";
                case "2":
                    return "2周~1个月";
                case "3":
                    return "1个月~3个月";
                case "4":
                    return "3个月后";
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 预约时段:1-上午,2-下午
     */
    public static String getMaintainUseTime(int time) {
        // Unlike the string-code methods, this takes an int, so there is no null case.
        switch (time) {
            case 1:
                return "上午";
            case 2:
                return "下午";
        }
        return "";
    }

    /**
     * Joins the items with the separator, e.g. ["A","B"] and " | " give "A | B".
     */
    public static String getStringByList(List<String> list, String separator) {
        // An empty list gives an empty string.
        return TextUtils.join(separator, list);
    }
}
