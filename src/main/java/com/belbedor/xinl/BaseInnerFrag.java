/*
 * Fragment base that inflates the layout from loadRootView, hands it to findView and calls
 * loadData once on the first onResume after each view creation. isFirstLoad is cleared after that
 * call and set again in onDestroyView, so a fragment whose view is rebuilt loads its data again.
 */
package com.belbedor.xinl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbedor.xinl.mvp.BasePresenter;
import com.tencent.qcloud.tuicore.util.LogUtil;

/**
 * Description :根据实际情况重写onHiddenChanged和onPause/onResume
 */
public abstract class BaseInnerFrag<A extends BaseAct,P extends BasePresenter> extends BaseFrag<A,P> {

    protected boolean isFirstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; findView runs before the view is returned.
        View view = inflater.inflate(loadRootView(), null);
        findView(view);
        return view;
    }

    protected abstract int loadRootView();
    protected abstract void findView(View rootView);
    protected void onChildShow(){
        LogUtil.d(own + "onChildShow");
    }
    protected void onChildHide(){
        LogUtil.d(own + "onChildHide");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstLoad){
            loadData();
            isFirstLoad = false;
        }
    }

    /**
     * 视图创建后首次onResume时加载数据
     */
    protected void loadData(){}

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFirstLoad = true;
    }

}
