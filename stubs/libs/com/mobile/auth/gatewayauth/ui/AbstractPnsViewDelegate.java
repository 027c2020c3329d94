// Stand-in for Ali one-key login's AbstractPnsViewDelegate (com.mobile.auth.gatewayauth.ui): binds the app's own
// views on the auth page. The stand-in shows no auth page, so onViewCreated is not reached.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View mRootView;

    public abstract void onViewCreated(View view);

    /**
     * The root view is never set in this stub, so this throws; the Ali SDK's delegate finds views
     * on its auth page.
     */
    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }
}
