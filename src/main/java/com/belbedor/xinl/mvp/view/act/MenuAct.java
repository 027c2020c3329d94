/*
 * Settings screen that links to other screens and shows a cache size with a clear action. initView
 * reads the cache size into a label. It shows the price and greeting entries when GlobalUtils
 * counts the stored login sex as a girl, and registers every button with the base click handling.
 * onChildClick maps each button id to its target screen. Clearing asks for confirmation, deletes
 * the cache on a background thread, then shows a toast and reads the size again on the UI thread.
 * The screen uses no presenter, so createPresenter returns null.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.utils.CacheDataManager;
import com.belbedor.xinl.utils.GlobalUtils;
import com.belbedor.xinl.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 设置页面
 */
public class MenuAct extends BaseAct {
    private TextView btn_hello;
    private ImageView arrow_hello;
    private TextView btn_price;
    private ImageView arrow_price;
    private TextView tv_clear;

    /**
     * Holds the last size text from CacheDataManager; only the tv_clear label is read back
     * elsewhere.
     */
    private String cacheSize;

    @Override
    protected int getLayoutId() {
        return R.layout.act_menu;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btn_hello = findViewById(R.id.btn_hello);
        arrow_hello = findViewById(R.id.arrow_hello);
        btn_price = findViewById(R.id.btn_price);
        arrow_price = findViewById(R.id.arrow_price);
        tv_clear = findViewById(R.id.tv_clear);
        initImmersionBar(false);
        setTitleText("设置");
        getTotalCacheSize();
        // These four views are made visible only in this branch; for other users they keep
        // whatever visibility the layout gives them.
        if (GlobalUtils.isGirl(UserSPUtils.getLoginSex())) {
            btn_price.setVisibility(View.VISIBLE);
            arrow_price.setVisibility(View.VISIBLE);
            btn_hello.setVisibility(View.VISIBLE);
            arrow_hello.setVisibility(View.VISIBLE);
        }
        // btn_price and btn_hello are registered even when they were not made visible.
        setOnClickListener(findViewById(R.id.btn_beauty), findViewById(R.id.btn_account),
                findViewById(R.id.btn_price),
                findViewById(R.id.btn_black), findViewById(R.id.btn_private),
                findViewById(R.id.btn_clear), findViewById(R.id.btn_about), findViewById(R.id.btn_hello),
                findViewById(R.id.btn_yqm));
    }

    private void getTotalCacheSize() {
        // If measuring fails, the stack trace is printed and the label keeps its previous text.
        try {
            cacheSize = CacheDataManager.getTotalCacheSize(this);
            tv_clear.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除缓存
     */
    private void clearCatch() {
        // The check reads the label, not cacheSize, and only the exact text "0K" counts as empty;
        // any other text, including an unchanged label after a failed read, lets the clear go
        // ahead.
        if (TextUtils.equals(tv_clear.getText(), "0K")) {
            ToastUtils.show(getMContext(), "没有缓存可以清除");
            return;
        }
        // Deletion runs off the main thread; the toast and the size refresh are posted back with
        // runOnUiThread because they touch views.
        final Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                CacheDataManager.clearAllCache(getActivity());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getMContext(), "清除成功");
                        // Reading the size again updates the label, so a second clear request can
                        // hit the "0K" check.
                        getTotalCacheSize();
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        switch (v.getId()) {
            case R.id.btn_beauty:
                startActivity(BeautyAct.class);
                break;
            case R.id.btn_account:
                startActivity(AccountAct.class);
                break;
            case R.id.btn_price:
                startActivity(PriceAct.class);
                break;
            case R.id.btn_black:
                startActivity(BlackAct.class);
                break;
            case R.id.btn_private:
                startActivity(PraAct.class);
                break;
            case R.id.btn_clear:
                // The cache is cleared only from the confirm callback; cancel has no listener, the
                // cancel button is kept, and the dialog uses the dialog_tip layout.
                new XPopup.Builder(getActivity())
                        .asConfirm(null, "确定清除全部缓存吗？",
                                "取消", "确定", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                clearCatch();
                            }
                        }, null, false, R.layout.dialog_tip)
                        .show();
                break;
            case R.id.btn_about:
                startActivity(AboutAct.class);
                break;
            case R.id.btn_hello:
                startActivity(HelloMakeAct.class);
                break;
            case R.id.btn_yqm:
                // Passes true when a login PKey is stored and non-empty, false otherwise.
                BindYqmAct.toThis(getActivity(), !TextUtils.isEmpty(UserSPUtils.getLoginPKey()));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Null because this screen has no data requests; nothing here uses mPresenter.
        return null;
    }
}
