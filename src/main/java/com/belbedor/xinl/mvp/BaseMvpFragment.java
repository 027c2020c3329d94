package com.belbedor.xinl.mvp;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the mvp screens: the presenter (which may be null) is made in onCreate, before
 * any view is built.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements BaseView {

    public String own = " - " + getClass().getSimpleName() + " - ";
    protected P mPresenter;

    protected abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate, before any view, so view setup can use the presenter.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        // Detached here rather than in onDestroyView, so one presenter lasts across view rebuilds.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
