/*
 * Shows the act_main layout with no presenter, sets up the bar with initImmersionBar(false) and
 * hides the back control. Clicks only reach the base handling.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.BasePresenter;

public class AaaAct extends BaseAct {
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initImmersionBar(false);
        hideGoBack();
    }

    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        view.getId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_main;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Starts this screen from any Context and puts the given id under the extra key "Id". Nothing
     * in this class reads that extra back.
     */
    public static void toThis(Context context, String id){
        Intent intent = new Intent(context, AaaAct.class);
        intent.putExtra("Id", id);
        context.startActivity(intent);
    }
}
