/*
 * Shows a new user three questions in one list and sends the answers to the server. initView asks
 * the presenter for the options of the first question. The presenter calls back
 * loadForListSuccess, which adds two fixed two-option questions and hands all three sections to
 * MsgAskAda. On submit, the selections held by the adapter are read back by section position,
 * packed into an id string and two ints, and passed to editUserTwo. editUserTwoSuccess then opens
 * UserHeadAct and closes this screen; the skip button does the same without saving.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.MsgAskInfo;
import com.belbedor.xinl.mvp.presenter.UserTabPresenter;
import com.belbedor.xinl.mvp.view.ada.MsgAskAda;

import java.util.ArrayList;
import java.util.List;

/**
 * 新注册用户认证-Tab
 */
public class UserTabAct extends BaseAct<UserTabPresenter> {

    private TextView btn_submit;
    private RecyclerView mRecyclerView;
    private MsgAskAda mAdapter;
    /**
     * Chosen option id for the marital question; it stays -1 when no option is ever picked, and it
     * is sent as is in that case.
     */
    private int mMarry = -1;
    private int mTogether = -1;
    /**
     * Comma-joined ids picked in the first section; it stays null until a submit finds at least
     * one selection there.
     */
    private String ids;

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_tab;
    }

    @Override
    protected UserTabPresenter createPresenter() {
        return new UserTabPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btn_submit = findViewById(R.id.btn_submit);

        initImmersionBar(false);
        // The adapter has to exist before loadForList runs, because the result of that call is
        // written into mAdapter.
        initListView();

        mPresenter.loadForList();

        setOnClickListener(
                findViewById(R.id.btn_past),
                btn_submit
        );
    }

    private void initListView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new MsgAskAda();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds the sections in the order that submit reads them. Index 0 holds the server options
     * (section id 1001), index 1 holds marital status with option ids 0 and 1, and index 2 holds
     * offline dating with option ids 0 and 1. These option ids are the values sent to the server,
     * so an mMarry of 1 means the second marital option was picked.
     */
    public void loadForListSuccess(List<MsgAskInfo.InnerInfo> mInfo) {
        List<MsgAskInfo> baseList = new ArrayList<>();
        MsgAskInfo temp1 = new MsgAskInfo();
        temp1.setId(1001);
        temp1.setName("你想要在这里获得什么？");
        temp1.setInfoList(mInfo);
        baseList.add(temp1);
        MsgAskInfo temp2 = new MsgAskInfo();
        temp2.setId(2);
        temp2.setName("填写你的婚姻状况，让ta更了解现在的你？");
        List<MsgAskInfo.InnerInfo> innerInfoList1 = new ArrayList<>();
        MsgAskInfo.InnerInfo item1 = new MsgAskInfo.InnerInfo();
        item1.setId(0);
        item1.setName("未婚");
        innerInfoList1.add(item1);
        MsgAskInfo.InnerInfo item2 = new MsgAskInfo.InnerInfo();
        item2.setId(1);
        item2.setName("离异");
        innerInfoList1.add(item2);
        temp2.setInfoList(innerInfoList1);
        baseList.add(temp2);
        MsgAskInfo temp3 = new MsgAskInfo();
        temp3.setId(3);
        temp3.setName("你愿意和心仪的ta线下约会吗？");
        List<MsgAskInfo.InnerInfo> innerInfoList2 = new ArrayList<>();
        MsgAskInfo.InnerInfo item3 = new MsgAskInfo.InnerInfo();
        item3.setId(0);
        item3.setName("不可以");
        innerInfoList2.add(item3);
        MsgAskInfo.InnerInfo item4 = new MsgAskInfo.InnerInfo();
        item4.setId(1);
        item4.setName("可以");
        innerInfoList2.add(item4);
        temp3.setInfoList(innerInfoList2);
        baseList.add(temp3);
        mAdapter.setList(baseList);
    }

    public void editUserTwoSuccess() {
        // Because this screen is finished, pressing back on the next screen does not return to
        // this step.
        startActivityFinish(UserHeadAct.class);
    }

    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        switch (view.getId()) {
            case R.id.btn_past:
                startActivityFinish(UserHeadAct.class);
                break;
            case R.id.btn_submit:
                //你想要在这里获得什么
                StringBuffer sb = new StringBuffer();
                // Reads sections by position, so the order 0, 1, 2 set in loadForListSuccess must
                // stay; tapping submit before the list loads does nothing.
                if (mAdapter.getData().isEmpty()) {
                    break;
                }
                List<MsgAskInfo.InnerInfo> item0 = mAdapter.getData().get(0).getInfoList();
                // Appends each selected id followed by a comma; with ids 4 and 7 selected, sb
                // becomes "4,7,".
                for (int i = 0; i < item0.size(); i++) {
                    if (item0.get(i).isSelect()) {
                        sb.append(item0.get(i).getId());
                        sb.append(",");
                    }
                }
                // Drops the trailing comma, so "4,7," becomes "4,7". When nothing is selected the
                // builder is empty, the check skips a delete at index -1, and ids keeps the value
                // it already held.
                if(!TextUtils.isEmpty(sb)){
                    ids = sb.deleteCharAt(sb.length() - 1).toString();
                }
                //婚姻状况
                List<MsgAskInfo.InnerInfo> item1 = mAdapter.getData().get(1).getInfoList();
                // Single choice: the first selected option wins, and mMarry keeps its earlier
                // value (-1 at first) when none is selected; mTogether below works the same way.
                for (int i = 0; i < item1.size(); i++) {
                    if (item1.get(i).isSelect()) {
                        mMarry = item1.get(i).getId();
                        break;
                    }
                }
                List<MsgAskInfo.InnerInfo> item2 = mAdapter.getData().get(2).getInfoList();
                for (int i = 0; i < item2.size(); i++) {
                    if (item2.get(i).isSelect()) {
                        mTogether = item2.get(i).getId();
                        break;
                    }
                }
                //保存到服务器
                mPresenter.editUserTwo(ids, mMarry, mTogether);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
