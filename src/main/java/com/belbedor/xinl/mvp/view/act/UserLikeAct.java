/*
 * Collects a user's partner preference tags in three fixed categories and saves them one category
 * at a time. loadTabSuccess fills the list. The submit button gathers every selected tag into
 * comma-joined name and id buffers, then saves category 1. editUserStrSuccess carries on with
 * categories 2 and 3, then returns all chosen names to the caller with result code 1102. The
 * buffers are shared fields, so a submit must build them before any save callback reads them.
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
import com.belbedor.xinl.mvp.info.UserLikeInfo;
import com.belbedor.xinl.mvp.presenter.UserLikePresenter;
import com.belbedor.xinl.mvp.view.ada.UserLikeAda;
import com.belbedor.xinl.utils.ToastUtils;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class UserLikeAct extends BaseAct<UserLikePresenter> {
    private RecyclerView mRecyclerView;
    private UserLikeAda mAdapter;
    /**
     * Comma-joined names of every selected tag across all three categories; this is the text
     * handed back to the caller when the chain ends.
     */
    private StringBuffer showStrAll;
    /**
     * Per-category buffers: showStrN holds the selected names and idStrN the matching ids, where N
     * is the category id 1, 2 or 3 set in loadTabSuccess. All of them stay null until the first
     * submit.
     */
    private StringBuffer showStr1;
    private StringBuffer idStr1;
    private StringBuffer showStr2;
    private StringBuffer idStr2;
    private StringBuffer showStr3;
    private StringBuffer idStr3;

    @Override
    protected UserLikePresenter createPresenter() {
        return new UserLikePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_like;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        initListView();
        initImmersionBar(false);
        setTitleText("择偶标准");
        mPresenter.loadXGList();
        setOnClickListener(findViewById(R.id.btn_submit));
    }

    private void initListView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new UserLikeAda();
        mAdapter.setInnerClickListener(new UserLikeAda.InnerClickListener() {
            @Override
            public void onInnerClick(UserLikeInfo info) {
                for (UserLikeInfo.InnerInfo infoLis : info.getInfoList()) {

                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Wraps the three tag lists into categories with ids 1 to 3. onChildClick switches on these
     * ids to pick the buffers, so the two must stay in step. Each category gets a total number of
     * 3.
     */
    public void loadTabSuccess(List<UserLikeInfo.InnerInfo> xgList, List<UserLikeInfo.InnerInfo> txList,
                               List<UserLikeInfo.InnerInfo> tdList) {
        List<UserLikeInfo> mList = new ArrayList<>();
        UserLikeInfo info1 = new UserLikeInfo();
        info1.setId(1);
        info1.setName("TA的性格");
        info1.setTotalNum(3);
        info1.setInfoList(xgList);
        mList.add(info1);
        UserLikeInfo info2 = new UserLikeInfo();
        info2.setId(2);
        info2.setName("TA的体型");
        info2.setTotalNum(3);
        info2.setInfoList(txList);
        mList.add(info2);
        UserLikeInfo info3 = new UserLikeInfo();
        info3.setId(3);
        info3.setName("TA的特点");
        info3.setTotalNum(3);
        info3.setInfoList(tdList);
        mList.add(info3);
        mAdapter.setList(mList);
    }

    /**
     * Moves the save chain forward: needLoad 1 saves category 2 and passes 2, needLoad 2 saves
     * category 3 and passes 3, and any other value closes the screen with result 1102 and the
     * names in extra ShowStr. A category with nothing chosen is still sent, as an empty id string.
     * It reads the buffers from the last submit, so it must not run before one.
     */
    public void editUserStrSuccess(int needLoad) {
        if (needLoad == 1) {
            if (!TextUtils.isEmpty(showStr2)) {
                mPresenter.editUserStr("habitus_tag_ids", idStr2.toString(), 2);
            } else {
                mPresenter.editUserStr("habitus_tag_ids", "", 2);
            }
        } else if (needLoad == 2) {
            if (!TextUtils.isEmpty(showStr3)) {
                mPresenter.editUserStr("characteristic_tag_ids", idStr3.toString(), 3);
            } else {
                mPresenter.editUserStr("characteristic_tag_ids", "", 3);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("ShowStr", showStrAll.toString());
            setResult(1102, intent);
            finish();
        }
    }

    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                // New buffers on every tap, so a second submit never appends to the text of the
                // first.
                showStrAll = new StringBuffer();
                showStr1 = new StringBuffer();
                idStr1 = new StringBuffer();
                showStr2 = new StringBuffer();
                idStr2 = new StringBuffer();
                showStr3 = new StringBuffer();
                idStr3 = new StringBuffer();
                for (UserLikeInfo info : mAdapter.getData()) {
                    for (UserLikeInfo.InnerInfo infoList : info.getInfoList()) {
                        // Only selected tags count. Each one goes into the overall list and into
                        // the buffers of its category id; ids outside 1 to 3 reach only the
                        // overall list.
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
                // Nothing is selected in any category, so it warns and stops before any save. This
                // also keeps the deleteCharAt calls below away from empty buffers.
                if (TextUtils.isEmpty(showStrAll)) {
                    ToastUtils.show(getMContext(), "请选择您的择偶标准");
                    return;
                }
                // Drops the trailing comma. Selecting A (id 4) and B (id 7) in category 1 gives
                // showStrAll "A,B", showStr1 "A,B" and idStr1 "4,7".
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
                // Starts the chain with category 1 and passes 1; editUserStrSuccess goes on from
                // there.
                if (!TextUtils.isEmpty(showStr1)) {
                    mPresenter.editUserStr("her_nature_tag_ids", idStr1.toString(), 1);
                } else {
                    mPresenter.editUserStr("her_nature_tag_ids", "", 1);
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
