/*
 * Lets the user pick hobby tags in three fixed categories and stores each category with its own
 * presenter call, in sequence. loadTabSuccess puts the categories into the list. Submit collects
 * the selected tags into comma-joined name and id buffers and saves category 1. editUserStrSuccess
 * then saves categories 2 and 3 in turn and finally closes the screen with result code 1103 and
 * all chosen names. The buffer fields link submit to the callbacks, so they are only valid after a
 * submit has run.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.UserLoveInfo;
import com.belbedor.xinl.mvp.presenter.UserLovePresenter;
import com.belbedor.xinl.mvp.view.ada.UserLoveAda;
import com.belbedor.xinl.utils.ToastUtils;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class UserLoveAct extends BaseAct<UserLovePresenter> {
    private RecyclerView mRecyclerView;
    private UserLoveAda mAdapter;
    /**
     * All selected tag names from every category, comma-joined; returned in extra ShowStr at the
     * end.
     */
    private StringBuffer showStrAll;
    /**
     * Name and id buffers for each category id 1, 2 and 3. They are null before the first submit
     * and rebuilt on each one.
     */
    private StringBuffer showStr1;
    private StringBuffer idStr1;
    private StringBuffer showStr2;
    private StringBuffer idStr2;
    private StringBuffer showStr3;
    private StringBuffer idStr3;

    @Override
    protected UserLovePresenter createPresenter() {
        return new UserLovePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_love;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        initListView();
        initImmersionBar(false);
        setTitleText("兴趣爱好");
        mPresenter.loadYDList();
        setOnClickListener(findViewById(R.id.btn_submit));
    }

    private void initListView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new UserLoveAda();
        mAdapter.setInnerClickListener(new UserLoveAda.InnerClickListener() {
            @Override
            public void onInnerClick(UserLoveInfo info) {
                for (UserLoveInfo.InnerInfo infoLis : info.getInfoList()) {

                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds categories 1 to 3 from the three lists, each with a total number of 5. The ids must
     * match the cases in onChildClick, or selected tags will reach only the overall list.
     */
    public void loadTabSuccess(List<UserLoveInfo.InnerInfo> ydList, List<UserLoveInfo.InnerInfo> swList,
                               List<UserLoveInfo.InnerInfo> ahList) {
        List<UserLoveInfo> mList = new ArrayList<>();
        UserLoveInfo info1 = new UserLoveInfo();
        info1.setId(1);
        info1.setName("我喜欢的运动");
        info1.setTotalNum(5);
        info1.setInfoList(ydList);
        mList.add(info1);
        UserLoveInfo info2 = new UserLoveInfo();
        info2.setId(2);
        info2.setName("我喜欢的食物");
        info2.setTotalNum(5);
        info2.setInfoList(swList);
        mList.add(info2);
        UserLoveInfo info3 = new UserLoveInfo();
        info3.setId(3);
        info3.setName("业余爱好");
        info3.setTotalNum(5);
        info3.setInfoList(ahList);
        mList.add(info3);
        mAdapter.setList(mList);
    }

    /**
     * Continues the save sequence: 1 leads to food_tag_ids with 2, 2 leads to hobby_tag_ids with
     * 3, and anything else returns result 1103 and finishes. An empty category is sent as an empty
     * string rather than skipped. It depends on the buffers filled by submit.
     */
    public void editUserStrSuccess(int needLoad) {
        if (needLoad == 1) {
            if (!TextUtils.isEmpty(showStr2)) {
                mPresenter.editUserStr("food_tag_ids", idStr2.toString(), 2);
            } else {
                mPresenter.editUserStr("food_tag_ids", "", 2);
            }
        } else if (needLoad == 2) {
            if (!TextUtils.isEmpty(showStr3)) {
                mPresenter.editUserStr("hobby_tag_ids", idStr3.toString(), 3);
            } else {
                mPresenter.editUserStr("hobby_tag_ids", "", 3);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("ShowStr", showStrAll.toString());
            setResult(1103, intent);
            finish();
        }
    }

    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                // Recreated on each tap so that earlier selections never leak into a new submit.
                showStrAll = new StringBuffer();
                showStr1 = new StringBuffer();
                idStr1 = new StringBuffer();
                showStr2 = new StringBuffer();
                idStr2 = new StringBuffer();
                showStr3 = new StringBuffer();
                idStr3 = new StringBuffer();
                for (UserLoveInfo info : mAdapter.getData()) {
                    for (UserLoveInfo.InnerInfo infoList : info.getInfoList()) {
                        // Each selected tag is added to the overall text and to the buffers of its
                        // category id; unselected tags are skipped.
                        if (infoList.isSelect()) {
                            showStrAll.append(infoList.getName()).append(",");
                            switch (info.getId()) {
                                case 1:
                                    showStr1.append(infoList.getName()).append(",");
                                    idStr1.append(infoList.getId()).append(",");
                                    break;
                                case 2:
                                    showStr2.append(infoList.getName()).append(",");
                                    idStr2.append(infoList.getId()).append(",");
                                    break;
                                case 3:
                                    showStr3.append(infoList.getName()).append(",");
                                    idStr3.append(infoList.getId()).append(",");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                // No tag is chosen anywhere: it shows a hint and returns before trimming, since
                // deleteCharAt on an empty buffer would throw.
                if (TextUtils.isEmpty(showStrAll)) {
                    ToastUtils.show(getMContext(), "请选择您的兴趣爱好");
                    return;
                }
                // Removes the final comma. Tags X (id 2) and Y (id 9) under category 3 give
                // showStr3 "X,Y" and idStr3 "2,9".
                showStrAll.deleteCharAt(showStrAll.length() - 1);
                if (!TextUtils.isEmpty(showStr1)) {
                    showStr1.deleteCharAt(showStr1.length() - 1);
                    idStr1.deleteCharAt(idStr1.length() - 1);
                    LogUtil.d(own + "IdStr1: " + idStr1 + showStr1);
                }
                if (!TextUtils.isEmpty(showStr2)) {
                    showStr2.deleteCharAt(showStr2.length() - 1);
                    idStr2.deleteCharAt(idStr2.length() - 1);
                    LogUtil.d(own + "IdStr2: " + idStr2 + showStr2);
                }
                if (!TextUtils.isEmpty(showStr3)) {
                    showStr3.deleteCharAt(showStr3.length() - 1);
                    idStr3.deleteCharAt(idStr3.length() - 1);
                    LogUtil.d(own + "IdStr3: " + idStr3 + showStr3);
                }
                // First step of the chain, motion_tag_ids with 1; the rest follows in
                // editUserStrSuccess.
                if (!TextUtils.isEmpty(showStr1)) {
                    mPresenter.editUserStr("motion_tag_ids", idStr1.toString(), 1);
                } else {
                    mPresenter.editUserStr("motion_tag_ids", "", 1);
                }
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
