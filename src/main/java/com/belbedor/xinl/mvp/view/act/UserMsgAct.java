/*
 * Profile setup screen that collects sex, nickname, birthday and an optional code, then submits
 * them through the presenter. On start it asks OpenInstall for the install parameters and fills
 * the code field from their key. createNickSuccess can fill in the nickname, a date picker built
 * on first use fills the birthday, and editUserSuccess moves on to UserTabAct.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.InstallBindInfo;
import com.belbedor.xinl.mvp.presenter.UserMsgPresenter;
import com.belbedor.xinl.pop.MyTimePickerPopup;
import com.belbedor.xinl.utils.JSONUtil;
import com.belbedor.xinl.utils.TimeUtils;
import com.belbedor.xinl.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopupext.listener.TimePickerListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.Calendar;
import java.util.Date;

public class UserMsgAct extends BaseAct<UserMsgPresenter> {

    private EditText ev_code;
    private EditText ev_nick;
    private TextView ev_day;
    private ImageView iv_bog;
    private ImageView iv_girl;
    private TextView btn_submit;
    /**
     * 1 while the boy image is selected and 0 for the girl image. It starts at 1 and is sent as is
     * to editUser.
     */
    private int mSex = 1;
    private BasePopupView timeBasePopup;
    private MyTimePickerPopup timePickerPopup;
    /**
     * Both calendars start at the current time. showTimePopup shifts them once to make the upper
     * (cal) and lower (cal1) bounds of the picker.
     */
    private Calendar cal = Calendar.getInstance();
    private Calendar cal1 = Calendar.getInstance();
    /**
     * Key parsed from the install data; used only to fill ev_code.
     */
    private String bindKey;

    @Override
    protected UserMsgPresenter createPresenter() {
        return new UserMsgPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_msg;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iv_bog = findViewById(R.id.iv_bog);
        iv_girl = findViewById(R.id.iv_girl);
        ev_day = findViewById(R.id.ev_day);
        ev_nick = findViewById(R.id.ev_nick);
        ev_code = findViewById(R.id.ev_code);
        btn_submit = findViewById(R.id.btn_submit);
        initImmersionBar(false);
        loadInstallBind();
        setOnClickListener(iv_bog, iv_girl, findViewById(R.id.btn_change), ev_day, btn_submit);
    }

    private void showTimePopup() {
        // The popup is built on first use and reused after that. The year shifts sit inside this
        // check because running them again would move the range back each time the picker opens.
        if (timePickerPopup == null) {
            // The range runs from 100 years ago to 18 years ago and defaults to the later end. For
            // a current year Y, the earliest pick falls in Y-100 and the latest and default in
            // Y-18.
            cal1.add(Calendar.YEAR, -100);
            cal.add(Calendar.YEAR, -18);
            timePickerPopup = new MyTimePickerPopup(this)
                    .setShowLabel(true)
                    .setDateRange(cal1, cal)
                    .setDefaultDate(cal)
                    .setTimePickerListener(new TimePickerListener() {
                        @Override
                        public void onTimeConfirm(Date date, View view) {
                            // Only confirmed dates reach the field, as text from
                            // TimeUtils.DataToString; onTimeChanged ignores scrolling.
                            String selectTime = TimeUtils.DataToString(date);
                            ev_day.setText(selectTime);
                        }

                        @Override
                        public void onTimeChanged(Date date) {

                        }
                    });
            timeBasePopup = new XPopup.Builder(this).asCustom(timePickerPopup);
        }
        timeBasePopup.show();
    }

    private void loadInstallBind() {
        Log.e(own, "Install-Data: loadInstallBind");
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                // The install data is parsed as JSON into InstallBindInfo. When it is empty,
                // nothing is filled in and only log lines are written.
                String data = appData.getData();
                if (!TextUtils.isEmpty(data)) {
                    Log.e(own, "Install-Data: " + data);
                    LogUtil.d(own + "Install-Data: " + data);
                    InstallBindInfo bindInfo = JSONUtil.fromJson(data, InstallBindInfo.class);
                    bindKey = bindInfo.getKey();
                    // The code field is overwritten only when the parsed key has text.
                    if (!TextUtils.isEmpty(bindKey)) {
                        ev_code.setText(bindKey);
                    }
                } else {
                    Log.e(own, "Install-Data is null!");
                    LogUtil.e(own + "Install-Data is null!");
                }
            }
        });
    }

    public void createNickSuccess(String nick) {
        ev_nick.setText(nick);
    }

    public void editUserSuccess() {
        startActivityFinish(UserTabAct.class);
    }

    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        switch (view.getId()) {
            case R.id.iv_bog:
                // Each image reacts only while the other one is selected, so tapping the current
                // choice changes nothing.
                if (mSex == 0) {
                    iv_bog.setImageResource(R.drawable.login_boy_ok);
                    iv_girl.setImageResource(R.drawable.login_girl_no);
                    mSex = 1;
                }
                break;
            case R.id.iv_girl:
                if (mSex == 1) {
                    iv_bog.setImageResource(R.drawable.login_boy_no);
                    iv_girl.setImageResource(R.drawable.login_girl_ok);
                    mSex = 0;
                }
                break;
            case R.id.btn_change:
                mPresenter.createNick();
                break;
            case R.id.ev_day:
                showTimePopup();
                break;
            case R.id.btn_submit:
                // Nickname and birthday are required, but the code may stay empty. Nickname and
                // code are trimmed; the birthday text is sent exactly as shown.
                if (TextUtils.isEmpty(ev_nick.getText())) {
                    ToastUtils.show(getMContext(), "昵称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(ev_day.getText())) {
                    ToastUtils.show(getMContext(), "生日不能为空");
                    return;
                }
                mPresenter.editUser(mSex, ev_nick.getText().toString().trim(), ev_day.getText().toString(),
                        ev_code.getText().toString().trim());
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
