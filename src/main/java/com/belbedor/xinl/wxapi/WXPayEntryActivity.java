/*
 * Receives WeChat payment results from the SDK and turns them into a toast or an EventBus event.
 * onCreate creates the SDK API, and onNewIntent reuses it; both pass the intent to handleIntent,
 * which calls onResp. Only responses of type 5 are acted on, and every outcome of that type closes
 * the activity.
 */
package com.belbedor.xinl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belbedor.xinl.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tuicore.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * @des 微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private String own = " - WXPayEntryActivity - ";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WConstant.WE_CHAT_APPID, true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The same API object from onCreate handles the newer intent.
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d("WXApi-支付返回,errCode=" + resp.errCode + "  原因: " + resp.errStr);
        // Responses of any other type are logged but otherwise ignored and leave the activity
        // open.
        if (resp.getType() == 5) {
            // errCode -2 shows a cancel toast, 0 posts WxPayEvent so subscribers can react to a
            // finished payment, and any other value shows a failure toast.
            switch (resp.errCode) {
                case -2:
                    ToastUtils.show(getApplicationContext(), "支付已取消");
                    finish();
                    break;
                case 0:
                    LogUtil.d(own + "WXApi-支付成功");
                    EventBus.getDefault().post(new WxPayEvent());
                    finish();
                    break;
                default:
                    ToastUtils.show(getApplicationContext(), "支付失败");
                    finish();
                    break;
            }
        }
    }
}
