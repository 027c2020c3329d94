/*
 * Web page screen like CommonWebAct, but with JavaScript and DOM storage turned on and support for
 * image uploads from the page. When the page asks for a file, the chrome client stores the page's
 * callback and pickFile opens the system content picker. The picker's result is then handed to
 * whichever callback is pending, and that callback is cleared so it receives exactly one value.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.BasePresenter;
import com.tencent.qcloud.tuicore.util.LogUtil;

public class CommonWebFAct extends BaseAct {
    private BridgeWebView mWebView;
    private String mTitle;
    private String mUrl;
    /**
     * Pending callback from the single-file openFileChooser path; set before pickFile and nulled
     * once answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; set before pickFile and nulled once answered.
     */
    private ValueCallback<Uri[]> mUploadMessageArray;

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
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Not annotated as overrides; the three- and two-argument forms both pass through to
            // the one-argument form, which stores the callback and opens the picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                this.openFileChooser(uploadMsg);
                LogUtil.e(own + "===1");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                this.openFileChooser(uploadMsg);
                LogUtil.e(own + "===2");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                LogUtil.e(own + "===3");
                pickFile();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means this screen owns the callback and must call onReceiveValue,
                // which the picker result handler does, passing null on cancel.
                mUploadMessageArray = filePathCallback;
                LogUtil.e(own + "===4");
                pickFile();
                return true;
            }
        });
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.loadUrl(mUrl);
    }

    public void pickFile() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // Limits the picker to image types.
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, new ActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent intent) {
                // A result with no pending callback is ignored.
                if (mUploadMessage == null && mUploadMessageArray == null) {
                    LogUtil.e(own + "0=====0");
                    return;
                }
                if (mUploadMessage != null && mUploadMessageArray == null) {
                    LogUtil.e(own + "1=====0");
                    // A cancelled pick or missing intent gives null, so the page still receives an
                    // answer.
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
                if (mUploadMessage == null && mUploadMessageArray != null) {
                    LogUtil.e(own + "0=====1");
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    if (result != null) {
                        mUploadMessageArray.onReceiveValue(new Uri[]{result});
                    } else {
                        mUploadMessageArray.onReceiveValue(null);
                    }
                    // Cleared so a later picker result cannot answer the same request twice.
                    mUploadMessageArray = null;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * 跳转通用WebView页面
     */
    public static void toThis(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebFAct.class);
        intent.putExtra("H5_Title", title);
        intent.putExtra("H5_Url", url);
        context.startActivity(intent);
    }
}
