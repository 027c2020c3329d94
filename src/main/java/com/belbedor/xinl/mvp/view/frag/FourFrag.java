/*
 * Builds the "me" tab. It loads the logged-in user through FourPresenter and fills the header with
 * nickname, avatar, card-auth badge, ID, four counters and a sex-dependent figure. The user's keys
 * are saved to UserSPUtils, and a hint shows how many of three auth checks are still open. Data
 * reloads in four cases: when the view is created, when the fragment or host activity is shown,
 * and on each UserUpdateEvent. The EventBus subscription is registered in findView and removed in
 * onDestroyView. Clicks go through one handler that opens the matching screen; the VIP and level
 * screens are chosen by the stored login sex.
 */
package com.belbedor.xinl.mvp.view.frag;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.BaseSHFrag;
import com.belbedor.xinl.R;
import com.belbedor.xinl.event.UserUpdateEvent;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.FourPresenter;
import com.belbedor.xinl.mvp.view.act.AuthAct;
import com.belbedor.xinl.mvp.view.act.CoinPayAct;
import com.belbedor.xinl.mvp.view.act.DynamicListAct;
import com.belbedor.xinl.mvp.view.act.EditUserAct;
import com.belbedor.xinl.mvp.view.act.HelpAct;
import com.belbedor.xinl.mvp.view.act.LevelBoyAct;
import com.belbedor.xinl.mvp.view.act.LevelGirlAct;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.MenuAct;
import com.belbedor.xinl.mvp.view.act.MyCareAct;
import com.belbedor.xinl.mvp.view.act.MyPhotoAct;
import com.belbedor.xinl.mvp.view.act.MyWalletAct;
import com.belbedor.xinl.mvp.view.act.RankShAct;
import com.belbedor.xinl.mvp.view.act.ShareAct;
import com.belbedor.xinl.mvp.view.act.TaskAct;
import com.belbedor.xinl.mvp.view.act.UserCenterAct;
import com.belbedor.xinl.mvp.view.act.VipBoyAct;
import com.belbedor.xinl.mvp.view.act.VipGirlAct;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.utils.GlobalUtils;
import com.tencent.qcloud.tuicore.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FourFrag extends BaseSHFrag<MainAct, FourPresenter> implements View.OnClickListener {

    private ImageView iv_uic;
    private ImageView iv_auth;
    private ImageView iv_girl_mei;
    private TextView btn_edit;
    private TextView tv_nick, tv_num_title, tv_num_key, tv_id;
    private View view_num_bg;
    private TextView tv_num1, tv_num2, tv_num3, tv_num4;
    private TextView need_auth_num;

    @Override
    protected FourPresenter createPresenter() {
        return new FourPresenter();
    }

    @Override
    protected void findView(View view) {
        //设置头部View的高度
        View view_bar = view.findViewById(R.id.view_bar);
        ViewGroup.LayoutParams params = view_bar.getLayoutParams();
        // The top spacer gets the status bar's height so the header content starts below the
        // status bar.
        params.height = ImmersionBar.getStatusBarHeight(this);
        view_bar.setLayoutParams(params);

        iv_uic = view.findViewById(R.id.iv_uic);
        iv_auth = view.findViewById(R.id.iv_auth);
        iv_girl_mei = view.findViewById(R.id.iv_girl_mei);

        btn_edit = view.findViewById(R.id.btn_edit);
        tv_nick = view.findViewById(R.id.tv_nick);
        tv_num_title = view.findViewById(R.id.tv_num_title);
        tv_num_key = view.findViewById(R.id.tv_num_key);
        tv_id = view.findViewById(R.id.tv_id);

        view_num_bg = view.findViewById(R.id.view_num_bg);

        tv_num1 = view.findViewById(R.id.tv_num1);
        tv_num2 = view.findViewById(R.id.tv_num2);
        tv_num3 = view.findViewById(R.id.tv_num3);
        tv_num4 = view.findViewById(R.id.tv_num4);
        need_auth_num = view.findViewById(R.id.need_auth_num);
        //注册广播
        EventBus.getDefault().register(this);
        mPresenter.loadUserData();
        btn_edit.setOnClickListener(this);
        view.findViewById(R.id.btn_ucenter).setOnClickListener(this);
        view.findViewById(R.id.btn_rank).setOnClickListener(this);
        view.findViewById(R.id.btn_comment).setOnClickListener(this);
        view.findViewById(R.id.btn_care).setOnClickListener(this);
        view.findViewById(R.id.btn_dynamic).setOnClickListener(this);
        view.findViewById(R.id.iv_share).setOnClickListener(this);
        view.findViewById(R.id.iv_vip).setOnClickListener(this);
        view.findViewById(R.id.iv_coin).setOnClickListener(this);
        view.findViewById(R.id.iv_money).setOnClickListener(this);
        view.findViewById(R.id.btn_task).setOnClickListener(this);
        view.findViewById(R.id.btn_auth).setOnClickListener(this);
        view.findViewById(R.id.btn_photo).setOnClickListener(this);
        view.findViewById(R.id.btn_level).setOnClickListener(this);
        view.findViewById(R.id.btn_help).setOnClickListener(this);
        view.findViewById(R.id.btn_menu).setOnClickListener(this);
    }

    public void loadMeDataSuccess(UserInfo info) {
        // The own key is always stored. The parent key is stored only when it is above 0, so a 0
        // leaves any earlier stored value in place.
        UserSPUtils.updateLoginMKey(String.valueOf(info.getMeKey()));
        if(info.getParentKey() > 0){
            UserSPUtils.updateLoginPKey(String.valueOf(info.getParentKey()));
        }
        tv_nick.setText(info.getNick());
        iv_auth.setImageResource(info.getIsCardAuth() == 1 ? R.drawable.auth_ok : R.drawable.auth_no);
        GlideUtil.drawUIcInContext(getMContext(), HttpUrl.OSS_Url + info.getUic(), iv_uic);
        //是否是女生
        boolean isGirl = GlobalUtils.isGirl(UserSPUtils.getLoginSex());
        if (isGirl) {
            view_num_bg.setBackgroundResource(R.drawable.bg_radius10_girl);
            tv_num_title.setTextColor(getColorById(R.color.me_girl));
            tv_num_key.setTextColor(getColorById(R.color.me_girl));
            iv_girl_mei.setVisibility(View.VISIBLE);
            tv_num_title.setText("魅力值");
            tv_num_key.setText(info.getMei());
        } else {
            view_num_bg.setBackgroundResource(R.drawable.bg_radius10_boy);
            tv_num_title.setTextColor(getColorById(R.color.me_boy));
            tv_num_key.setTextColor(getColorById(R.color.me_boy));
            iv_girl_mei.setVisibility(View.GONE);
            tv_num_title.setText("等级");
            tv_num_key.setText(String.valueOf(info.getLevel()));
        }
        tv_id.setText("ID " + info.getUid());
        tv_num1.setText(String.valueOf(info.getGuard_num()));
        tv_num2.setText(String.valueOf(info.getComment_num()));
        tv_num3.setText(String.valueOf(info.getFollow_num()));
        tv_num4.setText(String.valueOf(info.getLife_num()));
        //统计未完成的认证项
        LogUtil.d(own + info.getIsHeadAuth() + "_" + info.getIsCardAuth() + "_" + info.getIsPhoneAuth());
        // Each of the three auth flags that equals 0 adds one; any other value counts as done. For
        // example, head 1, card 0 and phone 0 give 2, so the hint reads "2项认证未完成".
        int num = (info.getIsHeadAuth() == 0 ? 1 : 0) +
                (info.getIsCardAuth() == 0 ? 1 : 0) +
                (info.getIsPhoneAuth() == 0 ? 1 : 0);

        // The hint is hidden and its text cleared only when all three checks are done.
        if (num > 0) {
            need_auth_num.setText(num + "项认证未完成");
            need_auth_num.setVisibility(View.VISIBLE);
        } else {
            need_auth_num.setText(null);
            need_auth_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps that DoubleClickHelper reports as a double click are ignored for
        // every button.
        if (DoubleClickHelper.isOnDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_vip:
                if (GlobalUtils.isGirl(UserSPUtils.getLoginSex())) {
                    startActivity(VipGirlAct.class);
                } else {
                    startActivity(VipBoyAct.class);
                }
                break;
            case R.id.iv_coin:
                startActivity(CoinPayAct.class);
                break;
            case R.id.iv_money:
                startActivity(MyWalletAct.class);
                break;
            case R.id.btn_task:
                // The task screen is started through the host activity's callback-based
                // startActivityForResult, and a result code of 1001 makes MainAct switch to chat.
                getAttachActivity().startActivityForResult(TaskAct.class, new BaseAct.ActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == 1001) {
                            getAttachActivity().gotoChat();
                        }
                    }
                });
                break;
            case R.id.btn_care:
                startActivity(MyCareAct.class);
                break;
            case R.id.btn_dynamic:
                // The dynamic list, user centre and ranking screens all receive the logged-in uid
                // from UserSPUtils.
                DynamicListAct.toThis(getAttachActivity(), UserSPUtils.getLoginUid());
                break;
            case R.id.iv_share:
                startActivity(ShareAct.class);
                break;
            case R.id.btn_ucenter:
                UserCenterAct.toThis(getAttachActivity(), UserSPUtils.getLoginUid());
                break;
            case R.id.btn_edit:
                startActivity(EditUserAct.class);
                break;
            case R.id.btn_rank:
                RankShAct.toThis(getAttachActivity(), UserSPUtils.getLoginUid());
                break;
            case R.id.btn_auth:
                startActivity(AuthAct.class);
                break;
            case R.id.btn_photo:
                startActivity(MyPhotoAct.class);
                break;
            case R.id.btn_level:
                if (GlobalUtils.isGirl(UserSPUtils.getLoginSex())) {
                    startActivity(LevelGirlAct.class);
                } else {
                    startActivity(LevelBoyAct.class);
                }

                break;
            case R.id.btn_help:
                startActivity(HelpAct.class);
                break;
            case R.id.btn_menu:
                startActivity(MenuAct.class);
                break;
        }
    }

    /**
     * @param event 用户信息修改成功广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userUpdateEvent(UserUpdateEvent event) {
        // A null event is ignored, and any non-null event reloads the user data whatever it
        // contains.
        if (event == null) {
            return;
        }
        mPresenter.loadUserData();
    }

    //fragment显示时
    @Override
    protected void onFragShow() {
        // Reloading whenever the fragment becomes visible keeps the counters and auth hint current
        // after returning from other screens.
        super.onFragShow();
        mPresenter.loadUserData();
    }

    @Override
    protected void onActShow() {
        super.onActShow();
        mPresenter.loadUserData();
    }

    @Override
    public void onDestroyView() {
        // The subscription is removed before the view is destroyed, so no UserUpdateEvent reaches
        // this fragment after its views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected int loadRootView() {
        return R.layout.frag_four;
    }

}
