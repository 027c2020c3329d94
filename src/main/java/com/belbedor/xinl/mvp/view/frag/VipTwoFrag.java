/*
 * Shows the second VIP tier page: the privilege grid, the horizontal plan list, the expiry line
 * and the payment channel choice, then pays for the chosen plan. startLoadData asks the presenter
 * for user data, the loadSVipData privileges and the plans, and the results come back through
 * updateVipTime, loadVipDataSuccess and loadVipGoodsSuccess. The pay button calls buyVip with the
 * selected plan id and payType, and loadCoinOrderSuccess then hands the order to the WeChat SDK or
 * to Alipay on a worker thread. An Alipay result comes back through AliPayHandle to updateUI, a
 * WeChat result arrives as a WxPayEvent, and a success closes the host activity.
 */
package com.belbedor.xinl.mvp.view.frag;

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
import com.belbedor.xinl.BaseLazyFrag;
import com.belbedor.xinl.R;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.PayResultBean;
import com.belbedor.xinl.mvp.info.PreparePayBean;
import com.belbedor.xinl.mvp.info.VipGoodsInfo;
import com.belbedor.xinl.mvp.info.VipPowerInfo;
import com.belbedor.xinl.mvp.presenter.VipTwoPresenter;
import com.belbedor.xinl.mvp.view.act.CommonWebAct;
import com.belbedor.xinl.mvp.view.act.CommonWebFAct;
import com.belbedor.xinl.mvp.view.act.VipBoyAct;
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

public class VipTwoFrag extends BaseLazyFrag<VipBoyAct, VipTwoPresenter> implements View.OnClickListener {

    /**
     * Message code that AliPayHandle checks before it passes the result to updateUI.
     */
    private static final int SDK_PAY_ALIPAY = 1;

    private TextView tv_power_total;//开通享n项特权
    private TextView tv_money_total;//每月最多省xx元
    private TextView tv_v_time;//到期时间

    private TextView btn_wx;
    private TextView btn_zfb;
    private TextView btn_other;

    private ImageView iv_check_wx;
    private ImageView iv_check_zfb;
    private ImageView iv_check_other;

    private TextView btn_pay_service;//【支付即代表您已同意】用户充值协议
    private TextView btn_pay_kefu;//有问题联系在线客服协议
    private TextView btn_pay;//立即支付

    private RecyclerView powerRecyclerView;
    private RecyclerView goodsRecyclerView;
    private VipPowerAda mVipPowerAda;
    private VipGoodsAda mVipGoodsAda;

    /**
     * Changed only in onClick and sent to buyVip as a string. loadCoinOrderSuccess treats 1 as
     * WeChat and every other value, 3 included, as Alipay.
     */
    private int payType = 1;//支付方式 1-微信 2-支付宝 3-其他

    /**
     * Plan to buy. It holds the first plan after loading and the last tapped plan afterwards, and
     * while it is null the pay button sends nothing.
     */
    private VipGoodsInfo clickInfo;

    /**
     * Carries Alipay results from the worker thread back to the thread that created it.
     */
    private AliPayHandle mAliPayHandle;
    private IWXAPI mWxApi;

    @Override
    protected VipTwoPresenter createPresenter() {
        return new VipTwoPresenter();
    }

    @Override
    protected void initView(View view) {
        // Created and registered before any payment; startWxPay still guards against null.
        mWxApi = WXAPIFactory.createWXAPI(getMContext(), "", true);
        mWxApi.registerApp("");

        // Built during initView, so it handles its messages on that thread's looper.
        mAliPayHandle = new AliPayHandle(this);

        tv_power_total = view.findViewById(R.id.tv_power_total);
        tv_money_total = view.findViewById(R.id.tv_money_total);
        tv_v_time = view.findViewById(R.id.tv_v_time);
        btn_wx = view.findViewById(R.id.btn_wx);
        btn_zfb = view.findViewById(R.id.btn_zfb);
        btn_other = view.findViewById(R.id.btn_other);
        iv_check_wx = view.findViewById(R.id.iv_check_wx);
        iv_check_zfb = view.findViewById(R.id.iv_check_zfb);
        iv_check_other = view.findViewById(R.id.iv_check_other);
        btn_pay_service = view.findViewById(R.id.btn_pay_service);
        btn_pay_kefu = view.findViewById(R.id.btn_pay_kefu);
        btn_pay = view.findViewById(R.id.btn_pay);

        powerRecyclerView = view.findViewById(R.id.powerRecyclerView);
        goodsRecyclerView = view.findViewById(R.id.goodsRecyclerView);
        // Privilege grid with four columns.
        powerRecyclerView.setLayoutManager(new GridLayoutManager(getMContext(), 4));
        mVipPowerAda = new VipPowerAda();
        powerRecyclerView.setAdapter(mVipPowerAda);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext(), LinearLayoutManager.HORIZONTAL, false));
        mVipGoodsAda = new VipGoodsAda();
        // Ensures a single selected plan: if the tapped plan is not yet selected, every flag is
        // cleared, its savings are shown and it is marked. Tapping the selected plan only
        // reassigns clickInfo.
        mVipGoodsAda.setOnItemClickListener((adapter, view1, position) -> {
            clickInfo = mVipGoodsAda.getItem(position);
            LogUtil.d(own + "click info: " + clickInfo.getTitle());
            if (!clickInfo.isSelect()) {
                for (VipGoodsInfo info : mVipGoodsAda.getData()) {
                    info.setSelect(false);
                }
                tv_money_total.setText("每月最多省￥" + clickInfo.getSave_money());
                clickInfo.setSelect(true);
                // Both the old and the new selected rows need redrawing, hence the full refresh.
                adapter.notifyDataSetChanged();
            }
        });
        goodsRecyclerView.setAdapter(mVipGoodsAda);

        // Must stay paired with unregister in onDestroyView; while registered, WxPayFinishEvent
        // receives WxPayEvent posts.
        EventBus.getDefault().register(this);

        btn_wx.setOnClickListener(this);
        btn_zfb.setOnClickListener(this);
        btn_other.setOnClickListener(this);
        btn_pay_service.setOnClickListener(this);
        btn_pay_kefu.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
    }


    @Override
    protected void startLoadData() {
        LogUtil.d(own + "startLoadData");
        // Independent requests whose replies arrive through the public callbacks.
        mPresenter.loadUserData();
        mPresenter.loadSVipData();
        mPresenter.loadVipGoods();
    }

    /**
     * The date shows only when vipType is 2 and the date is non-empty. vipType 1 with a date, for
     * example, hides and clears the line.
     */
    public void updateVipTime(String vipDate, int vipType) {
        if (!TextUtils.isEmpty(vipDate) && vipType == 2) {
            tv_v_time.setText("到期时间：" + vipDate);
            tv_v_time.setVisibility(View.VISIBLE);
        } else {
            tv_v_time.setText(null);
            tv_v_time.setVisibility(View.GONE);
        }
    }

    public void loadVipDataSuccess(List<VipPowerInfo> dataList) {
        mVipPowerAda.setList(dataList);
        // The count shown is the full list size, so 9 privileges show 开通享9项特权.
        tv_power_total.setText("开通享" + dataList.size() + "项特权");
    }

    /**
     * The first plan is marked and stored before setList, so it appears selected and pay works
     * without a tap. An empty list cannot be handled, since index 0 is read unconditionally.
     */
    public void loadVipGoodsSuccess(List<VipGoodsInfo> dataList) {
        dataList.get(0).setSelect(true);
        clickInfo = dataList.get(0);
        tv_money_total.setText("每月最多省￥" + dataList.get(0).getSave_money());
        mVipGoodsAda.setList(dataList);
    }

    /**
     * Every check mark is recomputed from payType, so one is checked for any value from 1 to 3.
     */
    private void updatePayType() {
        iv_check_wx.setImageResource(payType == 1
                ? R.drawable.service_check_ok
                : R.drawable.service_check_no);
        iv_check_zfb.setImageResource(payType == 2
                ? R.drawable.service_check_ok
                : R.drawable.service_check_no);
        iv_check_other.setImageResource(payType == 3
                ? R.drawable.service_check_ok
                : R.drawable.service_check_no);
    }


    /**
     * payType is read when the order reply arrives, not when pay was tapped.
     */
    public void loadCoinOrderSuccess(PreparePayBean info) {
        if (payType == 1) {
            startWxPay(info);
        } else {
            startAliPay(info);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_wx://微信支付
                // Only a real change of channel triggers a redraw.
                if (payType != 1) {
                    payType = 1;
                    updatePayType();
                }
                break;
            case R.id.btn_zfb://支付宝支付
                if (payType != 2) {
                    payType = 2;
                    updatePayType();
                }
                break;
            case R.id.btn_other://其他支付
                if (payType != 3) {
                    payType = 3;
                    updatePayType();
                }
                break;
            case R.id.btn_pay_service://【支付即代表您已同意】用户充值协议
                CommonWebAct.toThis(getAttachActivity(), "用户充值协议", HttpUrl.H5_Url_Pay);
                break;
            case R.id.btn_pay_kefu://有问题联系在线客服协议
                CommonWebFAct.toThis(getAttachActivity()
                        , "在线客服"
                        , "https://tccc.qcloud.com/web/im/chat/?webAppId=YOUR_WEB_APP_ID");
                break;
            case R.id.btn_pay://立即支付
                // Nothing is ordered while no plan is loaded or chosen.
                if (clickInfo != null) {
                    mPresenter.buyVip(clickInfo.getId(), String.valueOf(payType));
                }
                break;
        }
    }

    /**
     * Receives the map from payV2 on the handler's thread. Only resultStatus "9000" shows 已支付 and
     * finishes the activity; every other status, null included, is logged and shows 支付失败.
     */
    @SuppressWarnings("unchecked")
    private void updateUI(Object object) {
        PayResultBean result = new PayResultBean((Map<String, String>) object);
        LogUtil.d(own + result.getResult());
        String resultStatus = result.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            LogUtil.d(own + "支付动作完成!");
            ToastUtils.show(getMContext(), "已支付");
            getAttachActivity().finish();
        } else {
            LogUtil.e(own + resultStatus);
            ToastUtils.show(getMContext(), "支付失败");
        }
    }

    public void startAliPay(PreparePayBean data) {
        // payV2 blocks for the whole Alipay flow, so it must not run on the main thread; its
        // result reaches views only through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(getAttachActivity());
                Map<String, String> result = payTask.payV2(data.getPayStr(), true);
                LogUtil.d(own + "zfb：" + result);
                // what routes the message in AliPayHandle, and obj holds the result map.
                Message msg = new Message();
                msg.what = SDK_PAY_ALIPAY;
                msg.obj = result;
                mAliPayHandle.sendMessage(msg);
            }
        }).start();
    }

    private void startWxPay(PreparePayBean data) {
        // A missing WeChat app skips the request and shows an install prompt.
        if (mWxApi != null && mWxApi.isWXAppInstalled()) {
            PayReq request = new PayReq();
            request.appId = "";
            request.partnerId = data.getPartnerId();  //商户号
            request.prepayId = data.getPrepayId();  //预支付交易会话ID
            request.packageValue = data.getPackageValue();  //扩展字段
            request.nonceStr = data.getNonceStr();  //随机字符串
            request.timeStamp = data.getTimeStamp();  //时间戳
            request.sign = data.getSign();  //签名
            // The boolean only says whether sendReq accepted the request; completion is taken from
            // WxPayFinishEvent.
            boolean orPay = mWxApi.sendReq(request);
            LogUtil.d(own + "WXApi-" + orPay);
        } else {
            ToastUtils.show(getMContext(), "请先安装微信");
        }
    }


    /**
     * Runs on the main thread. Every non-null event closes the host activity, and the event's
     * contents are not checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WxPayFinishEvent(WxPayEvent event) {
        if (event == null) {
            return;
        }
        ToastUtils.show(getContext(), "开通完毕");
        getAttachActivity().finish();
    }


    @Override
    public void onDestroyView() {
        // Removes queued Alipay messages before the view goes away, and unregisters to match the
        // registration in initView.
        if (mAliPayHandle != null) {
            mAliPayHandle.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frag_vip_two;
    }


    /**
     * The weak reference keeps a pending message from holding the fragment alive, and messages for
     * a fragment that has been collected are dropped.
     */
    private static class AliPayHandle extends Handler {

        private WeakReference<VipTwoFrag> reference;

        AliPayHandle(VipTwoFrag fragment) {
            this.reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VipTwoFrag mFrag = reference.get();
            if (mFrag == null) {
                return;
            }
            switch (msg.what) {
                case SDK_PAY_ALIPAY:
                    mFrag.updateUI(msg.obj);
                    break;
            }
        }
    }
}
