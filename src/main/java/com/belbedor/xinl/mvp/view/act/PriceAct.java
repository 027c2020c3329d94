/*
 * Billing settings screen. It shows the user's current and previous video levels with their minute
 * counts, a list of all video levels in two views (a selector and a description list), and HTML
 * rule text. The calls run in a required order: loadUserData leads to loadMeDataSuccess, which
 * stores mLevel and only then asks for loadVideoVip. This is because loadVideoVipSuccess compares
 * each level against mLevel. The rule text is requested separately and fills tv_rule on its own.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.VideoLevelInfo;
import com.belbedor.xinl.mvp.presenter.PricePresenter;
import com.belbedor.xinl.mvp.view.ada.VideoDescAda;
import com.belbedor.xinl.mvp.view.ada.VideoLevelAda;

import java.util.List;

public class PriceAct extends BaseAct<PricePresenter> {

    private TextView tv_current_level;
    private TextView tv_current_time;
    private TextView tv_last_level;
    private TextView tv_last_time;
    private TextView tv_rule;

    private VideoLevelAda mVideoLevelAda;
    private VideoDescAda mVideoDescAda;

    private RecyclerView setRecyclerView;
    private RecyclerView descRecyclerView;

    /**
     * Current level as text, set before the level list is requested and parsed as an integer for
     * each list entry.
     */
    private String mLevel;

    @Override
    protected PricePresenter createPresenter() {
        return new PricePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_price;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_current_level = findViewById(R.id.tv_current_level);
        tv_current_time = findViewById(R.id.tv_current_time);
        tv_last_level = findViewById(R.id.tv_last_level);
        tv_last_time = findViewById(R.id.tv_last_time);
        setRecyclerView = findViewById(R.id.setRecyclerView);
        descRecyclerView = findViewById(R.id.descRecyclerView);
        tv_rule = findViewById(R.id.tv_rule);

        initImmersionBar(false);
        setTitleText("计费设置");

        mVideoLevelAda = new VideoLevelAda();
        setRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        setRecyclerView.setAdapter(mVideoLevelAda);

        mVideoDescAda = new VideoDescAda();
        descRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        descRecyclerView.setAdapter(mVideoDescAda);

        mPresenter.loadUserData();
        mPresenter.loadVideoVipDesc();
    }

    public void loadMeDataSuccess(String level, String time, String last_level, String last_time) {
        mLevel = level;
        tv_current_level.setText("Lv." + level);
        tv_current_time.setText(time + "分钟");
        tv_last_level.setText("Lv." + last_level);
        tv_last_time.setText(last_time + "分钟");

        // Loading the level list is chained here so that mLevel is already set when
        // loadVideoVipSuccess runs.
        mPresenter.loadVideoVip();
    }

    public void loadVideoVipSuccess(List<VideoLevelInfo> list) {
        // The background of the description list depends on whether the entry count is even or
        // odd.
        descRecyclerView.setBackgroundResource(list.size() % 2 == 0 ?
                R.drawable.bg_videotip_hong :
                R.drawable.bg_videotip_hui);

        // The first and last entries are flagged so that the adapters can treat the ends of the
        // list differently.
        list.get(0).setFirst(true);
        list.get(list.size() - 1).setLast(true);
        for (VideoLevelInfo info : list) {
            // level number follows the "Lv." prefix of the name
            int min = Integer.parseInt(info.getName().substring(3, info.getName().length()));
            // Levels up to and including the current one get lock 1, the current level is also
            // selected, and higher levels get lock 0. For example, with mLevel "3" and names Lv.1
            // to Lv.5: Lv.1 and Lv.2 are locked, Lv.3 is locked and selected, and Lv.4 and Lv.5
            // are unlocked.
            if (min < Integer.parseInt(mLevel)) {
                info.setLock(1);
            } else if (min == Integer.parseInt(mLevel)) {
                info.setLock(1);
                info.setSelect(true);
            } else {
                info.setLock(0);
            }
        }
        // Both adapters get the same list, so the flags set above apply to both views.
        mVideoLevelAda.setList(list);
        mVideoDescAda.setList(list);
    }

    public void loadVideoVipDescSuccess(String info) {
        // The rule text comes as HTML and is rendered with Html.fromHtml instead of being shown as
        // raw markup.
        tv_rule.setText(Html.fromHtml(info));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
