/*
 * Shows a title and web content in a BridgeWebView. toThis packs both into the Intent, and
 * initView reads them back and loads the content either as an address or as inline HTML. The back
 * key walks the page's web history before leaving, and the view is destroyed with the activity.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.BasePresenter;
import com.tencent.qcloud.tuicore.util.LogUtil;

/**
 * WebView page for a banner's content: an address is loaded, anything else is shown as HTML.
 */
public class CommonWebCAct extends BaseAct {
    private BridgeWebView mWebView;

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
        String title = getIntent().getStringExtra("H5_Title");
        String content = getIntent().getStringExtra("H5_Content");
        LogUtil.d(own + title + "_" + content);

        mWebView = findViewById(R.id.mWebView);
        initImmersionBar(false);
        setTitleText(title);
        // Any content beginning with http, https included, is loaded as an address; everything
        // else, null too, is rendered as markup.
        if (content != null && content.startsWith("http")) {
            mWebView.loadUrl(content);
        } else {
            // Null content becomes an empty page rather than a null data string.
            mWebView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        }
    }

    /**
     * 跳转内容WebView页面
     */
    public static void toThis(Context context, String title, String content) {
        Intent intent = new Intent(context, CommonWebCAct.class);
        // These extra keys must match the ones read in initView.
        intent.putExtra("H5_Title", title);
        intent.putExtra("H5_Content", content);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            // Cleared so that a later key event skips the destroyed view.
            mWebView = null;
        }
        super.onDestroy();
    }
}
