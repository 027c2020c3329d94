/*
 * Wallet screen showing two balances, diamonds and cash, together with their rates, limits and
 * frozen amounts, plus buttons that open withdraw, account binding, withdrawal history, the
 * payment agreement, online support and the income list. The presenter's moneyCenter request fills
 * the screen through moneyCenterSuccess. It is sent from initView and again from each onResume, so
 * the balances are reloaded whenever the user comes back from another screen, for example after a
 * withdrawal.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.MyWalletInfo;
import com.belbedor.xinl.mvp.presenter.MyWalletPresenter;
import com.belbedor.xinl.utils.DecimalMathUtil;

public class MyWalletAct extends BaseAct<MyWalletPresenter> {
    private TextView tv_tips, tv_have_zs, tv_can_zs, tip_zs_left, tip_zs_right;
    private TextView tv_have_xj, tip_xj_left, tip_xj_right;

    @Override
    protected MyWalletPresenter createPresenter() {
        return new MyWalletPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_wallet;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_tips = findViewById(R.id.tv_tips);
        tv_have_zs = findViewById(R.id.tv_have_zs);
        tv_can_zs = findViewById(R.id.tv_can_zs);
        tip_zs_left = findViewById(R.id.tip_zs_left);
        tip_zs_right = findViewById(R.id.tip_zs_right);
        tv_have_xj = findViewById(R.id.tv_have_xj);
        tip_xj_left = findViewById(R.id.tip_xj_left);
        tip_xj_right = findViewById(R.id.tip_xj_right);

        initImmersionBar(false);
        setTitleText("钱包");
        setMenuText("收益明细");

        // The tip view is selected and then hidden straight away, so it is never shown on this
        // screen.
        tv_tips.setSelected(true);
        tv_tips.setVisibility(View.GONE);
        mPresenter.moneyCenter();

        setOnClickListener(findViewById(R.id.btn_zs_tx), findViewById(R.id.btn_xj_tx),
                findViewById(R.id.btn_tx), findViewById(R.id.btn_tx_list),
                findViewById(R.id.btn_pay_service), findViewById(R.id.btn_pay_kefu));
    }

    /**
     * Fills both cards from one MyWalletInfo: the diamond card gets the profit gold count, the
     * exchange rate line and the minimum withdrawal, and the cash card gets the money balance,
     * frozen income and its own minimum.
     */
    public void moneyCenterSuccess(MyWalletInfo info){
        tv_have_zs.setText(String.valueOf(info.getUser_profit_gold()));
        tv_can_zs.setText("当前可提现钻石 " + info.getUser_profit_gold());
        // The number shown before "钻石=1元" is the result of DecimalMathUtil.chu called with "1",
        // the diamond-to-money rate and 0.
        tip_zs_left.setText("兑换汇率："+ DecimalMathUtil.chu("1", info.getDiamond_to_money_rate(),0)+"钻石=1元");
        tip_zs_right.setText("最低提现金额："+info.getDiamond_min_money() + "元");

        tv_have_xj.setText(info.getUser_money());
        tip_xj_left.setText("冻结收益："+info.getFreeze_money() + "元");
        tip_xj_right.setText("最低提现金额："+info.getMin_money() + "元");
    }

    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        int id = view.getId();
        switch (id) {
            // Both withdraw buttons open DoTxAct and differ only in the type argument: 2 for the
            // diamond card and 1 for the cash card.
            case R.id.btn_zs_tx:
                DoTxAct.toThis(getActivity(), 2);
                break;
            case R.id.btn_xj_tx:
                DoTxAct.toThis(getActivity(), 1);
                break;
            case R.id.btn_tx:
                // Opens BindZfbAct with the flag set to true.
                BindZfbAct.toThis(getActivity(), true);
                break;
            case R.id.btn_tx_list:
                startActivity(TxListAct.class);
                break;
            case R.id.btn_pay_service:
                CommonWebAct.toThis(getActivity(), "充值协议", HttpUrl.H5_Url_Pay);
                break;
            case R.id.btn_pay_kefu:
                CommonWebFAct.toThis(getActivity(), "在线客服", "https://tccc.qcloud.com/web/im/chat/?webAppId=YOUR_WEB_APP_ID");
                break;
            // The titleTextBtn id opens InListAct.
            case R.id.titleTextBtn:
                startActivity(InListAct.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.moneyCenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
