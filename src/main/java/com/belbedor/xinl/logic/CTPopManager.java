/*
 * Binds a popup's button to CodeTimerService's countdown in the same way as CTManager. The
 * constructor registers for the In and End broadcasts, beginTimer saves the total milliseconds in
 * SPUtil and starts the service, and the receiver rewrites the button on each broadcast. Unlike
 * CTManager it shows no toast, wraps the remaining seconds in parentheses and restores a different
 * label at the end. Both classes listen for the same actions, so every registered instance reacts
 * to any countdown the service runs. Call clear once when done to unregister and stop the service.
 */
package com.belbedor.xinl.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.utils.SPUtil;
import com.belbedor.xinl.widget.ActionEditText;
import com.tencent.qcloud.tuicore.util.LogUtil;

/**
 * @Des:计时器广播管理器 弹窗
 */
public class CTPopManager {
    private Context mContext;
    private TextView btn_key;
    private int btNormalColor, textNormalColor, btRunColor, textRunColor;
    private Intent mTimeIntent;
    private String own = " - " + this.getClass().getSimpleName() + " - ";
    private boolean serviceRunning;
    private ActionEditText actionEditText;

    public CTPopManager(Context mContext,TextView btn_key, int btNormalColor, int textNormalColor, int btRunColor, int textRunColor) {
        this.mContext = mContext;
        this.btNormalColor = btNormalColor;
        this.textNormalColor = textNormalColor;
        this.btRunColor = btRunColor;
        this.textRunColor = textRunColor;
        mContext.registerReceiver(mTimeReceiver, timeFilter());
        mTimeIntent = new Intent(mContext, CodeTimerService.class);
        this.btn_key = btn_key;
    }

    private static IntentFilter timeFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("pro_xinl.CodeTimerService.Running.In");
        filter.addAction("pro_xinl.CodeTimerService.Running.End");
        return filter;
    }

    /**
     * Does nothing while a countdown is running, because the flag is reset only by the End
     * broadcast or by clear.
     */
    public void beginTimer(long time) {
        if (!serviceRunning) {
            SPUtil.put("pro_xinl.allTime", time);
            mContext.startService(mTimeIntent);
            serviceRunning = true;
        }
    }

    public boolean isServiceRunning() {
        return serviceRunning;
    }

    public void setActionEditText(ActionEditText actionEditText) {
        this.actionEditText = actionEditText;
    }

    public void clear(){
        serviceRunning = false;
        mContext.unregisterReceiver(mTimeReceiver);
        mContext.stopService(mTimeIntent);
    }

    /**
     * It is registered in the constructor, so it updates btn_key even before beginTimer whenever
     * any manager starts the service.
     */
    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("pro_xinl.CodeTimerService.Running.In")) {
                LogUtil.d(own + intent.getStringExtra("haveTime"));
                btn_key.setBackgroundResource(btRunColor);
                btn_key.setTextColor(context.getResources().getColor(textRunColor));
                // The extra holds whole seconds as text, so "59" becomes "(59 " plus the seconds
                // label plus ")".
                btn_key.setText("(" + intent.getStringExtra("haveTime") + " " + mContext.getString(R.string.tv_second) + ")");
                btn_key.setEnabled(false);
            } else if (intent.getAction().equals("pro_xinl.CodeTimerService.Running.End")) {
                LogUtil.d(own + "time over!!");
                serviceRunning = false;
                btn_key.setBackgroundResource(btNormalColor);
                btn_key.setTextColor(context.getResources().getColor(textNormalColor));
                btn_key.setText(mContext.getString(R.string.dia_logout_ok));
                btn_key.setEnabled(true);

                // If the attached field is empty, the button goes back to the running colours and
                // stays disabled after the countdown.
                if (actionEditText != null && actionEditText.getText().length() == 0) {
                    LogUtil.d(own + "length - 0");
                    btn_key.setBackgroundResource(btRunColor);
                    btn_key.setTextColor(context.getResources().getColor(textRunColor));
                    btn_key.setEnabled(false);
                }
            }
        }
    };


}
