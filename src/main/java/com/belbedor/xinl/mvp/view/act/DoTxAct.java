/*
 * Withdrawal screen: it needs a non-negative "Type" extra, asks the presenter for wallet data,
 * shows the balance and fee rate, then checks the typed amount and submits it. Control runs
 * initView, then the presenter's moneyCenter call, then moneyCenterSuccess, which sets minMoney.
 * After that, a submit click compares the input with minMoney and passes the amount and mType to
 * doTx, and doTxSuccess closes the screen. outType records which of the two payout buttons is
 * selected, and only option 1 actually submits.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.MyWalletInfo;
import com.belbedor.xinl.mvp.presenter.DoTxPresenter;
import com.belbedor.xinl.utils.DecimalMathUtil;
import com.belbedor.xinl.utils.ToastUtils;

public class DoTxAct extends BaseAct<DoTxPresenter> {

    private EditText input_money;
    private TextView title_right;
    private ImageView pay_iv_zfb;
    private ImageView pay_iv_other;
    private TextView tv_money_have;

    /**
     * Stays -1 until read from the intent; any negative value closes the screen before any view is
     * bound.
     */
    private int mType = -1;
    /**
     * Set only in moneyCenterSuccess; it holds the diamond minimum when mType is 2 and the plain
     * minimum otherwise.
     */
    private String minMoney;


    @Override
    protected void initView(Bundle savedInstanceState) {

        mType = getIntent().getIntExtra("Type", -1);
        if (mType < 0) {
            finish();
            return;
        }

        input_money = findViewById(R.id.input_money);
        tv_money_have = findViewById(R.id.tv_money_have);
        pay_iv_zfb = findViewById(R.id.pay_iv_zfb);
        pay_iv_other = findViewById(R.id.pay_iv_other);
        title_right = findViewById(R.id.title_right);


        //状态栏字体颜色
        initImmersionBar(false);
        setTitleText("提现");

        // The length filter caps the text at 9 characters. The second filter turns a lone "."
        // typed into an empty field into "0.", and blocks input placed three or more positions
        // after the dot. For example, with "12.34" the dot is at index 2, so appending at dend 5
        // gives a diff of 3 and returns "" to reject the keystroke.
        input_money.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String dValue = dest.toString();
                if (source.equals(".") && dValue.length() == 0) {
                    return "0.";
                }


                // 小数点后最多两位
                if (dValue.contains(".")) {

                    int diff = dend - dValue.indexOf(".");
                    if (diff >= 3) {
                        return "";
                    }

                }
                // Returning null accepts the source text unchanged.
                return null;
            }
        }});

        mPresenter.moneyCenter();

        setOnClickListener(findViewById(R.id.btn_submit),
                findViewById(R.id.btn_zfb),
                findViewById(R.id.btn_other));
    }

    public void moneyCenterSuccess(MyWalletInfo info) {
        minMoney = mType == 2 ? info.getDiamond_min_money() : info.getMin_money();
        if (mType == 2) {
            // For type 2, the balance is the profit gold multiplied by the diamond-to-money rate,
            // rounded to 2 places; other types show the user money as it is.
            String money = DecimalMathUtil.mul(String.valueOf(info.getUser_profit_gold()), info.getDiamond_to_money_rate(), 2);
            tv_money_have.setText("余额：￥" + money);
        } else {
            tv_money_have.setText("余额：￥" + info.getUser_money());
        }

        String rate = DecimalMathUtil.mul(info.getWithdraw_rate(), "100", 1);
        // Drops a trailing ".0" so that, for example, "5.0" is shown as "5", while "2.5" is left
        // as it is.
        if (rate.endsWith(".0")) {
            rate = rate.substring(0, rate.length() - 2);
        }
        title_right.setText("提现需要扣手续费百分之" + rate);

    }

    public void doTxSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        finish();
    }

    /**
     * Payout option, where 1 matches the btn_zfb choice and 2 matches btn_other; it starts at 1.
     */
    private int outType = 1;

    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                if (TextUtils.isEmpty(input_money.getText())) {
                    ToastUtils.show(getMContext(), "请先输入金额");
                    return;
                }
                // Runs only after a non-empty check. It rejects amounts that compareWithEqual says
                // fall below minMoney, and the toast quotes that minimum.
                if (!DecimalMathUtil.compareWithEqual(input_money.getText().toString().trim(), minMoney)) {
                    ToastUtils.show(getMContext(), "最低提现金额" + minMoney + "元");
                    return;
                }
                if (outType == 1) {
                    mPresenter.doTx(input_money.getText().toString().trim(), mType);
                } else {
                    ToastUtils.show(getMContext(), "暂未开通");
                }
                break;
            case R.id.btn_zfb:
                // The guard skips redrawing the icons when the option is already selected; each
                // branch sets one check icon and clears the other.
                if (outType != 1) {
                    pay_iv_zfb.setImageResource(R.drawable.service_check_ok);
                    pay_iv_other.setImageResource(R.drawable.service_check_no);
                    outType = 1;
                }
                break;
            case R.id.btn_other:
                if (outType != 2) {
                    pay_iv_zfb.setImageResource(R.drawable.service_check_no);
                    pay_iv_other.setImageResource(R.drawable.service_check_ok);
                    outType = 2;
                }
                break;
        }
    }

    /**
     * The type given here is what initView reads back; callers must pass a value of 0 or more, or
     * the screen closes at once.
     */
    public static void toThis(Context context, int type) {
        Intent intent = new Intent(context, DoTxAct.class);
        intent.putExtra("Type", type);
        context.startActivity(intent);
    }

    @Override
    protected DoTxPresenter createPresenter() {
        return new DoTxPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_dotx;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
