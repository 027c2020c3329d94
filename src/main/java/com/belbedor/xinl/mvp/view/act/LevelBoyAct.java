/*
 * Shows the signed-in user's level page: the avatar is drawn from the stored login image, then
 * levelCenter is requested and its reply arrives in levelCenterSuccess, which fills the level and
 * score texts, the progress bubble and the four-column grid from arr1. The rule button opens the
 * level rules web page and the submit button goes to CoinPayAct through startActivityFinish.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.info.LevelCenterInfo;
import com.belbedor.xinl.mvp.presenter.LevelBoyPresenter;
import com.belbedor.xinl.mvp.view.ada.LevelAda;
import com.belbedor.xinl.widget.BubbleProgressView;

public class LevelBoyAct extends BaseAct<LevelBoyPresenter> {

    private LevelAda mLevelAda;
    private ImageView iv_uic;
    private TextView tv_level, tv_current_num, tv_next_num, title_way_tip;
    private BubbleProgressView mBubbleProgressView;
    private RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_level_boy;
    }


    @Override
    protected LevelBoyPresenter createPresenter() {
        return new LevelBoyPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iv_uic = findViewById(R.id.iv_uic);
        tv_level = findViewById(R.id.tv_level);
        tv_current_num = findViewById(R.id.tv_current_num);
        tv_next_num = findViewById(R.id.tv_next_num);
        title_way_tip = findViewById(R.id.title_way_tip);
        mBubbleProgressView = findViewById(R.id.mBubbleProgressView);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        initImmersionBar(false);
        setTitleText("我的等级");
        GlideUtil.drawUIcInContext(getMContext(), UserSPUtils.getLoginUic(), iv_uic);

        mLevelAda = new LevelAda();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getMContext(), 4));
        mRecyclerView.setAdapter(mLevelAda);

        mPresenter.levelCenter();

        setOnClickListener(findViewById(R.id.btn_rule), findViewById(R.id.btn_submit));
    }

    /**
     * Runs once levelCenter replies; user_res is read several times here, so the reply must carry
     * it.
     */
    public void levelCenterSuccess(LevelCenterInfo info) {
        tv_level.setText("等级 " + info.getUser_res().getLevel());
        tv_current_num.setText("当前成长值:  " + info.getUser_res().getScore());
        tv_next_num.setText("据下一级：" + info.getUser_res().getNext_score());
        // The float cast makes this a fractional ratio, so a score of 300 toward a next score of
        // 1000 gives 0.3 rather than the 0 of whole-number division.
        float progress = info.getUser_res().getScore()/(float) info.getUser_res().getNext_score();
        mBubbleProgressView.setProgressWithAnim(progress);

        // Only arr1 is listed on this screen; any other list in the reply is not shown.
        mLevelAda.setList(info.getArr1());
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        switch (v.getId()) {
            case R.id.btn_rule://等级规则
                CommonWebAct.toThis(getActivity(), "等级规则", HttpUrl.H5_Url_Level);
                break;
            case R.id.btn_submit://去充值
                startActivityFinish(CoinPayAct.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
