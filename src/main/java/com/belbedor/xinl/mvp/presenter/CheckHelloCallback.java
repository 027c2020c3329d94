/*
 * Callback that forwards a hello check to the OneFrag view held by an OnePresenter: success casts
 * the result to Boolean and passes it along with the stored showTip flag, while errors go to the
 * presenter's showError.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.view.frag.OneFrag;

class CheckHelloCallback extends SimpleStringCallback {
    final OnePresenter presenter;
    final boolean showTip;

    CheckHelloCallback(final OnePresenter presenter, final boolean showTip) {
        this.presenter = presenter;
        this.showTip = showTip;
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        ((OneFrag) presenter.getView()).checkHelloSuccess((Boolean) result, showTip);
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        presenter.showError(code, msg, false);
    }
}
