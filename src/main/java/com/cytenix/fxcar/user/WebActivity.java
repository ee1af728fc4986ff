/*
 * Shows a web page whose title and address come from the "title" and "url" intent extras, with
 * JavaScript on and the zoom buttons hidden. The screen needs no presenter, so getPresenter
 * returns null.
 */
package com.cytenix.fxcar.user;

import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.cytenix.baselibrary.base.BasePresenter;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;

import java.util.Date;

public class WebActivity extends BaseTitleActivity {
    @BindView(R.id.webview)
    WebView webView;

    @Override
    public void initView() {
        setBackButton();
        setTitle(getIntent().getStringExtra("title"));
        WebSettings settings = webView.getSettings();
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        // The current time in milliseconds is appended as a "v" parameter, so each visit requests
        // a new address and cached copies are not reused. Joining with "&" requires the url to
        // already carry a query string.
        webView.loadUrl(getIntent().getStringExtra("url") + "&v=" + new Date().getTime());
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
