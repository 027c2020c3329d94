/*
 * Shows the result of a face-based couple match for the current user. On startup it sets the
 * height of two spacer views to the status bar height, finds the result widgets and asks the
 * presenter to run the match. When the presenter calls matchFuqiSuccess, it fills in both avatars,
 * the overall rate, two columns of face traits with percentages and progress bars, and a closing
 * appraisal. It also saves the matched partner's uid and nick. The submit button opens a chat with
 * that partner only after a match has arrived, then closes this screen.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.FuqiInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.MatchFuqiPresenter;
import com.belbedor.xinl.tui.TUIUtils;

/**
 * 颜值匹配夫妻
 */
public class MatchFuQiAct extends BaseAct<MatchFuqiPresenter> {
    private ImageView uic_left;
    private ImageView uic_right;
    private TextView num_zhishu;
    private TextView tv_face_style;
    private TextView tv_face_wf;
    private TextView tv_face_num;
    private TextView tv_face_qi;
    private TextView tv_face_qi_ai;
    private TextView tv_face_style1;
    private TextView tv_face_wf1;
    private TextView tv_face_num1;
    private TextView tv_face_qi1;
    private TextView tv_face_qi_ai1;
    private ProgressBar face_progress;
    private ProgressBar face_progress1;
    private TextView tv_total_result;

    /**
     * Filled only by matchFuqiSuccess; boyMatched stays false until then, so the submit button
     * does nothing before a result exists.
     */
    private UserInfo boyUser;
    private boolean boyMatched;

    @Override
    protected MatchFuqiPresenter createPresenter() {
        return new MatchFuqiPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_match_fuqi;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before the presenter is called so that matchFuqiSuccess has an object to write
        // the partner's uid and nick into.
        boyUser = new UserInfo();
        View viewBar = findViewById(R.id.view_bar);
        ViewGroup.LayoutParams barParams = viewBar.getLayoutParams();
        // Each spacer gets the exact status bar height, so the content below it starts under the
        // system bar; the same is done for the second spacer.
        barParams.height = ImmersionBar.getStatusBarHeight(this);
        viewBar.setLayoutParams(barParams);
        View viewBar1 = findViewById(R.id.view_bar1);
        ViewGroup.LayoutParams barParams1 = viewBar1.getLayoutParams();
        barParams1.height = ImmersionBar.getStatusBarHeight(this);
        viewBar1.setLayoutParams(barParams1);
        uic_left = findViewById(R.id.uic_left);
        uic_right = findViewById(R.id.uic_right);
        num_zhishu = findViewById(R.id.num_zhishu);
        tv_face_style = findViewById(R.id.tv_face_style);
        tv_face_wf = findViewById(R.id.tv_face_wf);
        tv_face_num = findViewById(R.id.tv_face_num);
        tv_face_qi = findViewById(R.id.tv_face_qi);
        tv_face_qi_ai = findViewById(R.id.tv_face_qi_ai);
        tv_face_style1 = findViewById(R.id.tv_face_style1);
        tv_face_wf1 = findViewById(R.id.tv_face_wf1);
        tv_face_num1 = findViewById(R.id.tv_face_num1);
        tv_face_qi1 = findViewById(R.id.tv_face_qi1);
        tv_face_qi_ai1 = findViewById(R.id.tv_face_qi_ai1);
        face_progress = findViewById(R.id.face_progress);
        face_progress1 = findViewById(R.id.face_progress1);
        tv_total_result = findViewById(R.id.tv_total_result);
        ImmersionBar.with(this)
                //状态栏深色字体
                .statusBarDarkFont(true, 0.2f)
                .flymeOSStatusBarFontColor(R.color.text_color_top)
                .init();

        // The match request starts only after every view field is assigned, because the success
        // callback writes straight into those views.
        mPresenter.matchFuqi();
        setOnClickListener(findViewById(R.id.btn_submit));
    }

    public void matchFuqiSuccess(FuqiInfo info) {
        // The response holds avatar paths without the host, so HttpUrl.OSS_Url is put in front of
        // each one before Glide loads it.
        GlideUtil.drawUIcInContext(getMContext(), HttpUrl.OSS_Url + info.getMeUic(), uic_left);
        GlideUtil.drawUIcInContext(getMContext(), HttpUrl.OSS_Url + info.getBoyUic(), uic_right);
        num_zhishu.setText(info.getRate()+ "%");
        tv_face_style.setText(info.getFace());
        // The same man_rate value goes to two labels and to the first progress bar; for example,
        // 75 shows "75%" twice and sets the bar to 75.
        tv_face_wf.setText(info.getMan_rate() + "%");
        tv_face_num.setText(info.getMan_rate() + "%");
        tv_face_qi.setText(info.getNature());
        tv_face_qi_ai.setText(info.getLove_nature());
        face_progress.setProgress(info.getMan_rate());
        tv_face_style1.setText(info.getMan_face());
        // The second column repeats that pattern with wealth_rate, feeding both labels and
        // face_progress1.
        tv_face_wf1.setText(info.getWealth_rate() + "%");
        tv_face_num1.setText(info.getWealth_rate() + "%");
        tv_face_qi1.setText(info.getMan_nature());
        tv_face_qi_ai1.setText(info.getMan_love_nature());
        face_progress1.setProgress(info.getWealth_rate());
        tv_total_result.setText(info.getAppraisal());
        boyUser.setUid(info.getBoyUid());
        boyUser.setNick(info.getBoyNick());
        // Set last, after uid and nick are stored, so a click can never open a chat with a
        // half-filled user.
        boyMatched = true;
    }

    /**
     * 跳转到聊天页面
     */
    private void turnToChat(UserInfo user) {
        // The numeric uid is turned into a String for the chat call, and finish() removes this
        // screen so Back does not return to it.
        TUIUtils.startMyChat(getActivity(), String.valueOf(user.getUid()), user.getNick());
        finish();
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        int id = v.getId();
        // Both conditions must hold: the button id must match and a match result must already have
        // arrived.
        if (id == R.id.btn_submit && boyMatched) {
           turnToChat(boyUser);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
