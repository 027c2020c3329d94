/*
 * Shows a toast and reports the selection as limited only when the picker passes limit type 5;
 * every other type returns false.
 */
package com.belbedor.xinl.picture;

import android.content.Context;

import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener;
import com.luck.picture.lib.utils.ToastUtils;

public class MeOnSelectLimitTipsListener implements OnSelectLimitTipsListener {

    @Override
    public boolean onSelectLimitTips(
            Context context, LocalMedia media, SelectorConfig config, int limitType) {
        boolean isLimit = false;
        // The toast names config.minSelectNum, the configured minimum count.
        if (limitType == 5) {
            ToastUtils.showToast(context, "图片最少不能低于" + config.minSelectNum + "张");
            isLimit = true;
        }
        return isLimit;
    }
}
