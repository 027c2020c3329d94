package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.utils.ToastUtils;

/**
 * Static about page showing the installed version and links to agreement pages.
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

        // Prefixes the package version name, so a versionName of "1.2.0" shows as "V1.2.0".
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
            // No update check runs here; this button always shows the up-to-date toast.
            case R.id.btn_check:
                ToastUtils.show(getMContext(), "已是最新版本");
                break;
        }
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
