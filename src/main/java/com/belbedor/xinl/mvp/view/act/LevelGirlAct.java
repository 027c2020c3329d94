/*
 * Shows the charm level page with two tabs whose selection is held in mType. levelCenter is
 * requested at start; levelCenterSuccess keeps the reply in mLevelCenterInfo, shows the charm
 * score and calls updateStyle. updateStyle bolds and colors the selected tab, then lists arr for
 * the left tab or arr1 for the right, with a count of gained and missing privileges. Tab taps
 * change mType and call updateStyle, which can happen before any reply arrives.
 */
package com.belbedor.xinl.mvp.view.act;

import android.graphics.Typeface;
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
import com.belbedor.xinl.mvp.info.LevelInfo;
import com.belbedor.xinl.mvp.presenter.LevelGirlPresenter;
import com.belbedor.xinl.mvp.view.ada.LevelAda;

public class LevelGirlAct extends BaseAct<LevelGirlPresenter> {

    private LevelAda mLevelAda;
    private ImageView iv_uic;
    private TextView tv_mei;
    private TextView tv_total, btn_left, btn_right;
    private RecyclerView mRecyclerView;
    //当前选中的标签（1：左侧  2：右侧）
    private int mType = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.act_level_girl;
    }

    @Override
    protected LevelGirlPresenter createPresenter() {
        return new LevelGirlPresenter();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        iv_uic = findViewById(R.id.iv_uic);
        tv_mei = findViewById(R.id.tv_mei);
        tv_total = findViewById(R.id.tv_total);
        btn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        initImmersionBar(false);
        setTitleText("我的等级");
        GlideUtil.drawUIcInContext(getMContext(), UserSPUtils.getLoginUic(), iv_uic);

        // One adapter serves both tabs; updateStyle swaps its list whenever the selected tab
        // changes.
        mLevelAda = new LevelAda();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getMContext(), 4));
        mRecyclerView.setAdapter(mLevelAda);

        mPresenter.levelCenter();

        setOnClickListener(findViewById(R.id.btn_rule),
                btn_left,
                btn_right,
                findViewById(R.id.btn_submit));
    }


    /**
     * Styling is applied first so a tab tap still shows before the data exists; the list and
     * totals need mLevelCenterInfo and are skipped until it is set.
     */
    private void updateStyle() {
        btn_left.setTypeface(mType == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        btn_right.setTypeface(mType == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        btn_left.setTextColor(getColorById(mType == 1 ? R.color.text_color_222 : R.color.text_color_low));
        btn_right.setTextColor(getColorById(mType == 2 ? R.color.text_color_222 : R.color.text_color_low));
        //数据尚未加载
        if (mLevelCenterInfo == null) return;
        if (mType == 2) {
            int number = 0;
            // Entries with auth equal to 1 count as gained and the rest as missing, so five
            // entries with three at 1 give 3 gained and 2 missing.
            for (LevelInfo info : mLevelCenterInfo.getArr1()) {
                if (info.getAuth() == 1) {
                    number += 1;
                }
            }
            tv_total.setText("我的特权（已获取" + number + "个，未获取" + (mLevelCenterInfo.getArr1().size() - number) + "个）");
            mLevelAda.setList(mLevelCenterInfo.getArr1());
        } else {
            int number = 0;
            for (LevelInfo info : mLevelCenterInfo.getArr()) {
                if (info.getAuth() == 1) {
                    number += 1;
                }
            }
            tv_total.setText("我的特权（已获取" + number + "个，未获取" + (mLevelCenterInfo.getArr().size() - number) + "个）");
            mLevelAda.setList(mLevelCenterInfo.getArr());
        }
    }

    /**
     * Null until the first reply; keeping it lets tab switches rebuild the list from the same
     * reply without another request.
     */
    private LevelCenterInfo mLevelCenterInfo;

    public void levelCenterSuccess(LevelCenterInfo info) {
        mLevelCenterInfo = info;
        tv_mei.setText("魅力值：" + mLevelCenterInfo.getUser_res().getScore());
        updateStyle();
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        switch (v.getId()) {
            case R.id.btn_rule://等级规则
                CommonWebAct.toThis(getActivity(), "等级规则", HttpUrl.H5_Url_Level);
                break;
            case R.id.btn_left:
                // updateStyle runs only on a real change, so tapping the already selected tab does
                // nothing.
                if (mType != 1) {
                    mType = 1;
                    updateStyle();
                }
                break;
            case R.id.btn_right:
                if (mType != 2) {
                    mType = 2;
                    updateStyle();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
