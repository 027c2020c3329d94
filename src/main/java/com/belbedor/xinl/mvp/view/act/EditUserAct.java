/*
 * Shows the user's profile and lets each field be changed through a popup picker, a text input, a
 * child screen or a photo picker. initView binds the views, fills the fixed option lists, asks the
 * presenter for the profile and the hope-tag list, and routes row taps to onChildClick. Each
 * picker is built on first use and then reused. It sends its choice to the presenter as a key plus
 * a string value, and the public success methods write the saved value back into the matching
 * view. Choice fields travel as list positions, so the order of each option list in
 * initDefaultData fixes which label a stored number shows. An EditFinishEvent from the event bus
 * reloads the whole profile.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.event.EditFinishEvent;
import com.belbedor.xinl.event.UserUpdateEvent;
import com.belbedor.xinl.glide.GlideEngine;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.info.MsgAskInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.info.UserLikeInfo;
import com.belbedor.xinl.mvp.info.UserLoveInfo;
import com.belbedor.xinl.mvp.presenter.EditUserPresenter;
import com.belbedor.xinl.mvp.view.ada.BianAda;
import com.belbedor.xinl.picture.ImageFileCompressEngine;
import com.belbedor.xinl.picture.ImageFileCropEngine;
import com.belbedor.xinl.picture.MeOnSelectLimitTipsListener;
import com.belbedor.xinl.picture.MeSandboxFileEngine;
import com.belbedor.xinl.pop.InputNickPop;
import com.belbedor.xinl.pop.MyCityPickerPopup;
import com.belbedor.xinl.pop.MyCommonPickerPopup;
import com.belbedor.xinl.pop.MyTimePickerPopup;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.utils.GlobalUtils;
import com.belbedor.xinl.utils.ScreenUtil;
import com.belbedor.xinl.utils.TimeUtils;
import com.belbedor.xinl.widget.CircleProgressView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopupext.listener.CityPickerListener;
import com.lxj.xpopupext.listener.CommonPickerListener;
import com.lxj.xpopupext.listener.TimePickerListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds one TextView per editable field; each label's suffix matches the title row id that opens
 * its editor, as tv_job with title_job or tv_in with title_in.
 */
public class EditUserAct extends BaseAct<EditUserPresenter> {
    private RecyclerView bianRecyclerView ;
    private TextView tv_nick;
    private TextView tv_sex;
    private TextView tv_day;
    private TextView tv_home;
    private TextView tv_high;
    private TextView tv_weight;
    private TextView tv_job;
    private TextView tv_in;
    private TextView tv_study;
    private TextView tv_marriage;
    private TextView tv_say;
    private TextView tv_for;
    private TextView tv_live;
    private TextView tv_yue;
    private TextView tv_like;
    private TextView tv_love;

    /**
     * Lists the answers from the profile's answer_res; each row's iv_del child starts a delete
     * through the presenter.
     */
    private BianAda mBianAda;

    /**
     * The nickname input popup; its dismiss happens in editUserStrSuccess rather than in its
     * submit handler.
     */
    private InputNickPop inputNickPop;
    /**
     * Each popup content object is paired with the XPopup wrapper built around it: the content
     * field doubles as the built-once flag, and show() is called on the wrapper.
     */
    private BasePopupView timeBasePopup , cityBasePopup , highBasePopup , weightBasePopup , jobBasePopup,
            inBasePopup , studyBasePopup , marriageBasePopup , liveBasePopup , yueBasePopup , inputNickBasePopup , forBasePopup;
    /**
     * Lower bound of the birthday range; moved back 100 years once, when the date picker is first
     * built.
     */
    private Calendar cal1 = Calendar.getInstance();
    /**
     * Upper bound of the birthday range and fallback default date; moved back 18 years on first
     * build, so the newest date offered is 18 years before today.
     */
    private Calendar cal = Calendar.getInstance();
    /**
     * Birthday from the last profile load; null until a profile with a non-empty birthday arrives,
     * and read only when the date picker is first built.
     */
    private Calendar defaultCal ;
    private MyTimePickerPopup timePickerPopup ;
    private MyCityPickerPopup cityPickerPopup;
    private MyCommonPickerPopup highPickerPopup , weightPickerPopup , jobPickerPopup, inPickerPopup,
            studyPickerPopup , marriagePopupPickerPopup , livePickerPopup , yuePickerPopup , forPickerPopup;
    /**
     * Shows the profile's completion rate, with tv_progress holding the same value as a percent
     * label.
     */
    private CircleProgressView mProgressView;
    private TextView tv_progress;
    /**
     * iv_uic holds the avatar; iv_uic_check is shown when the avatar state is 0 or right after a
     * new avatar upload.
     */
    private ImageView iv_uic , iv_uic_check;

    @Override
    protected EditUserPresenter createPresenter() {
        return new EditUserPresenter();
    }

    /**
     * Order matters here: initDefaultData fills the option lists before loadUserData is called,
     * because loadUserDataSuccess and editUserStrSuccess turn stored numbers into labels by
     * indexing those lists.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_progress = findViewById(R.id.tv_progress);
        mProgressView = findViewById(R.id.mProgressView);
        bianRecyclerView = findViewById(R.id.bianRecyclerView);
        iv_uic = findViewById(R.id.iv_uic);
        iv_uic_check = findViewById(R.id.iv_uic_check);
        tv_nick = findViewById(R.id.tv_nick);
        tv_sex = findViewById(R.id.tv_sex);
        tv_day = findViewById(R.id.tv_day);
        tv_home = findViewById(R.id.tv_home);
        tv_high = findViewById(R.id.tv_high);
        tv_weight = findViewById(R.id.tv_weight);
        tv_job = findViewById(R.id.tv_job);
        tv_in = findViewById(R.id.tv_in);
        tv_study = findViewById(R.id.tv_study);
        tv_marriage = findViewById(R.id.tv_marriage);
        tv_say = findViewById(R.id.tv_say);
        tv_for = findViewById(R.id.tv_for);
        tv_live = findViewById(R.id.tv_live);
        tv_yue = findViewById(R.id.tv_yue);
        tv_like = findViewById(R.id.tv_like);
        tv_love = findViewById(R.id.tv_love);
        initImmersionBar(false);
        setTitleText("编辑资料");
        mBianAda = new BianAda(true);
        mBianAda.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A second tap in quick succession is dropped so the same delete isn't sent twice.
                if (DoubleClickHelper.isOnDoubleClick()) return;
                if(view.getId() == R.id.iv_del){
                    // The row's question id picks the answer to delete; the position goes along so
                    // delBianSuccess can remove that same row from the adapter.
                    UserInfo.InnerBianInfo info = (UserInfo.InnerBianInfo) adapter.getItem(position);
                    LogUtil.d(own +"click info: "+ info.getQuestion_title());
                    mPresenter.delBian(String.valueOf(info.getQuestion_id()) , position);
                }
            }
        });
        bianRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        bianRecyclerView.setAdapter(mBianAda);
        // Paired with the unregister in onDestroy; without it editFinishEvent never receives
        // reloads.
        EventBus.getDefault().register(this);

        initDefaultData();

        // The avatar row stays locked until loadUserDataSuccess sees an avatar state other than 0.
        findViewById(R.id.title_uic).setEnabled(false);
        mPresenter.loadUserData();
        // Every row below ends up in onChildClick. tv_sex has no row here, so sex is shown but
        // can't be edited on this screen.
        setOnClickListener(findViewById(R.id.title_nick) ,findViewById(R.id.title_day) ,
                findViewById(R.id.title_home) ,findViewById(R.id.title_high) ,
                findViewById(R.id.title_weight) ,findViewById(R.id.title_job) ,
                findViewById(R.id.title_in) ,findViewById(R.id.title_study) ,
                findViewById(R.id.title_marriage) ,findViewById(R.id.title_say) ,
                findViewById(R.id.title_for) ,findViewById(R.id.title_live) ,
                findViewById(R.id.title_yue) ,findViewById(R.id.title_like) ,
                findViewById(R.id.title_love) ,findViewById(R.id.btn_bian) ,
                findViewById(R.id.title_uic));
    }

    /**
     * Built once. Touching outside doesn't close it, and the only dismiss in this file comes after
     * a successful nickname save.
     */
    private void showNickPopup() {
        if(inputNickPop == null){
            inputNickPop = new InputNickPop(this);
            inputNickPop.setPopupClickListener(new InputNickPop.PopupClickListener() {
                @Override
                public void onSubmit(String content) {
                    LogUtil.d(own + content);
                    // Position -1 marks a save that involves no list position; only hope_tags_ids
                    // passes a real one.
                    mPresenter.editUserStr("nickname" , content , -1);
                }
            });
            inputNickBasePopup = new XPopup.Builder(this).dismissOnTouchOutside(false)
                    .asCustom(inputNickPop);
        }
        inputNickBasePopup.show();
    }

    /**
     * cal1 and cal are shifted only inside the null check, so reopening the picker doesn't push
     * the range back again. The default is the loaded birthday if one arrived before the first
     * open, else the upper bound; a birthday loaded later doesn't change an already-built picker.
     */
    private void showTimePopup(){
        if(timePickerPopup == null){
            cal1.add(Calendar.YEAR , -100);
            cal.add(Calendar.YEAR , -18);
            timePickerPopup = new MyTimePickerPopup(this).setShowLabel(true)
                    .setDateRange(cal1 , cal)
                    .setDefaultDate(defaultCal == null ? cal : defaultCal)
                    .setTimePickerListener(new TimePickerListener() {
                        @Override
                        public void onTimeChanged(Date date) {

                        }

                        @Override
                        public void onTimeConfirm(Date date, View view) {
                            // The chosen date is saved as a string from TimeUtils.DataToString,
                            // and editUserStrSuccess shows that same string.
                            String str = TimeUtils.DataToString(date);
                            mPresenter.editUserStr("birthday" , str ,-1);
                        }
                    });
            timePickerPopup.setPopTitle("选择你的生日");
            timeBasePopup = new XPopup.Builder(this).asCustom(timePickerPopup);
        }
        timeBasePopup.show();
    }

    /**
     * Only the city part of the confirmed choice is saved as hometown; the province and area are
     * dropped.
     */
    private void showCityPopup(){
        if(cityPickerPopup == null){
            cityPickerPopup = new MyCityPickerPopup(this)
                    .setCityPickerListener(new CityPickerListener() {
                        @Override
                        public void onCityChange(String province, String city, String area) {

                        }

                        @Override
                        public void onCityConfirm(String province, String city, String area, View popupView) {
                            mPresenter.editUserStr("hometown" ,city,-1);
                        }
                    });
            cityPickerPopup.setPopTitle("选择家乡");
            cityBasePopup = new XPopup.Builder(this).asCustom(cityPickerPopup);
        }
        cityBasePopup.show();
    }

    /**
     * The list has 41 entries, from 160cm (i = 0) to 200cm (i = 40). It opens on the first entry,
     * not on the current height.
     */
    private void showHighPopup(){
        if(highPickerPopup == null){
            highPickerPopup = new MyCommonPickerPopup(this);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < 41; i++) {
                list.add(i+160+"cm");
            }
            highPickerPopup.setPickerData(list).setCurrentItem(0);
            highPickerPopup.setCommonPickerListener(new CommonPickerListener() {
                @Override
                public void onItemSelected(int position, String s) {
                    // Strips the two-character unit, so "175cm" becomes "175"; editUserStrSuccess
                    // appends "cm" again for display.
                    s = s.substring(0 , s.length()-2);
                    mPresenter.editUserStr("height" , s ,-1);
                }
            });
            highPickerPopup.setPopTitle("选择身高");
            highBasePopup = new XPopup.Builder(this).asCustom(highPickerPopup);
        }
        highBasePopup.show();
    }

    private void showWeightPopup(){
        if(weightPickerPopup == null){
            weightPickerPopup = new MyCommonPickerPopup(this);
            List<String> list = new ArrayList<>();
            // The list has 56 entries, from 45kg (i = 0) to 100kg (i = 55), and it opens on the
            // first one.
            for (int i = 0; i < 56; i++) {
                list.add(i+45+"kg");
            }
            weightPickerPopup.setPickerData(list).setCurrentItem(0);
            weightPickerPopup.setCommonPickerListener(new CommonPickerListener() {
                @Override
                public void onItemSelected(int position, String s) {
                    // Same unit stripping as height: "68kg" is saved as "68".
                    s = s.substring(0 , s.length()-2);
                    mPresenter.editUserStr("weight" , s , -1);
                }
            });
            weightPickerPopup.setPopTitle("选择体重");
            weightBasePopup = new XPopup.Builder(this).asCustom(weightPickerPopup);
        }
        weightBasePopup.show();
    }

    /**
     * Saves the list position, not the label: picking the third job sends "2", and
     * editUserStrSuccess and loadUserDataSuccess map that number back to a label through
     * listStrJob.
     */
    private void showJobPopup(){
        if(jobPickerPopup == null){
            jobPickerPopup = new MyCommonPickerPopup(this);
            jobPickerPopup.setPickerData(listStrJob).setCurrentItem(0);
            jobPickerPopup.setCommonPickerListener(new CommonPickerListener() {
                @Override
                public void onItemSelected(int position, String s) {
                    mPresenter.editUserStr("job" , String.valueOf(position) , -1);
                }
            });
            jobPickerPopup.setPopTitle("选择职业");
            jobBasePopup = new XPopup.Builder(this).asCustom(jobPickerPopup);
        }
        jobBasePopup.show();
    }
    /**
     * Income is saved as its position in listStrIn, like job.
     */
    private void showInPopup(){
        if(inPickerPopup == null){
            inPickerPopup = new MyCommonPickerPopup(this);
            inPickerPopup.setPickerData(listStrIn).setCurrentItem(0);
            inPickerPopup.setCommonPickerListener(new CommonPickerListener() {
                @Override
                public void onItemSelected(int position, String s) {
                    mPresenter.editUserStr("income" , String.valueOf(position) , -1);
                }
            });
            inPickerPopup.setPopTitle("选择收入");
            inBasePopup = new XPopup.Builder(this).asCustom(inPickerPopup);
        }
        inBasePopup.show();
    }
    /**
     * Education is saved as its position in listStrStudy.
     */
    private void showStudyPopup(){
        if(studyPickerPopup == null){
            studyPickerPopup = new MyCommonPickerPopup(this);
            studyPickerPopup.setPickerData(listStrStudy).setCurrentItem(0);
            studyPickerPopup.setCommonPickerListener(new CommonPickerListener() {
                @Override
                public void onItemSelected(int position, String s) {
                    mPresenter.editUserStr("education" , String.valueOf(position) , -1);
                }
            });
            studyPickerPopup.setPopTitle("选择学历");
            studyBasePopup = new XPopup.Builder(this).asCustom(studyPickerPopup);
        }
        studyBasePopup.show();
    }
    /**
     * Option labels indexed by stored numeric value. All but listStrFor are filled in
     * initDefaultData; listStrFor is built from the server list in loadForListSuccess.
     */
    List<String> listStrJob , listStrIn , listStrStudy , listStrMarriage , listStrLive , listStrYue , listStrFor;
    /**
     * Server entries behind listStrFor, in the same order, so a picker position maps to that
     * entry's id and name.
     */
    List<MsgAskInfo.InnerInfo> listInfoFor;
    /**
     * Marriage state is saved as its position in listStrMarriage.
     */
    private void showMarriagePopup(){
        if(marriagePopupPickerPopup == null){
            marriagePopupPickerPopup = new MyCommonPickerPopup(this);
            marriagePopupPickerPopup.setPickerData(listStrMarriage).setCurrentItem(0);
            marriagePopupPickerPopup.setCommonPickerListener(new CommonPickerListener() {
                @Override
                public void onItemSelected(int position, String s) {
                    mPresenter.editUserStr("is_marry" , String.valueOf(position) , -1);
                }
            });
            marriagePopupPickerPopup.setPopTitle("选择婚姻状况");
            marriageBasePopup = new XPopup.Builder(this).asCustom(marriagePopupPickerPopup);
        }
        marriageBasePopup.show();
    }

    /**
     * Unlike the other pickers, this one saves the server id of the chosen entry and passes the
     * position, so editUserStrSuccess can show that entry's name. onChildClick opens it only once
     * listStrFor exists.
     */
    private void showForPopup(){
        if(forPickerPopup == null){
            forPickerPopup = new MyCommonPickerPopup(this);
            forPickerPopup.setPickerData(listStrFor).setCurrentItem(0);
            forPickerPopup.setCommonPickerListener(new CommonPickerListener() {
                @Override
                public void onItemSelected(int position, String s) {
                    mPresenter.editUserStr("hope_tags_ids" , String.valueOf(listInfoFor.get(position).getId()),position);
                }
            });
            forPickerPopup.setPopTitle("选择交友目的");
            forBasePopup = new XPopup.Builder(this).asCustom(forPickerPopup);
        }
        forBasePopup.show();
    }


    /**
     * Cohabiting consent is saved as its position in listStrLive: 0 or 1.
     */
    private void showLivePopup(){
        if(livePickerPopup == null){
            livePickerPopup = new MyCommonPickerPopup(this);
            livePickerPopup.setPickerData(listStrLive).setCurrentItem(0);
            livePickerPopup.setCommonPickerListener(new CommonPickerListener() {
                @Override
                public void onItemSelected(int position, String s) {
                    mPresenter.editUserStr("is_live_together" , String.valueOf(position) , -1);
                }
            });
            livePickerPopup.setPopTitle("选择是否可以接受婚前同居");
            liveBasePopup = new XPopup.Builder(this).asCustom(livePickerPopup);
        }
        liveBasePopup.show();
    }

    /**
     * Dating consent is saved as its position in listStrYue: 0 or 1.
     */
    private void showYuePopup(){
        if(yuePickerPopup == null){
            yuePickerPopup = new MyCommonPickerPopup(this);
            yuePickerPopup.setPickerData(listStrYue).setCurrentItem(0);
            yuePickerPopup.setCommonPickerListener(new CommonPickerListener() {
                @Override
                public void onItemSelected(int position, String s) {
                    mPresenter.editUserStr("is_appointment" , String.valueOf(position) , -1);
                }
            });
            yuePickerPopup.setPopTitle("选择是否可以约会");
            yueBasePopup = new XPopup.Builder(this).asCustom(yuePickerPopup);
        }
        yueBasePopup.show();
    }

    /**
     * Each list is created only while null, so a repeat call keeps the existing lists. The last
     * step asks for the hope-tag list with canPop false, so it loads without opening a popup.
     */
    private void initDefaultData(){
        if (listStrJob == null){
            listStrJob = new ArrayList<>();
            listStrJob.add("保密");
            listStrJob.add("学生");
            listStrJob.add("企业职工");
            listStrJob.add("自由职业");
            listStrJob.add("个体户");
        }

        if (listStrIn == null){
            listStrIn = new ArrayList<>();
            listStrIn.add("不到2万");
            listStrIn.add("2万以上");
            listStrIn.add("5万以上");
            listStrIn.add("10万以上");
        }

        if (listStrStudy == null){
            listStrStudy = new ArrayList<>();
            listStrStudy.add("本科及以下");
            listStrStudy.add("研究生");
            listStrStudy.add("硕士");
            listStrStudy.add("博士");
        }

        if (listStrMarriage == null){
            listStrMarriage = new ArrayList<>();
            listStrMarriage.add("未婚");
            listStrMarriage.add("离异");
        }

        if (listStrLive == null){
            listStrLive = new ArrayList<>();
            listStrLive.add("不可以");
            listStrLive.add("可以");
        }

        if (listStrYue == null){
            listStrYue = new ArrayList<>();
            listStrYue.add("不可以");
            listStrYue.add("可以");
        }

        mPresenter.loadForList(false);

    }

    /**
     * Writes a full profile into every view. A non-null choice field must be a valid position in
     * its list; for example, job 1 shows the second entry of listStrJob.
     */
    public void loadUserDataSuccess(UserInfo object) {
        // Sends the nickname and, when present, the full avatar URL to the IM SDK's own-profile
        // record with no callback, so the chat profile follows each load.
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        v2TIMUserFullInfo.setNickname(object.getNick());
        if(!TextUtils.isEmpty(object.getUic()))v2TIMUserFullInfo.setFaceUrl(HttpUrl.OSS_Url+object.getUic());
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, null);
        String bir = object.getBirthday();
        // The birthday is parsed so the date picker can open at it if the picker isn't built yet.
        if(!TextUtils.isEmpty(bir)){
            defaultCal = Calendar.getInstance();
            defaultCal.setTime(TimeUtils.strToDateLong(bir));
        }
        mProgressView.setProgress(object.getRate());
        tv_progress.setText(object.getRate()+"%");
        // Avatar state 0 shows the avatar_auth_img image with the check badge and locks the row,
        // the same display editUserThreeSuccess sets after an upload. Any other state shows uic
        // and unlocks the row.
        if(object.getAuthState() == 0){
            GlideUtil.drawUIcInContext(getMContext() , HttpUrl.OSS_Url + object.getAvatar_auth_img() , iv_uic);
            iv_uic_check.setVisibility(View.VISIBLE);
            findViewById(R.id.title_uic).setEnabled(false);
        } else {
            if(!TextUtils.isEmpty(object.getUic()))GlideUtil.drawUIcInContext(getMContext() , HttpUrl.OSS_Url + object.getUic() , iv_uic);
            iv_uic_check.setVisibility(View.GONE);
            findViewById(R.id.title_uic).setEnabled(true);
        }

        tv_nick.setText(object.getNick());
        tv_sex.setText(GlobalUtils.isGirl(object.getSex()) ? "女":"男");
        tv_day.setText(object.getBirthday());
        tv_home.setText(object.getHometown());
        // A height or weight of 0 means unset and clears the label; otherwise the unit is
        // appended, so 170 becomes "170cm".
        tv_high.setText(object.getHeight() == 0?null: (object.getHeight()+"cm"));
        tv_weight.setText(object.getWeight() == 0?null: (object.getWeight() +"kg"));
        tv_job.setText(object.getJob() == null?null:listStrJob.get(object.getJob()));
        tv_in.setText(object.getIncome() == null?null:listStrIn.get(object.getIncome()));
        tv_study.setText(object.getEducation() == null?null:listStrStudy.get(object.getEducation()));
        tv_marriage.setText(object.getIs_marry() == null?null:listStrMarriage.get(object.getIs_marry()));
        tv_live.setText(object.getIs_live_together() == null?null:listStrLive.get(object.getIs_live_together()));
        tv_yue.setText(object.getIs_appointment() == null?null:listStrYue.get(object.getIs_appointment()));

        // Sign state 0 shows the pending-review label and locks the row, the same display that
        // result 1101 from UserSayAct sets.
        if(object.getSignState() == 0){
            tv_say.setText("待审核");
            findViewById(R.id.title_say).setEnabled(false);
        }else {
            tv_say.setText(object.getSign());
            findViewById(R.id.title_say).setEnabled(true);
        }

        // Names are joined with commas and the trailing comma is cut: names A and B give "A,B,"
        // and then "A,B". A null or empty list leaves tv_for unchanged.
        if(object.getHope_tags_ids() != null && object.getHope_tags_ids().size() > 0){
            StringBuffer stringBuffer = new StringBuffer();
            for (MsgAskInfo.InnerInfo innerInfo : object.getHope_tags_ids()) {
                stringBuffer.append(innerInfo.getName()).append(",");
            }
            stringBuffer.deleteCharAt(stringBuffer.length()-1);
            tv_for.setText(stringBuffer.toString());
        }

        // Three tag groups share one buffer, in the order her nature, habitus, characteristic, so
        // only one trailing comma has to be removed at the end.
        StringBuffer stringBufferLike = new StringBuffer();
        if(object.getHer_nature_tag_ids() != null && object.getHer_nature_tag_ids().size() > 0){
            for (UserLikeInfo.InnerInfo innerInfo : object.getHer_nature_tag_ids()) {
                stringBufferLike.append(innerInfo.getName()).append(",");
            }
        }
        if(object.getHabitus_tag_ids() != null && object.getHabitus_tag_ids().size() > 0){
            for (UserLikeInfo.InnerInfo innerInfo : object.getHabitus_tag_ids()) {
                stringBufferLike.append(innerInfo.getName()).append(",");
            }
        }
        if(object.getCharacteristic_tag_ids() != null && object.getCharacteristic_tag_ids().size() > 0){
            for (UserLikeInfo.InnerInfo innerInfo : object.getCharacteristic_tag_ids()) {
                stringBufferLike.append(innerInfo.getName()).append(",");
            }
        }
        // Unlike tv_for, an empty result clears the label.
        if(stringBufferLike.length() > 0){
            stringBufferLike.deleteCharAt(stringBufferLike.length()-1);
            tv_like.setText(stringBufferLike.toString());
        }else {
            tv_like.setText(null);
        }

        // Same joining for the motion, food and hobby groups into tv_love.
        StringBuffer stringBufferLove = new StringBuffer();
        if(object.getMotion_tag_ids() != null && object.getMotion_tag_ids().size() > 0){
            for (UserLoveInfo.InnerInfo innerInfo : object.getMotion_tag_ids()) {
                stringBufferLove.append(innerInfo.getName()).append(",");
            }
        }
        if(object.getFood_tag_ids() != null && object.getFood_tag_ids().size() > 0){
            for (UserLoveInfo.InnerInfo innerInfo : object.getFood_tag_ids()) {
                stringBufferLove.append(innerInfo.getName()).append(",");
            }
        }
        if(object.getHobby_tag_ids() != null && object.getHobby_tag_ids().size() > 0){
            for (UserLoveInfo.InnerInfo innerInfo : object.getHobby_tag_ids()) {
                stringBufferLove.append(innerInfo.getName()).append(",");
            }
        }
        if(stringBufferLove.length() > 0){
            stringBufferLove.deleteCharAt(stringBufferLove.length()-1);
            tv_love.setText(stringBufferLove.toString());
        }else {
            tv_love.setText(null);
        }
        // Replaces the whole answer list with the one from this profile.
        mBianAda.setList(object.getAnswer_res());
    }

    /**
     * A null or empty list is ignored and leaves listStrFor null, so the next tap on the row asks
     * for the list again.
     */
    public void loadForListSuccess(List<MsgAskInfo.InnerInfo> object, boolean canPop) {
        if(object == null || object.size() == 0){
            return;
        }
        // listInfoFor is replaced on every call, but listStrFor is built only the first time a
        // non-empty list arrives.
        listInfoFor = object;
        if(listStrFor == null){
            listStrFor = new ArrayList<>();
            for (MsgAskInfo.InnerInfo innerInfo : listInfoFor) {
                listStrFor.add(innerInfo.getName());
            }
        }
        // When the user tapped before the list arrived, it opens the popup straight away.
        if (canPop)showForPopup();
    }

    /**
     * Posts UserUpdateEvent before any view changes, for every key, including keys the switch
     * doesn't handle. Numeric choice values are parsed back to list positions; for example, job
     * "2" shows listStrJob entry 2.
     */
    public void editUserStrSuccess(String key , String value , int position){
        EventBus.getDefault().post(new UserUpdateEvent());
        switch (key){
            case "nickname":
                tv_nick.setText(value);
                // Closing the popup here keeps it on screen until the nickname save succeeds.
                inputNickPop.dismiss();
                // The nickname goes to three places: the label, the stored login data through
                // UserSPUtils, and the IM SDK profile, whose result is only logged.
                UserSPUtils.updateLoginNick(value);
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                info.setNickname(value);
                V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtil.d(own + "TIM_success!");
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogUtil.e(own + "TIM_err:"+i +"_"+s);
                    }
                });
                break;
            case "birthday":
                tv_day.setText(value);
                break;
            case "hometown":
                tv_home.setText(value);
                break;
            case "height":
                // The value is the bare number from the picker, so the unit is put back for
                // display.
                tv_high.setText(value+"cm");
                break;
            case "weight":
                tv_weight.setText(value+"kg");
                break;
            case "job":
                tv_job.setText(listStrJob.get(Integer.parseInt(value)));
                break;
            case "income":
                tv_in.setText(listStrIn.get(Integer.parseInt(value)));
                break;
            case "education":
                tv_study.setText(listStrStudy.get(Integer.parseInt(value)));
                break;
            case "is_marry":
                tv_marriage.setText(listStrMarriage.get(Integer.parseInt(value)));
                break;
            case "is_live_together":
                tv_live.setText(listStrLive.get(Integer.parseInt(value)));
                break;
            case "is_appointment":
                tv_yue.setText(listStrYue.get(Integer.parseInt(value)));
                break;
            case "hope_tags_ids":
                // Uses position, not value: value holds the entry's id, and the name comes from
                // listInfoFor at that position.
                tv_for.setText(listInfoFor.get(position).getName());
                break;
        }
    }

    /**
     * Removes the row at the position captured when its delete icon was tapped.
     */
    public void delBianSuccess(int postion) {
        mBianAda.removeAt(postion);
    }

    /**
     * After an avatar upload, shows the image at OSS_Url plus the returned path, shows the check
     * badge and locks the avatar row. This matches avatar state 0 in loadUserDataSuccess.
     */
    public void editUserThreeSuccess(String uic) {
        GlideUtil.drawUIcInContext(getMContext() , HttpUrl.OSS_Url + uic , iv_uic);
        iv_uic_check.setVisibility(View.VISIBLE);
        findViewById(R.id.title_uic).setEnabled(false);
    }

    @Override
    protected void onChildClick(View v) {
        // The parent handler runs first, then the row id picks the editor.
        super.onChildClick(v);
        switch (v.getId()){
            case R.id.title_uic:
                // A bottom list with two entries: position 0 takes a photo and position 1 picks
                // from the album, and fromOrTakePhoto branches on that position.
                new XPopup.Builder(getActivity()).borderRadius(ScreenUtil.dip2px(getMContext(),10))
                        .asBottomList("", new String[]{"拍照", "从手机相册选择"}, new OnSelectListener() {
                            @Override public void onSelect(int position, String text) {
                                fromOrTakePhoto(position);
                            }
                        }).show();
                break;
            case R.id.btn_bian:
                startActivity(BianAct.class);
                break;
            case R.id.title_nick:
                showNickPopup();
                 break;
            case R.id.title_day:
                showTimePopup();
                break;
            case R.id.title_for:
                // If the hope-tag list hasn't arrived, it is requested with canPop true so
                // loadForListSuccess opens the popup once the list is in.
                if(listStrFor == null){
                    mPresenter.loadForList(true);
                }else {
                    showForPopup();
                }
                break;
            case R.id.title_home:
                showCityPopup();
                break;
            case R.id.title_high:
                showHighPopup();
                break;
            case R.id.title_weight:
                showWeightPopup();
                break;
            case R.id.title_job:
                showJobPopup();
                break;
            case R.id.title_in:
                showInPopup();
                break;
            case R.id.title_study:
                showStudyPopup();
                break;
            case R.id.title_marriage:
                showMarriagePopup();
                break;
            case R.id.title_live:
                showLivePopup();
                break;
            case R.id.title_yue:
                showYuePopup();
                break;
            case R.id.title_say:
                // Result code 1101 from UserSayAct means a new sign was submitted; the row then
                // shows the pending-review label and locks, as with sign state 0 on load.
                startActivityForResult(UserSayAct.class, new ActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == 1101) {
                            tv_say.setText("待审核");
                            findViewById(R.id.title_say).setEnabled(false);
                        }
                    }
                });
                break;
            case R.id.title_like:
                startActivityForResult(UserLikeAct.class, new ActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        // Result code 1102 carries the joined tag text in ShowStr, which replaces
                        // tv_like without a profile reload.
                        if (resultCode == 1102) {
                            String str = data.getStringExtra("ShowStr");
                            data.getStringExtra("IdStr");
                            tv_like.setText(str);
                        }
                    }
                });
                break;
            case R.id.title_love:
                startActivityForResult(UserLoveAct.class, new ActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        // Result code 1103 does the same for tv_love.
                        if (resultCode == 1103) {
                            String str = data.getStringExtra("ShowStr");
                            data.getStringExtra("IdStr");
                            tv_love.setText(str);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Both paths crop, compress and copy into the sandbox with the same engines and return to
     * imgSelectCallback. The album path allows exactly one image, returns as soon as one is
     * picked, and hides GIFs and the camera tile.
     */
    private void fromOrTakePhoto(int position){
        if(position == 0){
            PictureSelector.create(this)
                    .openCamera(SelectMimeType.ofImage())
                    .setLanguage(0)
                    .setCropEngine(new ImageFileCropEngine(true))
                    .setCompressEngine(new ImageFileCompressEngine())
                    .setSelectLimitTipsListener(new MeOnSelectLimitTipsListener())
                    .setSandboxFileEngine(new MeSandboxFileEngine())
                    .forResult(imgSelectCallback);
        }else {
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .setLanguage(0)
                    .setCropEngine(new ImageFileCropEngine(true))
                    .setCompressEngine(new ImageFileCompressEngine())
                    .setSandboxFileEngine(new MeSandboxFileEngine())
                    .setSelectLimitTipsListener(new MeOnSelectLimitTipsListener())
                    .isPageStrategy(true)
                    .isPageSyncAlbumCount(true)
                    .isDisplayCamera(false)//是否显示相机
                    .isMaxSelectEnabledMask(true)
                    .isDirectReturnSingle(true)//选择一张直接返回
                    .setMaxSelectNum(1)//最大
                    .setMinSelectNum(1)//最小
                    .isGif(false)//是否显示GIF图片
                    .isEmptyResultReturn(false)
                    .setImageSpanCount(4)//列数
                    .forResult(imgSelectCallback);
        }
    }
    /**
     * Local path of the last chosen image, set in imgSelectCallback before the upload.
     */
    private String uploadImg = "";
    /**
     * Handles the chosen image from either the camera or the album path of fromOrTakePhoto.
     */
    OnResultCallbackListener<LocalMedia> imgSelectCallback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // Only the first item is read; both selector paths are set up for a single image.
            LocalMedia media = result.get(0);
            // 宽高缺失时从图片文件读取
            if ((media.getWidth() == 0 || media.getHeight() == 0) && PictureMimeType.isHasImage(media.getMimeType())) {
                MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(getMContext(), media.getPath());
                media.setWidth(imageExtraInfo.getWidth());
                media.setHeight(imageExtraInfo.getHeight());
            }
            // The path to upload comes from GlideUtil.returnImgPath; the file at that path has its
            // size logged and is then handed to the presenter.
            uploadImg = GlideUtil.returnImgPath(getMContext() , media);

            File file = new File(uploadImg);
            LogUtil.d(own+ "img_size_ys: " + PictureFileUtils.formatAccurateUnitFileSize(file.length()));
            mPresenter.uploadFileToServer(file);
        }

        // Cancelling leaves the current avatar and uploadImg unchanged.
        @Override
        public void onCancel() {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_edit_user;
    }

    /**
     * Runs on the main thread for each posted EditFinishEvent and reloads the full profile, so
     * loadUserDataSuccess refreshes every row; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editFinishEvent(EditFinishEvent event){
        if(event == null)return;
        mPresenter.loadUserData();
    }

    /**
     * Unregisters to match the register in initView, so events stop reaching this activity once it
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
