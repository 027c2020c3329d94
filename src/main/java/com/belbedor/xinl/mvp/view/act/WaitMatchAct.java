/*
 * Shows a waiting screen with the logged-in user's avatar, then asks the presenter to match a
 * partner for the given type and places a call once matchSuccess runs. toThis starts the screen
 * with a Type extra, and initView refuses a missing or non-positive type. initView then sizes two
 * status-bar spacer views, shows the loading dialog and schedules the match request. The Handler
 * and the EventBus registration are shared state, and onDestroy must release both.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.event.CloseMatchEvent;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.info.MatchInfo;
import com.belbedor.xinl.mvp.presenter.WaitMatchPresenter;
import com.belbedor.xinl.tui.MyCallUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaitMatchAct extends BaseAct<WaitMatchPresenter> {

    /**
     * Match type read from the Intent; 1 selects an audio call in matchSuccess, and any other
     * accepted value selects video.
     */
    private int mType;
    private ImageView iv_uic;
    private final Handler mHandler = new Handler();

    @Override
    protected WaitMatchPresenter createPresenter() {
        return new WaitMatchPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_wait_match;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The default of -1 means a missing extra falls into the mType < 1 branch. For example, 0
        // or -1 finish at once, while 1 or 2 go on.
        mType = getIntent().getIntExtra("Type", -1);
        if (mType < 1) {
            finish();
            return;
        }

        // Both spacer views are set to the status bar height, so the content lays out below the
        // immersive status bar.
        View viewBar = findViewById(R.id.view_bar);
        ViewGroup.LayoutParams layoutParams = viewBar.getLayoutParams();
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        viewBar.setLayoutParams(layoutParams);
        viewBar = findViewById(R.id.view_bar1);
        layoutParams = viewBar.getLayoutParams();
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        viewBar.setLayoutParams(layoutParams);

        iv_uic = findViewById(R.id.iv_uic);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .flymeOSStatusBarFontColor(R.color.text_color_top)
                .init();
        // The avatar comes from the login uic stored in shared preferences, not from the Intent.
        GlideUtil.drawUIcInContext(getMContext(), UserSPUtils.getLoginUic(), iv_uic);

        // A call that begins elsewhere meanwhile (CloseMatchEvent) closes this screen.
        EventBus.getDefault().register(this);
        showLoading("匹配中...");
        // The match request is sent only after a 4500 ms delay while the loading dialog shows;
        // onDestroy drops it if the screen closes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.doMatch(mType);
            }
        }, 4500);
    }

    /**
     * Ends the wait by placing the call and closing both the loading dialog and the screen.
     */
    public void matchSuccess(MatchInfo matchInfo, int type) {
        // The peer id is the matched user's numeric uid turned into a string, for example 1024
        // becomes "1024". The chat id from the match is passed along unchanged.
        if (type == 1) {
            MyCallUtils.getInstance().callAudio(String.valueOf(matchInfo.getUser_res().getUid()), matchInfo.getChatId());
        } else {
            MyCallUtils.getInstance().callVideo(String.valueOf(matchInfo.getUser_res().getUid()), matchInfo.getChatId());
        }
        hideLoading();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeMatchEvent(CloseMatchEvent event) {
        if (event == null) return;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        // Undoes the registration made in initView, so the bus keeps no reference to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The type passed here must be 1 or more, or initView finishes the screen straight away.
     */
    public static void toThis(Context context, int type) {
        Intent intent = new Intent(context, WaitMatchAct.class);
        intent.putExtra("Type", type);
        context.startActivity(intent);
    }
}
