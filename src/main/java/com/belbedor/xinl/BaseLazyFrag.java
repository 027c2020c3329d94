/*
 * Fragment base that reports visibility through onResume/onPause: startLoadData runs only on the
 * first resume, stopLoadData on every pause. The root view is inflated once and reused when the
 * framework asks for a view again, with initView called on it each time. beforeVisibleState tracks
 * the last reported state so each transition is dispatched once.
 */
package com.belbedor.xinl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbedor.xinl.mvp.BasePresenter;
import com.tencent.qcloud.tuicore.util.LogUtil;

/**
 * Description :通过onResume/onPause控制可见状态,
 * 首次可见时startLoadData, 不可见时stopLoadData
 */
public abstract class BaseLazyFrag<A extends BaseAct, P extends BasePresenter> extends BaseFrag<A, P> {

    protected View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root survives onDestroyView, so a recreated view reuses the first inflation and initView
        // must cope with running again on it.
        if (root == null) {
            root = getLayoutInflater().inflate(getLayoutResource(), container, false);
        }
        initView(root);
        return root;
    }

    protected abstract int getLayoutResource();

    protected abstract void initView(View view);

    private boolean beforeVisibleState = false;
    private boolean firstLoad = true;

    @Override
    public void onResume() {
        super.onResume();
        if (!beforeVisibleState && isResumed()) {
            dispatchHintState(true);
        }
        beforeVisibleState = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (beforeVisibleState && !isResumed()) {
            dispatchHintState(false);
        }
        beforeVisibleState = false;
    }

    /**
     * First onResume: state false, isResumed true, so startLoadData runs and firstLoad becomes
     * false; the next onPause sees isResumed false and calls stopLoadData; later resumes only flip
     * the state.
     */
    private void dispatchHintState(boolean isVisibleToHint) {
        if (beforeVisibleState == isVisibleToHint) {
            return;
        }
        beforeVisibleState = isVisibleToHint;
        if (isVisibleToHint) {
            if (firstLoad) {
                startLoadData();
                firstLoad = false;
            }
        } else {
            stopLoadData();
        }
    }

    protected void startLoadData() {
        LogUtil.d(own + "startLoadData");
    }

    protected void stopLoadData() {
        LogUtil.d(own + "stopLoadData");
    }
}
