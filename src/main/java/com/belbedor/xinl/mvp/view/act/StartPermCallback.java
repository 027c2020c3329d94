/*
 * Turns a permission-request result into the next startup step of a StartAct. A full grant
 * continues with permissions, a permanent denial shows the settings tip dialog, and any other
 * denial continues without permissions.
 */
package com.belbedor.xinl.mvp.view.act;

import com.hjq.permissions.OnPermissionCallback;
import com.belbedor.xinl.R;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

class StartPermCallback implements OnPermissionCallback {

    final StartAct activity;

    StartPermCallback(final StartAct act) {
        this.activity = act;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // A partial grant takes no step in this method.
        if (all) {
            LogUtil.d(activity.own + "checkPerm have P");
            activity.executeOwnInit(true);
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        if (never) {
            LogUtil.d(activity.own + "checkPerm: have never P");
            activity.permTip(activity.getString(R.string.tip_perm_phone_write), permissions);
        } else {
            LogUtil.d(activity.own + "checkPerm: have n P");
            activity.executeOwnInit(false);
        }
    }
}
