/*
 * Shows a titled web page whose title and URL arrive as the "H5_Title" and "H5_Url" extras that
 * toThis sets. The back key walks the page's own history before closing the screen, and on destroy
 * the WebView's cache is cleared and the view is released.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.BasePresenter;
import com.tencent.qcloud.tuicore.util.LogUtil;

public class CommonWebAct extends BaseAct {
    private BridgeWebView mWebView;
    private String mTitle;
    private String mUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.act_web_common;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = getIntent().getStringExtra("H5_Title");
        mUrl = getIntent().getStringExtra("H5_Url");
        LogUtil.d(own + mTitle + "_" + mUrl);

        mWebView = findViewById(R.id.mWebView);
        initImmersionBar(false);
        setTitleText(mTitle);
        initWebView();
    }

    private void initWebView() {
        // Uses a cached copy when one exists, even an expired one, and goes to the network only
        // otherwise.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.loadUrl(mUrl);
    }

    /**
     * 跳转通用WebView页面
     */
    public static void toThis(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebAct.class);
        intent.putExtra("H5_Title", title);
        intent.putExtra("H5_Url", url);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the page's history; only when there is none left does the
            // activity handle the key.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before super.onDestroy, and the field is nulled so a late key
        // event fails the null check.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
