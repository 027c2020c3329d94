/*
 * Binds a button to the countdown run by CodeTimerService. The constructor registers a receiver
 * for the service's In and End broadcasts. beginTimer stores the total time under a shared
 * preference key, starts the service and shows a toast, and each In broadcast then shows the
 * remaining seconds on the disabled button. On End the button returns to its normal look and is
 * enabled again, unless an attached ActionEditText is empty. clear should be called once when the
 * owner goes away, because it unregisters the receiver and stops the service.
 */
package com.belbedor.xinl.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.utils.SPUtil;
import com.belbedor.xinl.utils.ToastUtils;
import com.belbedor.xinl.widget.ActionEditText;
import com.tencent.qcloud.tuicore.util.LogUtil;

/**
 * @Des:计时器广播管理器
 */
public class CTManager {
    private Context mContext;
    private TextView btn_key;
    /**
     * Resource ids: the bt values go to setBackgroundResource, and the text values are colour
     * resources read with getColor.
     */
    private int btNormalColor, textNormalColor, btRunColor, textRunColor;
    private Intent mTimeIntent;
    private String own = " - " + this.getClass().getSimpleName() + " - ";
    /**
     * Guards beginTimer against a second start, and is cleared by the End broadcast or by clear.
     */
    private boolean serviceRunning;
    private ActionEditText actionEditText;

    public CTManager(Context mContext,TextView btn_key, int btNormalColor, int textNormalColor, int btRunColor, int textRunColor) {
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
     * time is in milliseconds, since the service hands it to a CountDownTimer, so 60000 makes the
     * first update show 59. It reaches the service through SPUtil rather than the Intent, so it
     * has to be stored before startService for the service to read it.
     */
    public void beginTimer(long time) {
        if (!serviceRunning) {
            SPUtil.put("pro_xinl.allTime", time);
            mContext.startService(mTimeIntent);
            serviceRunning = true;
            ToastUtils.show(mContext, mContext.getString(R.string.tips_send_msg));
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

    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("pro_xinl.CodeTimerService.Running.In")) {
                LogUtil.d(own + intent.getStringExtra("haveTime"));
                btn_key.setBackgroundResource(btRunColor);
                btn_key.setTextColor(context.getResources().getColor(textRunColor));
                btn_key.setText(intent.getStringExtra("haveTime") + " " + mContext.getString(R.string.tv_second));
                btn_key.setEnabled(false);
            } else if (intent.getAction().equals("pro_xinl.CodeTimerService.Running.End")) {
                LogUtil.d(own + "time over!!");
                serviceRunning = false;
                btn_key.setBackgroundResource(btNormalColor);
                btn_key.setTextColor(context.getResources().getColor(textNormalColor));
                btn_key.setText(mContext.getString(R.string.do_get));
                btn_key.setEnabled(true);

                // An empty field keeps the button in its running look and disabled even though the
                // countdown has ended.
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
