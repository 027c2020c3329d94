package com.belbedor.xinl.mvp;

/**
 * Base presenter: holds its screen between attach and detach; detach runs destroy first, so the
 * requests a presenter keeps are cancelled before the screen is let go.
 */
public abstract class BasePresenter<V extends BaseView> {

    protected String own = " - " + getClass().getSimpleName() + " - ";
    private V mView;

    void attachView(V view) {
        mView = view;
    }

    void detachView() {
        // destroy runs while mView is still set.
        destroy();
        mView = null;
    }

    public V getView() {
        // Null before attach and after detach, so callers must check.
        return mView;
    }

    public void showError(int code, String msg, boolean needFinish) {
        // After detach, errors are dropped.
        if (mView != null) {
            mView.showError(code, msg, needFinish);
        }
    }

    protected abstract void destroy();
}
