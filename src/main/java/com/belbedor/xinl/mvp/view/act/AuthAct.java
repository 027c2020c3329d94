/*
 * Verification overview for head photo, identity card and phone. On every onResume it shows
 * loading and asks AuthPresenter to load user data. loadMeDataSuccess then stores the UserInfo,
 * sets icons and status texts and hides loading. Taps on the three entries are ignored until that
 * data arrives, and also while an item is pending or done. Otherwise they open AuthHeadAct,
 * AuthCardAct or AuthTelAct. Coming back from those screens runs onResume again, which refreshes
 * the statuses.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.AuthPresenter;
import com.belbedor.xinl.utils.SpanStringUtils;
import com.tencent.qcloud.tuicore.util.LogUtil;

public class AuthAct extends BaseAct<AuthPresenter> {
    private TextView tv_head_state, tv_card_state, tv_phone_state, tv_question;
    private ImageView iv_head, iv_card, iv_phone;
    private UserInfo mUserInfo;

    @Override
    protected AuthPresenter createPresenter() {
        return new AuthPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iv_head = findViewById(R.id.iv_head);
        iv_card = findViewById(R.id.iv_card);
        iv_phone = findViewById(R.id.iv_phone);
        tv_head_state = findViewById(R.id.tv_head_state);
        tv_card_state = findViewById(R.id.tv_card_state);
        tv_phone_state = findViewById(R.id.tv_phone_state);
        tv_question = findViewById(R.id.tv_question);
        initImmersionBar(false);
        setTitleText("我的认证");
        tv_question.append("如有疑问可查看 ");
        // Colours characters 0 to 4 of "认证问题", its full four-character length, with app_bg. It is
        // then appended after the plain prefix.
        SpannableString span_question= SpanStringUtils.setTextColor("认证问题", 0, 4, getColorById(R.color.app_bg));
        tv_question.append(span_question);
        setOnClickListener(findViewById(R.id.btn_head),
                findViewById(R.id.btn_card),
                findViewById(R.id.btn_phone), tv_question);
    }

    public void loadMeDataSuccess(UserInfo user_auth) {
        this.mUserInfo = user_auth;
        // Icons use the IsHeadAuth, IsCardAuth and IsPhoneAuth flags, where 1 picks the lit
        // drawable. The status texts below read other fields with their own codes.
        iv_head.setImageResource(user_auth.getIsHeadAuth() == 1 ? R.drawable.auth_head_l : R.drawable.auth_head);
        iv_card.setImageResource(mUserInfo.getIsCardAuth() == 1 ? R.drawable.auth_card_l : R.drawable.auth_card);
        iv_phone.setImageResource(mUserInfo.getIsPhoneAuth() == 1 ? R.drawable.auth_phone_l : R.drawable.auth_phone);
        // Face status codes are 1 pending, 2 verified and anything else incomplete.
        tv_head_state.setText(mUserInfo.getUser_face_img_auth() == 1 ? "审核中" :
                (mUserInfo.getUser_face_img_auth() == 2 ? "已认证" : "未完成"));
        // Card codes differ from face codes: 0 pending, 1 verified, any other value incomplete.
        // For example, 2 shows 未完成 and lets the card entry open.
        tv_card_state.setText(mUserInfo.getUser_auth() != 0 ?
                (mUserInfo.getUser_auth() == 1 ? "已认证" : "未完成") : "审核中");

        tv_phone_state.setText(mUserInfo.getIsPhoneAuth() == 1 ? "已认证" : "未完成");

        hideLoading();
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);

        Class clazz = null;
        switch (v.getId()) {
            case R.id.btn_head:
                if (mUserInfo == null) return;
                // Re-submission is blocked while the face check is pending (1) or verified (2),
                // the same codes as the status text.
                if (mUserInfo.getUser_face_img_auth() == 1 || mUserInfo.getUser_face_img_auth() == 2) return;
                clazz = AuthHeadAct.class;
                startActivity(clazz);
                break;
            case R.id.btn_card:
                if (mUserInfo == null) return;
                // Card entry is blocked for 0 (pending) and 1 (verified), mirroring the card
                // status text.
                if (mUserInfo.getUser_auth() == 0 || mUserInfo.getUser_auth() == 1) return;
                clazz = AuthCardAct.class;
                startActivity(clazz);
                break;
            case R.id.tv_question:
                CommonWebAct.toThis(getActivity(), "认证问题", HttpUrl.H5_Url_Auth);
                break;
            case R.id.btn_phone:
                if (mUserInfo == null) return;
                if (mUserInfo.getIsPhoneAuth() == 1) return;
                clazz = AuthTelAct.class;
                startActivity(clazz);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(own + "onResume!");
        // Reloads on every resume, so a status changed by a sub-screen shows once it finishes.
        showLoading();
        mPresenter.loadUserData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_auth;
    }
}
