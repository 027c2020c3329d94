/*
 * Recharge screen: shows coin packages in a grid, lets the user pick one and a payment channel (1
 * is WeChat, 2 is Alipay), and shows the current coin balance. Submit asks the presenter for an
 * order, and the presenter's reply in loadCoinOrderSuccess starts the chosen SDK. Alipay runs on a
 * worker thread and posts its result map to AliPayHandle, which calls updateUI on the main thread.
 * WeChat completion arrives instead as a WxPayEvent over EventBus. Both paths, along with
 * onResume, reload the balance through the presenter.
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
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.PayCoinInfo;
import com.belbedor.xinl.mvp.info.PayResultBean;
import com.belbedor.xinl.mvp.info.PreparePayBean;
import com.belbedor.xinl.mvp.presenter.CoinPayPresenter;
import com.belbedor.xinl.mvp.view.ada.PayCoinAda;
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

public class CoinPayAct extends BaseAct<CoinPayPresenter> {
    /**
     * Created and registered in initView; startWxPay checks that it exists and that the app is
     * installed before sending the pay request.
     */
    private IWXAPI mWxApi;
    /**
     * Created on the main thread in initView, so Alipay results posted from the worker thread are
     * handled on the main thread.
     */
    private AliPayHandle mAliPayHandle;

    private RecyclerView mRecyclerView;
    private PayCoinAda mPayCoinAda;
    /**
     * Package sent on submit; it starts as a fresh PayCoinInfo and is replaced by whichever grid
     * item is tapped.
     */
    private PayCoinInfo clickInfo;
    private TextView tv_coin;

    private ImageView iv_check_wx;
    private ImageView iv_check_zfb;

    // 1：wx 2：zfb
    private int mPayType = 1;
    private static final int SDK_PAY_ALIPAY = 1;//支付宝回调通知

    @Override
    protected int getLayoutId() {
        return R.layout.act_coin_pay;
    }

    @Override
    protected CoinPayPresenter createPresenter() {
        return new CoinPayPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        clickInfo = new PayCoinInfo();
        //微信支付
        mWxApi = WXAPIFactory.createWXAPI(this, "", true);
        mWxApi.registerApp("");
        //支付宝支付
        mAliPayHandle = new AliPayHandle(this);

        tv_coin = findViewById(R.id.tv_coin);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        iv_check_wx = findViewById(R.id.iv_check_wx);
        iv_check_zfb = findViewById(R.id.iv_check_zfb);

        initImmersionBar(false);
        setTitleText("充值");
        mPayCoinAda = new PayCoinAda();
        mPayCoinAda.setOnItemClickListener((adapter, view, position) -> {
            clickInfo = (PayCoinInfo) adapter.getItem(position);
            LogUtil.d(own + "click info: " + clickInfo.getMoney());
            // Single selection: tapping an unselected item clears every flag and marks that one;
            // tapping the selected item changes nothing and skips the redraw.
            if (!clickInfo.isSelect()) {
                for (PayCoinInfo info : mPayCoinAda.getData()) {
                    info.setSelect(false);
                }
                clickInfo.setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(getMContext(), 3));
        mRecyclerView.setAdapter(mPayCoinAda);
        // The list and the balance are requested separately; they return through
        // loadCoinListSuccess and loadMyCoinSuccess.
        mPresenter.loadCoinList();
        mPresenter.loadMyCoin();

        // Registered here and unregistered in onDestroy; this is what delivers WxPayEvent to
        // WxPayFinishEvent.
        EventBus.getDefault().register(this);
        setOnClickListener(findViewById(R.id.btn_title_kefu), findViewById(R.id.btn_wx), findViewById(R.id.btn_zfb), findViewById(R.id.btn_service),
                findViewById(R.id.btn_kefu), findViewById(R.id.btn_submit), findViewById(R.id.btn_list));
    }

    /**
     * Each check icon shows the ok image only for its own type, so exactly one appears checked.
     */
    private void updatePayType() {
        iv_check_wx.setImageResource(mPayType == 1 ? R.drawable.service_check_ok : R.drawable.service_check_no);
        iv_check_zfb.setImageResource(mPayType == 2 ? R.drawable.service_check_ok : R.drawable.service_check_no);
    }

    /**
     * 更新金币列表
     */
    public void loadCoinListSuccess(List<PayCoinInfo> list) {
        mPayCoinAda.setList(list);
    }

    /**
     * 获取订单成功
     */
    public void loadCoinOrderSuccess(PreparePayBean info) {
        // Any type other than 1 goes to Alipay, and the choice uses mPayType when the order
        // returns, not when submit was pressed.
        if (mPayType == 1) {//微信支付
            startWxPay(info);
        } else {//支付宝支付
            startAliPay(info);
        }
    }

    /**
     * 获取我的金币
     */
    public void loadMyCoinSuccess(int coin) {
        tv_coin.setText(String.valueOf(coin));
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        switch (v.getId()) {
            case R.id.btn_title_kefu:
            case R.id.btn_kefu://联系客服
                CommonWebFAct.toThis(getActivity(), "在线客服", "https://tccc.qcloud.com/web/im/chat/?webAppId=YOUR_WEB_APP_ID");
                break;
            case R.id.btn_list://金币明细
                startActivity(CoinListAct.class);
                break;
            case R.id.btn_service://充值协议
                CommonWebAct.toThis(getActivity(), "用户充值协议", HttpUrl.H5_Url_Pay);
                break;
            case R.id.btn_submit:
                // The pay type goes to the presenter as its number in text form, "1" or "2".
                mPresenter.loadCoinOrder(clickInfo.getId(), String.valueOf(mPayType));
                break;
            case R.id.btn_wx:
                if (mPayType != 1) {
                    mPayType = 1;
                    updatePayType();
                }
                break;
            case R.id.btn_zfb:
                if (mPayType != 2) {
                    mPayType = 2;
                    updatePayType();
                }
                break;
        }
    }

    public void startAliPay(final PreparePayBean data) {
        // payV2 blocks until the Alipay flow returns, so it runs on a new thread and hands its
        // result map to the main-thread handler as an SDK_PAY_ALIPAY message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CoinPayAct.this);
                Map<String, String> result = alipay.payV2(data.getPayStr(), true);
                LogUtil.d(own + "zfb：" + result);
                Message msg = new Message();
                msg.what = SDK_PAY_ALIPAY;
                msg.obj = result;
                mAliPayHandle.sendMessage(msg);
            }
        }).start();
    }

    private void startWxPay(PreparePayBean data) {
        if (mWxApi != null && mWxApi.isWXAppInstalled()) {
            PayReq req = new PayReq();
            req.appId = "";
            req.partnerId = data.getPartnerId();
            req.prepayId = data.getPrepayId();
            req.packageValue = data.getPackageValue();
            req.nonceStr = data.getNonceStr();
            req.timeStamp = data.getTimeStamp();
            req.sign = data.getSign();
            boolean result = mWxApi.sendReq(req);
            LogUtil.d(own + "WXApi-" + result);
        } else {
            ToastUtils.show(getMContext(), "请先安装微信");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the balance each time the screen comes back to the foreground, for example after
        // an external payment app closes.
        mPresenter.loadMyCoin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WxPayFinishEvent(WxPayEvent event) {
        if (event == null) return;
        mPresenter.loadMyCoin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mAliPayHandle != null) {
            // Drops Alipay result messages still in the queue so none reaches a destroyed screen.
            mAliPayHandle.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static and holding only a weak reference, so a queued message does not keep the activity
     * alive; a result arriving after the activity is gone is dropped.
     */
    private static class AliPayHandle extends Handler {
        private WeakReference<CoinPayAct> reference;

        AliPayHandle(CoinPayAct act) {
            reference = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            CoinPayAct act = reference.get();
            if (act == null) return;
            if (msg.what == SDK_PAY_ALIPAY) {
                act.updateUI(msg.obj);
            }
        }
    }

    private void updateUI(Object resultObj) {
        // resultObj is the Map returned by payV2; PayResultBean reads the status that is compared
        // below.
        PayResultBean info = new PayResultBean((Map<String, String>) resultObj);
        LogUtil.d(own + info.getResult());

        String resultStatus = info.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // 支付成功
            LogUtil.d(own + "支付动作完成!");
            ToastUtils.show(getMContext(), "已支付");
            mPresenter.loadMyCoin();
        } else {
            // 支付失败
            LogUtil.e(own + resultStatus);
            ToastUtils.show(getMContext(), "支付失败");
        }
    }
}
