/*
 * Shows the installed version name and opens the three agreement pages in CommonWebAct by title
 * and URL. It also runs an update check when asked. The check calls BaseModel.checkVersion
 * directly from the activity because no presenter is created. A successful reply is turned into
 * text, parsed into VersionInfo and passed to checkVersionSuccess. An error only shows its message
 * as a toast.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.info.VersionInfo;
import com.belbedor.xinl.mvp.model.BaseModel;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.pop.WarningDialog;
import com.belbedor.xinl.utils.JSONUtil;
import com.belbedor.xinl.utils.ToastUtils;

/**
 * About page showing the installed version, links to agreement pages and the update check.
 */
public class AboutAct extends BaseAct {
    private TextView tv_version;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_version = findViewById(R.id.tv_version);
        initImmersionBar(false);
        setTitleText("关于心秀聊");

        // The label is "V" followed by the package versionName, so versionName 1.2.0 shows V1.2.0.
        // checkVersionSuccess compares against the same versionName without the prefix.
        tv_version.setText("V" + getPackageInfo().versionName);

        setOnClickListener(findViewById(R.id.btn_service1), findViewById(R.id.btn_service2),
                findViewById(R.id.btn_pay), findViewById(R.id.btn_check));
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);

        switch (v.getId()) {
            case R.id.btn_service1:
                CommonWebAct.toThis(getActivity(), "用户协议", HttpUrl.H5_Url_Service1);
                break;
            case R.id.btn_service2:
                CommonWebAct.toThis(getActivity(), "隐私政策", HttpUrl.H5_Url_Service2);
                break;
            case R.id.btn_pay:
                CommonWebAct.toThis(getActivity(), "充值协议", HttpUrl.H5_Url_Pay);
                break;
            case R.id.btn_check:
                // A new BaseModel is made on every tap, so repeated taps each send their own
                // request.
                new BaseModel().checkVersion(new SimpleStringCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        // String.valueOf turns the raw callback object into JSON text; a null
                        // result would become the text "null".
                        checkVersionSuccess(JSONUtil.fromJson(String.valueOf(t), VersionInfo.class));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.show(getMContext(), msg);
                    }
                });
                break;
        }
    }

    /**
     * Same comparison as StartAct.checkVersionSuccess; here the dialog only offers the download.
     */
    private void checkVersionSuccess(VersionInfo versionInfo) {
        // This is exact string equality. Any difference counts as an update, including a lower
        // server version such as 1.1 against an installed 1.2.
        if (TextUtils.equals(versionInfo.getVersion(), getPackageInfo().versionName)) {
            ToastUtils.show(getMContext(), "已是最新版本");
            return;
        }
        WarningDialog warningDialog = new WarningDialog(this, versionInfo.getContent(), getString(R.string.dia_logout_cancel), getString(R.string.update_btn_ok), getString(R.string.update_tip));
        warningDialog.setClicklistener(new WarningDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
            }

            @Override
            public void doConfirm() {
                // Hands the URL to whatever app handles ACTION_VIEW for it. The app itself
                // downloads nothing here.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.getUrl())));
            }
        });
        warningDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_about;
    }
}
