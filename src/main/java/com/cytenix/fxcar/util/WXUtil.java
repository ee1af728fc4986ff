/*
 * Holds one IWXAPI bound to the app id, and the constructor registers that id before any sendReq.
 * sendWeb builds a media object from the bean, wraps it in a message with a title, a description
 * and an optional thumbnail, and sends it to a chat.
 */
package com.cytenix.fxcar.util;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.MiniProgramBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享。The app id is the string resource wx_app_id.
 */
public class WXUtil {
    private final IWXAPI api;

    public WXUtil(Context context) {
        String appId = context.getString(R.string.wx_app_id);
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    /**
     * 分享到微信会话：有小程序原始 id 时分享小程序（低版本微信打开 webpageUrl），否则分享网页。
     */
    public void sendWeb(MiniProgramBean bean) {
        // Without the WeChat app installed, nothing is sent and the user gets a toast instead.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("您还未安装微信客户端");
            return;
        }
        WXMediaMessage.IMediaObject mediaObject;
        // A non-empty userName selects the mini program; null or empty falls back to a plain web
        // page of webpageUrl.
        if (!TextUtils.isEmpty(bean.getUserName())) {
            WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
            miniProgramObject.webpageUrl = bean.getWebpageUrl();
            // Always targets the released mini program, not a test or preview build.
            miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
            miniProgramObject.userName = bean.getUserName();
            miniProgramObject.path = bean.getPath();
            mediaObject = miniProgramObject;
        } else {
            mediaObject = new WXWebpageObject(bean.getWebpageUrl());
        }
        WXMediaMessage message = new WXMediaMessage(mediaObject);
        message.title = bean.getTitle();
        message.description = bean.getDescription();
        if (bean.getThumbBitmap() != null) {
            message.setThumbImage(bean.getThumbBitmap());
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time suffix keeps transaction ids distinct between shares made in different
        // milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends to a chat rather than to Moments or to favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
