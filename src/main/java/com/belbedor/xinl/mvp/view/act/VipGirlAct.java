/*
 * Lets a user buy a VIP plan. It shows the privileges and plans loaded by the presenter, tracks
 * the chosen plan and payment method, and runs the payment. initView sets up the WeChat API, both
 * lists and the EventBus subscription, then starts three loads whose results come back through
 * updateVipTime, loadVipDataSuccess and loadVipGoodsSuccess. Tapping pay sends the plan id and
 * payType to buyVip; the order comes back in loadCoinOrderSuccess, which starts either the WeChat
 * flow or the Alipay flow. Alipay results return through AliPayHandle to updateUI on the main
 * thread, and WeChat results arrive as a WxPayEvent on EventBus. A success in either flow closes
 * the screen.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.PayResultBean;
import com.belbedor.xinl.mvp.info.PreparePayBean;
import com.belbedor.xinl.mvp.info.VipGoodsInfo;
import com.belbedor.xinl.mvp.info.VipPowerInfo;
import com.belbedor.xinl.mvp.presenter.VipGirlPresenter;
import com.belbedor.xinl.mvp.view.ada.VipGoodsAda;
import com.belbedor.xinl.mvp.view.ada.VipPowerAda;
import com.belbedor.xinl.utils.ToastUtils;
import com.belbedor.xinl.wxapi.WxPayEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VIP-女生
 */
public class VipGirlAct extends BaseAct<VipGirlPresenter> {

    private TextView tv_power_total;
    private TextView tv_money_total;
    private TextView tv_v_time;
    private TextView btn_wx;
    private TextView btn_zfb;
    private TextView btn_other;
    private ImageView iv_check_wx;
    private ImageView iv_check_zfb;
    private ImageView iv_check_other;
    private TextView btn_pay_service;
    private TextView btn_pay_kefu;
    private TextView btn_pay;

    // 1 微信, 2 支付宝, 3 其他
    private int payType = 1;
    private RecyclerView powerRecyclerView, goodsRecyclerView;

    private VipPowerAda mVipPowerAda;
    private VipGoodsAda mVipGoodsAda;
    /**
     * The plan the pay button buys. It is set to the first plan when plans load and replaced on
     * each tap, so it is null only before the plan list arrives.
     */
    private VipGoodsInfo clickInfo;

    /**
     * Message code that AliPayHandle checks before it treats msg.obj as an Alipay result map.
     */
    private static final int SDK_PAY_ALIPAY = 1;
    private IWXAPI mWxApi;

    private AliPayHandle mAliPayHandle;

    @Override
    protected int getLayoutId() {
        return R.layout.act_vip_girl;
    }

    @Override
    protected VipGirlPresenter createPresenter() {
        return new VipGirlPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWxApi = WXAPIFactory.createWXAPI(getMContext(), "", true);
        mWxApi.registerApp("");
        // The handler is created in initView on the UI thread, so messages posted from the pay
        // thread are handled on the UI thread.
        mAliPayHandle = new AliPayHandle(this);

        tv_power_total = findViewById(R.id.tv_power_total);
        tv_money_total = findViewById(R.id.tv_money_total);
        tv_v_time = findViewById(R.id.tv_v_time);
        btn_wx = findViewById(R.id.btn_wx);
        btn_zfb = findViewById(R.id.btn_zfb);
        btn_other = findViewById(R.id.btn_other);
        iv_check_wx = findViewById(R.id.iv_check_wx);
        iv_check_zfb = findViewById(R.id.iv_check_zfb);
        iv_check_other = findViewById(R.id.iv_check_other);
        btn_pay_service = findViewById(R.id.btn_pay_service);
        btn_pay_kefu = findViewById(R.id.btn_pay_kefu);
        btn_pay = findViewById(R.id.btn_pay);
        powerRecyclerView = findViewById(R.id.powerRecyclerView);
        goodsRecyclerView = findViewById(R.id.goodsRecyclerView);

        initImmersionBar(false);

        setTitleText("VIP会员");

        // Privileges are laid out four per row.
        powerRecyclerView.setLayoutManager(new GridLayoutManager(getMContext(), 4));
        mVipPowerAda = new VipPowerAda();
        powerRecyclerView.setAdapter(mVipPowerAda);

        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext(), RecyclerView.HORIZONTAL, false));
        mVipGoodsAda = new VipGoodsAda();
        // Single selection: every tap sets clickInfo. If the tapped plan was not already selected,
        // all plan flags are cleared, the tapped plan is marked, the savings text is refreshed and
        // the list is redrawn.
        mVipGoodsAda.setOnItemClickListener((adapter, view, position) -> {
            clickInfo = (VipGoodsInfo) adapter.getItem(position);
            LogUtil.d(own + "click info: " + clickInfo.getTitle());
            if (!clickInfo.isSelect()) {
                for (VipGoodsInfo info : mVipGoodsAda.getData()) {
                    info.setSelect(false);
                }
                tv_money_total.setText("每月最多省￥" + clickInfo.getSave_money());
                clickInfo.setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });
        goodsRecyclerView.setAdapter(mVipGoodsAda);

        // Registered here and unregistered in onDestroy, so WxPayFinishEvent is delivered only
        // while this screen exists.
        EventBus.getDefault().register(this);

        mPresenter.loadUserData();
        mPresenter.loadVipData();
        mPresenter.loadVipGoods();

        btn_wx.setOnClickListener(this);
        btn_zfb.setOnClickListener(this);
        btn_other.setOnClickListener(this);
        btn_pay_service.setOnClickListener(this);
        btn_pay_kefu.setOnClickListener(this);
        btn_pay.setOnClickListener(this);

        setOnClickListener(
                findViewById(R.id.btn_title_kefu),
                btn_wx,
                btn_zfb,
                btn_other,
                btn_pay_service,
                btn_pay_kefu,
                btn_pay
        );

    }

    public void updateVipTime(String tempTime, int vip_state) {
        // The expiry line shows only when a time string is present and vip_state is 1. Any other
        // case clears the text and hides the view with GONE, so the line takes up no space.
        if (!TextUtils.isEmpty(tempTime) && vip_state == 1) {
            tv_v_time.setText("到期时间：" + tempTime);
            tv_v_time.setVisibility(View.VISIBLE);
        } else {
            tv_v_time.setText(null);
            tv_v_time.setVisibility(View.GONE);
        }
    }

    public void loadVipDataSuccess(List<VipPowerInfo> mInfo) {
        mVipPowerAda.setList(mInfo);
        // The count equals the list size; for example, 8 privileges give "开通享8项特权".
        tv_power_total.setText("开通享" + mInfo.size() + "项特权");
    }

    public void loadVipGoodsSuccess(List<VipGoodsInfo> mInfo) {
        // Expects at least one plan. The first plan is preselected and becomes clickInfo, so pay
        // works without a tap.
        mInfo.get(0).setSelect(true);
        clickInfo = mInfo.get(0);
        tv_money_total.setText("每月最多省￥" + mInfo.get(0).getSave_money());

        mVipGoodsAda.setList(mInfo);
    }

    private void updatePayType() {
        // Exactly one of the three check images shows as selected: the one matching payType 1, 2
        // or 3.
        iv_check_wx.setImageResource(payType == 1 ? R.drawable.service_check_ok : R.drawable.service_check_no);
        iv_check_zfb.setImageResource(payType == 2 ? R.drawable.service_check_ok : R.drawable.service_check_no);
        iv_check_other.setImageResource(payType == 3 ? R.drawable.service_check_ok : R.drawable.service_check_no);
    }

    /**
     * 获取订单成功
     */
    public void loadCoinOrderSuccess(PreparePayBean mInfo) {
        // Only payType 1 goes to WeChat; payType 2 and 3 both take the Alipay path.
        if (payType == 1) {
            startWxPay(mInfo);
        } else {
            startAliPay(mInfo);
        }
    }

    private void updateUI(Object data) {
        // msg.obj is the Map returned by payV2. The unchecked cast holds because startAliPay is
        // the only code here that sends SDK_PAY_ALIPAY.
        PayResultBean resultBean = new PayResultBean((Map<String, String>) data);
        LogUtil.d(own + resultBean.getResult());
        String resultStatus = resultBean.getResultStatus();
        // resultStatus 为“9000”代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            LogUtil.d(own + "支付动作完成!");
            ToastUtils.show(getMContext(), "已支付");
            finish();
        } else {
            // Any other status shows the failure toast and leaves the screen open, so the user can
            // pay again.
            LogUtil.e(own + resultStatus);
            ToastUtils.show(getMContext(), "支付失败");
        }
    }

    public void startAliPay(PreparePayBean data) {
        // payV2 blocks until the Alipay flow ends, so it runs on a separate thread. The result is
        // passed back through mAliPayHandle, and views are not touched from this thread.
        Thread payThread = new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(data.getPayStr(), true);
                LogUtil.d(own + "zfb：" + result);

                Message msg = new Message();
                msg.what = SDK_PAY_ALIPAY;
                msg.obj = result;
                mAliPayHandle.sendMessage(msg);
            }
        });
        payThread.start();
    }

    private void startWxPay(PreparePayBean data) {
        // The request is sent only when the API exists and WeChat is installed; otherwise the user
        // is asked to install it. sendReq only reports whether the request was handed off; the
        // payment outcome arrives later as a WxPayEvent.
        if (mWxApi != null && mWxApi.isWXAppInstalled()) {
            PayReq request = new PayReq();
            request.appId = "";
            // Every order field is copied unchanged from the server's PreparePayBean.
            request.partnerId = data.getPartnerId();
            request.prepayId = data.getPrepayId();
            request.packageValue = data.getPackageValue();
            request.nonceStr = data.getNonceStr();
            request.timeStamp = data.getTimeStamp();
            request.sign = data.getSign();
            boolean isResult = mWxApi.sendReq(request);
            LogUtil.d(own + "WXApi-" + isResult);
        } else {
            ToastUtils.show(getMContext(), "请先安装微信");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WxPayFinishEvent(WxPayEvent event) {
        // Any non-null event counts as completion; the contents of the event are not read.
        if (event == null) {
            return;
        }
        ToastUtils.show(getMContext(), "开通完毕");
        finish();
    }

    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        switch (view.getId()) {
            case R.id.btn_wx:
                // The check images are redrawn only when the method actually changes; the same
                // pattern holds for the other two methods.
                if (payType != 1) {
                    payType = 1;
                    updatePayType();
                }
                break;
            case R.id.btn_zfb:
                if (payType != 2) {
                    payType = 2;
                    updatePayType();
                }
                break;
            case R.id.btn_other:
                if (payType != 3) {
                    payType = 3;
                    updatePayType();
                }
                break;
            case R.id.btn_pay_service:
                CommonWebAct.toThis(getActivity(), "用户充值协议", HttpUrl.H5_Url_Pay);
                break;
            case R.id.btn_pay_kefu:
            // The bottom service button and the title-bar button both open the same chat page.
            case R.id.btn_title_kefu:
                CommonWebFAct.toThis(getActivity(), "在线客服",
                        "https://tccc.qcloud.com/web/im/chat/?webAppId=YOUR_WEB_APP_ID");
                break;
            case R.id.btn_pay:
                // No order is requested until a plan is known. payType is sent as a string, for
                // example "2" for Alipay.
                if (clickInfo != null) {
                    mPresenter.buyVip(clickInfo.getId(), String.valueOf(payType));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending Alipay result, so updateUI does not run after the screen is destroyed.
        if (mAliPayHandle != null) {
            mAliPayHandle.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * A static class with a weak reference, so a pay thread that finishes late does not keep the
     * destroyed activity alive. When the reference has been cleared, the message does nothing.
     */
    private static class AliPayHandle extends Handler {

        private WeakReference<VipGirlAct> reference;

        AliPayHandle(VipGirlAct act) {
            reference = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            VipGirlAct act = reference.get();
            if (act != null && msg.what == SDK_PAY_ALIPAY) {
                act.updateUI(msg.obj);
            }
        }

    }

}
