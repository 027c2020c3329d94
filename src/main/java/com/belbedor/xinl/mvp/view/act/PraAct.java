/*
 * Privacy settings screen with two switches: whether the city is shown and whether online status
 * is shown. The presenter's loadUserData fills mUserInfo through loadMeDataSuccess. A tap sends
 * only the toggled field to updatePrv, and the other field is sent as null. When the update
 * succeeds, updatePrvSuccess flips the same field locally rather than reloading the user. A flag
 * value of 1 is displayed as "关" with icon_check_no, and any other value as "开" with
 * icon_check_ok.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.PraPresenter;
import com.belbedor.xinl.utils.ToastUtils;

public class PraAct extends BaseAct<PraPresenter> {

    private ImageView iv_check_city;
    private ImageView iv_check_online;
    private TextView tv_check_city;
    private TextView tv_check_online;

    /**
     * Holds the last loaded state; clicks before loadMeDataSuccess has run are ignored.
     */
    private UserInfo mUserInfo;

    @Override
    protected PraPresenter createPresenter() {
        return new PraPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_private;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_check_city = findViewById(R.id.tv_check_city);
        tv_check_online = findViewById(R.id.tv_check_online);
        iv_check_city = findViewById(R.id.iv_check_city);
        iv_check_online = findViewById(R.id.iv_check_online);

        initImmersionBar(false);
        setTitleText("隐私设置");

        mPresenter.loadUserData();
        setOnClickListener(findViewById(R.id.btn_city), findViewById(R.id.btn_online));
    }

    /**
     * Keeps the whole UserInfo, because later taps and success callbacks read and flip its flags.
     */
    public void loadMeDataSuccess(UserInfo info) {
        mUserInfo = info;
        tv_check_city.setText(info.getIs_show_adress() == 1 ? "关" : "开");
        tv_check_online.setText(mUserInfo.getIs_show_online() == 1 ? "关" : "开");
        iv_check_city.setImageResource(mUserInfo.getIs_show_adress() == 1 ?
                R.drawable.icon_check_no :
                R.drawable.icon_check_ok);
        iv_check_online.setImageResource(mUserInfo.getIs_show_online() == 1 ?
                R.drawable.icon_check_no :
                R.drawable.icon_check_ok);

    }

    /**
     * The non-empty argument shows which field the request changed, and only that field is flipped
     * and redrawn. For example, a city flag of 1 makes the tap send "0"; on success the flag
     * becomes 0 and the label changes to "开".
     */
    public void updatePrvSuccess(String is_show_adress, String is_show_online) {
        ToastUtils.show(getMContext(), R.string.do_success);

        // mUserInfo is not null here, because onChildClick only sends updates after it has been
        // loaded.
        if (!TextUtils.isEmpty(is_show_adress)) {
            mUserInfo.setIs_show_adress(mUserInfo.getIs_show_adress() == 1 ? 0 : 1);
            tv_check_city.setText(mUserInfo.getIs_show_adress() == 1 ? "关" : "开");
            iv_check_city.setImageResource(mUserInfo.getIs_show_adress() == 1 ?
                    R.drawable.icon_check_no :
                    R.drawable.icon_check_ok);
        }

        if (!TextUtils.isEmpty(is_show_online)) {
            mUserInfo.setIs_show_online(mUserInfo.getIs_show_online() == 1 ? 0 : 1);
            tv_check_online.setText(mUserInfo.getIs_show_online() == 1 ? "关" : "开");
            iv_check_online.setImageResource(mUserInfo.getIs_show_online() == 1 ?
                    R.drawable.icon_check_no :
                    R.drawable.icon_check_ok);
        }
    }

    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        int id = view.getId();
        if (mUserInfo == null) {
            return;
        }
        switch (id) {
            case R.id.btn_city:
                // The value sent is the opposite of the current flag: 1 gives "0", and anything
                // else gives "1". The null second argument leaves online status unchanged.
                mPresenter.updatePrv(String.valueOf(mUserInfo.getIs_show_adress() == 1 ? 0 : 1), null);
                break;
            case R.id.btn_online:
                // Same toggle for online status, with the city argument set to null.
                mPresenter.updatePrv(null, String.valueOf(mUserInfo.getIs_show_online() == 1 ? 0 : 1));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
