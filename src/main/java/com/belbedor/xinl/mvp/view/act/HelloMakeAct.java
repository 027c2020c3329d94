/*
 * Lets the user write a short greeting text, record a voice clip, and submit both through
 * HelloMakePresenter. A tap on btn_read goes through needCheckP and checkPerm to doNext. doNext
 * either calls startRead, which records when no clip exists or toggles playback with a seconds
 * countdown once one does, or calls finishRead to stop an active recording. When the recorder
 * returns the file, getLuYinHou prepares a MediaPlayer and sets isComplete. btn_read_submit
 * uploads the file, uploadFileSuccess stores the returned URL, and btn_submit sends the text, the
 * URL and the duration in seconds; cancel or delete resets every flag and view.
 */
package com.belbedor.xinl.mvp.view.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.logic.MediaManager;
import com.belbedor.xinl.mvp.presenter.HelloMakePresenter;
import com.belbedor.xinl.utils.CommonUtil;
import com.belbedor.xinl.utils.TimeUtils;
import com.belbedor.xinl.utils.ToastUtils;
import com.tencent.qcloud.tuicore.util.LogUtil;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HelloMakeAct extends BaseAct<HelloMakePresenter> {
    /**
     * Set once a recorded file has been prepared in the player; it switches btn_read from
     * recording to playback.
     */
    private boolean isComplete = false;
    private ImageView iv_line,bg_read_item;
    private TextView tv_number,tv_read_state,btn_read_del,tip_read;
    private EditText input_content;
    private ImageView btn_read,btn_read_cancel,btn_read_submit;
    private Chronometer tv_time;
    /**
     * isPlay is true while a recording is in progress; isPlaying is true while the recorded clip
     * is playing back.
     */
    private boolean isPlay,isPlaying;
    /**
     * soundPath is the local recorded file; mp3Url is the uploaded URL from uploadFileSuccess, and
     * btn_submit requires it.
     */
    private String soundPath,mp3Url;
    private MediaPlayer mediaPlayer;
    private long time;//总时长
    private int duration;//总时长
    private CountDownTimer timer;//倒计时

    @Override
    protected HelloMakePresenter createPresenter() {
        return new HelloMakePresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        input_content = findViewById(R.id.input_content);
        tv_number = findViewById(R.id.tv_number);
        btn_read = findViewById(R.id.btn_read);
        btn_read_cancel = findViewById(R.id.btn_read_cancel);
        btn_read_submit = findViewById(R.id.btn_read_submit);
        iv_line = findViewById(R.id.iv_line);
        tv_time = findViewById(R.id.tv_time);
        bg_read_item = findViewById(R.id.bg_read_item);
        tv_read_state = findViewById(R.id.tv_read_state);
        btn_read_del = findViewById(R.id.btn_read_del);
        tip_read = findViewById(R.id.tip_read);
        initImmersionBar(false);
        setTitleText("新建内容");
        // Input passes the shared filter and is capped at 30 characters; tv_number mirrors the
        // current length after each edit.
        input_content.setFilters(new InputFilter[] { CommonUtil.NoEmptyAndEnterFilter,new InputFilter.LengthFilter(30) });
        input_content.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Keeps the text reference so afterTextChanged can compare its length with the
                // 30-character cap.
                temp = charSequence;
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                int a=editable.length();
                tv_number.setText(String.valueOf(a));
                selectionStart = input_content.getSelectionStart();
                selectionEnd = input_content.getSelectionEnd();
                // Over the cap, the character just before the cursor is removed, the text is set
                // again, and the cursor is put back at its old start index.
                if (temp.length() > 30) {
                    editable.delete(selectionStart - 1,selectionEnd);
                    int tempSelection = selectionStart;
                    input_content.setText(editable);
                    input_content.setSelection(tempSelection);
                }
            }
        });
        // Configures the recorder each time the screen is created: MP3 output, written to a
        // directory under getSavePath().
        RecordManager.getInstance().init(getApplication(), false);
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3);
        // Recordings go to a Record/com.belbedor.xinl/ folder under the path from getSavePath().
        final String soundDirPath = String.format(Locale.getDefault(),"%s/Record/com.belbedor.xinl/",getSavePath());
        RecordManager.getInstance().changeRecordDir(soundDirPath);
        setOnClickListener(btn_read,btn_read_cancel,btn_read_submit,btn_read_del,findViewById(R.id.btn_submit));
    }
    private String getSavePath() {
        // Above Android Q the app-specific external files directory is used; on Q and below, the
        // root of shared external storage. Both get a /maudo/ suffix.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? getExternalFilesDir(null).getAbsolutePath() + "/maudo/" : Environment.getExternalStorageDirectory().getPath() + "/maudo/";
    }

    private Dialog mPermTipDia;
    /**
     * Shown when permissions are permanently denied. The dialog cannot be cancelled, so the user
     * must pick: "no" reports failure through doNext(false), and "ok" hands the denied permissions
     * to XXPermissions.startPermissionActivity.
     */
    private void permTip(String desc,List<String> permissions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_perm_tip, null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_no = view.findViewById(R.id.tv_no);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        tv_content.setText(Html.fromHtml(desc));
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPermTipDia.dismiss();
                LogUtil.d(own+"permTip no");
                doNext(false);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.startPermissionActivity(HelloMakeAct.this, permissions);
                mPermTipDia.dismiss();
            }
        });
        builder.setView(view);
        mPermTipDia = builder.create();
        mPermTipDia.setCancelable(false);
        mPermTipDia.show();
    }
    private List<String> permissions;
    /**
     * Builds the storage and audio permission list afresh on each call; if all are already granted
     * it goes straight to doNext(true), otherwise it asks through XXPermissions.
     */
    private void checkPerm() {
        permissions = new ArrayList<>();
        permissions.add(Permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Permission.READ_EXTERNAL_STORAGE);
        permissions.add(Permission.RECORD_AUDIO);
        if (!XXPermissions.isGranted(getMContext(),permissions)) {
            XXPermissions.with(this).permission(permissions)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A partial grant does nothing; only a full grant continues.
                            if (all) {
                                LogUtil.d(own+"checkPerm have P");
                                doNext(true);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // never means further prompts are blocked, so the tip dialog explains
                            // and offers settings; an ordinary denial only shows the tip toast.
                            if (never) {
                                LogUtil.d(own+"checkPerm: have never P");
                                permTip(getString(R.string.tip_perm_audio),permissions);
                            } else {
                                LogUtil.d(own+"checkPerm: have n P");
                                doNext(false);
                            }
                        }
                    });
        } else {
            doNext(true);
        }
    }
    /**
     * isPlay separates an active recording, which is stopped, from every other state, where
     * startRead chooses between recording and playback.
     */
    private void doNext(boolean have) {
        if (have) {
            if (!isPlay) {
                startRead();
            }else{
                finishRead();
            }
        } else {
            ToastUtils.show(getMContext(), R.string.tip_perm_audio);
        }
    }
    private void startRead() {
        tip_read.setVisibility(View.GONE);
        if (isComplete){
            // Tapping during playback stops it. A stopped MediaPlayer must be reset and prepared
            // before it can start again, so the data source is reloaded, the countdown cancelled
            // and the label restored to the full length.
            if (isPlaying){
                iv_line.setVisibility(View.INVISIBLE);
                mediaPlayer.stop();
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(soundPath);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                isPlaying=false;
                if (timer!=null)timer.cancel();
                tv_time.setText(TimeUtils.msToSeconds(duration)+"s");
                mediaPlayer.setOnCompletionListener(null);
            }else{
                isPlaying = true;
                iv_line.setVisibility(View.VISIBLE);
                // If start throws, one prepare-and-retry is attempted.
                try {
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        mediaPlayer.prepare();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    mediaPlayer.start();
                }
                // On natural completion, does the same stop and re-prepare as a manual stop so the
                // next tap can play again.
                mediaPlayer.setOnCompletionListener(mp -> {
                    mp.setOnCompletionListener(null);
                    isPlaying=false;
                    iv_line.setVisibility(View.INVISIBLE);
                    tv_time.setText(TimeUtils.msToSeconds(duration)+"s");
                    if (timer!=null)timer.cancel();
                    mp.stop();
                    try {
                        mp.reset();
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mp.setDataSource(soundPath);
                        mp.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
                // Counts down from the clip length and shows the remaining whole seconds on each
                // tick. Example: time 5400 ms shows 5s, then 4s, 3s and so on; onFinish restores
                // the full-length text.
                timer=new CountDownTimer(time, 1000) {
                    public void onTick(long millisUntilFinished) {
                        int yy=(int) (millisUntilFinished/1000);
                        tv_time.setText(yy+"s");
                    }

                    public void onFinish() {
                        tv_time.setText(TimeUtils.msToSeconds(duration)+"s");
                        mediaPlayer.stop();
                    }
                }.start();
            }
        }else{
            // A fresh recording resets the chronometer base to now so it counts from zero, and
            // sets isPlay so the next tap goes to finishRead.
            tv_time.setBase(SystemClock.elapsedRealtime());
            tv_time.setVisibility(View.VISIBLE);
            iv_line.setVisibility(View.VISIBLE);
            tv_time.start();
            RecordManager.getInstance().start();
            isPlay = true;
        }
    }
    /**
     * Stops the chronometer and the recorder, shows the cancel and submit buttons, then registers
     * the listener that loads the resulting file.
     */
    private void finishRead() {
        isPlay = false;
        btn_read.setImageResource(R.drawable.iv_read);
        iv_line.setVisibility(View.INVISIBLE);
        btn_read_cancel.setVisibility(View.VISIBLE);
        btn_read_submit.setVisibility(View.VISIBLE);
        tv_time.stop();
        RecordManager.getInstance().stop();
        getLuYinHou();
    }
    private void getLuYinHou(){
        // When the recorder hands back a file, the player is created once or reset for reuse, then
        // prepared on the new path. time and duration receive the clip length in milliseconds, and
        // isComplete is set only if preparation succeeds.
        RecordManager.getInstance().setRecordResultListener(file -> {
            soundPath=file.getPath();
            LogUtil.e(own+"soundPath= "+soundPath);
            if (mediaPlayer==null){
                mediaPlayer = new MediaPlayer();
                // Resets the player after an error; returning false leaves the error unhandled,
                // which under MediaPlayer's contract also triggers the completion listener.
                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    mediaPlayer.reset();
                    return false;
                });
            }else{
                mediaPlayer.reset();
            }
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(soundPath);
                mediaPlayer.prepare();
                time = duration=mediaPlayer.getDuration();
                isComplete=true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Stores the uploaded URL and shows the recorded-item views; btn_submit checks this URL before
     * sending.
     */
    public void uploadFileSuccess(String url) {
        mp3Url=url;
        bg_read_item.setVisibility(View.VISIBLE);
        tv_read_state.setVisibility(View.VISIBLE);
        btn_read_del.setVisibility(View.VISIBLE);
    }

    public void helloSetSuccess() {
        ToastUtils.show(getMContext(),R.string.do_success);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_hello_make;
    }

    @Override
    protected void onChildClick(View v){
        super.onChildClick(v);
        switch (v.getId()){
            case R.id.btn_submit:
                if (TextUtils.isEmpty(input_content.getText())){
                    ToastUtils.show(getMContext(),"请您先输入打招呼语句!");
                    return;
                }
                if (TextUtils.isEmpty(mp3Url)){
                    ToastUtils.show(getMContext(),"请您先录入打招呼语音!");
                    return;
                }
                // duration is in milliseconds, so integer division sends whole seconds: 5400
                // becomes "5".
                mPresenter.helloSet(input_content.getText().toString().trim(),mp3Url,String.valueOf(duration/1000));
                break;
            case R.id.btn_read:
                // Recording starts only through the permission path; when needCheckP() returns
                // false, this click has no effect.
                if (needCheckP()) {
                    LogUtil.d(own+"sys6.0+");
                    checkPerm();
                }
                break;
            case R.id.btn_read_cancel:
            case R.id.btn_read_del:
                // Cancel and delete share one reset. The URL, path, lengths and all three flags
                // are cleared, the views return to the empty state, and any countdown or playback
                // is stopped, so the next tap records anew.
                mp3Url=null;
                bg_read_item.setVisibility(View.GONE);
                tv_read_state.setVisibility(View.GONE);
                btn_read_del.setVisibility(View.GONE);
                tip_read.setVisibility(View.VISIBLE);
                btn_read.setImageResource(R.drawable.iv_read_null);
                iv_line.setVisibility(View.INVISIBLE);
                btn_read_cancel.setVisibility(View.GONE);
                btn_read_submit.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                tv_time.setBase(SystemClock.elapsedRealtime());
                soundPath = null;
                time = 0;
                duration = 0;
                isPlay = isPlaying = isComplete = false;
                if (timer!=null)timer.cancel();
                if (mediaPlayer != null && mediaPlayer.isPlaying())mediaPlayer.stop();
                MediaManager.release();

                break;
            case R.id.btn_read_submit:
                // There is nothing to upload until a recording has produced a file path.
                if (TextUtils.isEmpty(soundPath))return;
                mPresenter.uploadFileToServer(new File(soundPath));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops an in-progress recording, cancels the countdown, then stops and releases the
        // player and drops the reference.
        if (isPlay) RecordManager.getInstance().stop();
        if (timer!=null)timer.cancel();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }
}
