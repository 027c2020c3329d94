/*
 * Base fragment that keeps a typed reference to its host BaseAct between onAttach and onDetach and
 * routes the MVP view callbacks to it. Loading uses the host's PictureLoadingDialog through
 * showPleaseDialog/dismissDialog, and errors go to the host's showError, which may finish the
 * activity.
 */
package com.belbedor.xinl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.belbedor.xinl.mvp.BaseMvpFragment;
import com.belbedor.xinl.mvp.BasePresenter;
import com.tencent.qcloud.tuicore.util.LogUtil;

public abstract class BaseFrag<A extends BaseAct, P extends BasePresenter> extends BaseMvpFragment<P> {

    /**
     * Set in onAttach, cleared in onDetach; getMContext, showLoading, hideLoading and showError
     * dereference it, so they must only run while attached.
     */
    private A mActivity;
    /**
     * Set from outside via setClick; BaseSHFrag uses it to choose which show/hide hooks run and
     * clears it when its view is destroyed.
     */
    protected boolean isClick = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseAct of type A.
        mActivity = (A)requireActivity();
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    public A getAttachActivity() {
        return mActivity;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isClick() {
        return isClick;
    }

    /**
     * 进入活动
     */
    protected void startActivity(Class<? extends Activity> targetActivity) {
        startActivity(new Intent(getMContext(), targetActivity));
    }

    protected int getColorById(int colorId) {
        return ContextCompat.getColor(getMContext(), colorId);
    }


    @Override
    public Context getMContext() {
        return getAttachActivity().getMContext();
    }

    @Override
    public void showLoading() {
        getAttachActivity().showPleaseDialog();
    }

    @Override
    public void hideLoading() {
        getAttachActivity().dismissDialog();
    }

    @Override
    public void showError(int errorCode, String errorMsg, boolean needFinish) {
        LogUtil.e(own + "error code:" + errorCode);
        getAttachActivity().showError(errorCode, errorMsg, needFinish);
    }
}
