/*
 * Account settings screen that shows the logged-in uid and offers logout and account deletion.
 * Logout is only announced by a broadcast. Deletion needs two confirmations: first an XPopup
 * confirm dialog, then a DelTipPop whose submit calls AccountPresenter.userDel. userDelSuccess is
 * the public callback for a finished deletion: it dismisses the popup, clears stored login data,
 * broadcasts the logout action and closes the screen.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.presenter.AccountPresenter;
import com.belbedor.xinl.pop.DelTipPop;
import com.belbedor.xinl.utils.SPUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class AccountAct extends BaseAct<AccountPresenter> {
    private TextView tv_id;
    private DelTipPop delTipPop;
    private BasePopupView delTipBasePopup;

    @Override
    protected AccountPresenter createPresenter() {
        return new AccountPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_id = findViewById(R.id.tv_id);
        initImmersionBar(false);
        setTitleText("账号设置");
        tv_id.setText(UserSPUtils.getLoginUid());
        setOnClickListener(findViewById(R.id.btn_logout), findViewById(R.id.btn_del));
    }

    /**
     * The popup and its XPopup wrapper are built once and reused on later calls. Both fields stay
     * null until this first runs.
     */
    private void showDelPop() {
        if (delTipPop == null) {
            delTipPop = new DelTipPop(getActivity());
            delTipPop.setPopupClickListener(new DelTipPop.PopupClickListener() {
                @Override
                public void onSubmit() {
                    mPresenter.userDel();
                }
            });
            delTipBasePopup = new XPopup.Builder(getActivity()).asCustom(delTipPop);
        }
        delTipBasePopup.show();
    }

    /**
     * Dereferences delTipPop, so it relies on showDelPop having built it. Stored login data is
     * cleared before the logout action is broadcast and the screen finishes.
     */
    public void userDelSuccess() {
        delTipPop.dismiss();

        SPUtil.logout();
        sendBroadcast(new Intent("pro_xinl.push.logout.action"));
        finish();
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);

        switch (v.getId()) {
            case R.id.btn_logout:
                // Sends only a broadcast, and the actual logout is left to whichever receiver
                // handles this tip action.
                sendBroadcast(new Intent("pro_xinl.push.logout.tip"));
                break;
            case R.id.btn_del:
                // The uid is shown as the dialog content. Confirming does not delete yet; it opens
                // the second prompt.
                new XPopup.Builder(getActivity()).asConfirm("确定注销账号", UserSPUtils.getLoginUid(), "取消", "确定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showDelPop();
                    }
                }, null, false, R.layout.dialog_tip_del).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_account;
    }
}
