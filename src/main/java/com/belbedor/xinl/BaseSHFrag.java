/*
 * Fragment base for top-level pages that separates two kinds of visibility: switches among sibling
 * fragments, reported through onHiddenChanged as onFragShow/onFragHide, and the host activity
 * leaving and returning, reported through onPause/onResume as onActHide/onActShow. Both paths
 * depend on the isClick flag set from outside, and notShow remembers a hide so the next show is
 * reported once.
 */
package com.belbedor.xinl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbedor.xinl.mvp.BasePresenter;
import com.tencent.qcloud.tuicore.util.LogUtil;

/**
 * Description :fragment顶层页面
 * onHiddenChanged【show-hide】和onPause/onResume【不show不hide】分发显示与隐藏
 */
public abstract class BaseSHFrag<A extends BaseAct, P extends BasePresenter> extends BaseFrag<A, P> {

    protected boolean isFirstCreate;
    protected boolean notShow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(loadRootView(), null);
        // Marks a fresh view so the resume that follows it does not fire onActShow.
        isFirstCreate = true;
        LogUtil.d(own + isFirstCreate);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
    }

    protected abstract int loadRootView();

    protected abstract void findView(View rootView);

    protected void onFragShow() {
        LogUtil.d(own + "onFragShow");
    }

    protected void onFragHide() {
        LogUtil.d(own + "onFragHide");
    }

    protected void onActShow() {
        LogUtil.d(own + "onActShow");
    }

    protected void onActHide() {
        LogUtil.d(own + "onActHide");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // With isClick false every change calls onFragHide and sets notShow; with it true, only an
        // unhide after such a hide calls onFragShow.
        if (isClick) {
            if (!hidden && notShow) {
                onFragShow();
                notShow = false;
            }
        } else {
            onFragHide();
            notShow = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isClick) {
            onActHide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isClick && !isFirstCreate) {
            onActShow();
        }
        isFirstCreate = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets all flags so a rebuilt view starts with isClick false and no pending show.
        isClick = false;
        isFirstCreate = false;
        notShow = false;
        LogUtil.d(own + "des view");
    }
}
