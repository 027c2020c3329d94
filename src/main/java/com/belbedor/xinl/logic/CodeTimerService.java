/*
 * Runs one countdown at a time and reads its length in milliseconds from SPUtil on each start. It
 * reports progress by broadcast: a Running.In with a haveTime seconds extra on each one-second
 * tick, then Running.End, after which the service stops itself.
 */
package com.belbedor.xinl.logic;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.belbedor.xinl.utils.SPUtil;
import com.tencent.qcloud.tuicore.util.LogUtil;

/**
 * @Des:计时器
 */
public class CodeTimerService extends Service {
    private CountDownTimer mCodeTimer;
    private String own = " - " + this.getClass().getSimpleName() + " - ";
    private long times = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Both overloads send a plain broadcast named by the action, and only the two-argument one
     * carries the seconds text.
     */
    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    private void broadcastUpdate(final String action, String haveTime) {
        final Intent intent = new Intent(action);
        intent.putExtra("haveTime", haveTime);
        sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final long allTime = SPUtil.getLong("pro_xinl.allTime");
        // A new start cancels the running countdown and begins again from the newly stored time.
        if (mCodeTimer != null) {
            mCodeTimer.cancel();
        }
        times = 0;
        mCodeTimer = new CountDownTimer(allTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                times++;
                LogUtil.d(own + millisUntilFinished / 1000);
                // The first tick always reports one second below the total, so 60000 ms gives
                // "59". Later ticks truncate, so 41900 ms left shows "41".
                if (times == 1) {
                    broadcastUpdate("pro_xinl.CodeTimerService.Running.In", (allTime - 1000) / 1000 + "");
                } else {
                    broadcastUpdate("pro_xinl.CodeTimerService.Running.In", (millisUntilFinished / 1000) + "");
                }
            }

            @Override
            public void onFinish() {
                LogUtil.d(own + "time over!!");
                broadcastUpdate("pro_xinl.CodeTimerService.Running.End");
                stopSelf();
                times = 0;
            }
        }.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCodeTimer.cancel();
        times = 0;
    }
}
