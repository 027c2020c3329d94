/*
 * Receives WeChat SDK callbacks for login and share. For login it runs a three-step chain: the
 * auth code from onResp is traded for an access token and openid, those fetch the WeChat profile,
 * and the openid and nickname go to the app's own wechatLogin endpoint. The server reply either
 * opens AuthTelAct to bind a phone or saves the login and posts a WxLoginEvent on EventBus. The
 * first two steps call OkHttp directly; the last goes through WxModel and HttpUtil, whose
 * Disposable onDestroy cancels. Each completed path ends in finish(), so the activity lives for
 * one callback round trip.
 */
package com.belbedor.xinl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.view.act.AuthTelAct;
import com.belbedor.xinl.utils.JSONUtil;
import com.belbedor.xinl.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tuicore.util.LogUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Prefix added to every log line from this activity.
     */
    private String own = " - WXEntryActivity - ";
    /**
     * Set in onCreate; the later handleIntent calls in onActivityResult and onNewIntent need it to
     * exist.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument asks the SDK to check the signature of the calling WeChat app, and
        // the application context keeps the API object from holding this activity.
        api = WXAPIFactory.createWXAPI(getApplicationContext(), WConstant.WE_CHAT_APPID, true);
        api.registerApp(WConstant.WE_CHAT_APPID);
        // The launching intent carries the SDK result; handleIntent decodes it and dispatches to
        // onReq or onResp.
        api.handleIntent(getIntent(), this);
        LogUtil.d(own + "WXApi-onCreate");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        api.handleIntent(data, this);
        LogUtil.d(own + "WXApi-onActivityResult");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
        LogUtil.d(own + "WXApi-onNewIntent");
        finish();
    }


    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.d(own + "WXApi-onReq: " + JSONUtil.toJson(baseReq));
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.d(own + "WXApi-onResp: " + JSONUtil.toJson(baseResp));
        LogUtil.d(own + "WXApi-onResp-baseResp:" + baseResp.errStr + "," + baseResp.openId + "," + baseResp.transaction + "," + baseResp.errCode);
        String result = "";
        // errCode picks the branch; inside the OK and cancel branches, getType() separates login
        // (COMMAND_SENDAUTH) from share (COMMAND_SENDMESSAGE_TO_WX).
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {//登录回调
                    // The type check above guarantees this is an auth response, which carries the
                    // one-time code.
                    SendAuth.Resp resp = ((SendAuth.Resp) baseResp);
                    if (!TextUtils.isEmpty(resp.code)) {
                        LogUtil.d(own + "WXApi-WXLogin-Result: " + resp.code);
                        // The activity stays open here; the token, profile and server callbacks
                        // close it later.
                        getAccessToken(resp.code);
                    } else {
                        ToastUtils.show(this, "登陆失败");
                        finish();
                    }
                } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {//分享回调
                    LogUtil.d(own + "WXApi-WXShare-微信分享成功");
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {//登录回调
                    result = "登录取消";
                    ToastUtils.show(this, result);
                    finish();
                } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {//分享回调
                    result = "分享取消";
                    ToastUtils.show(this, result);
                    finish();
                }
                break;
            // Denied auth and every unlisted error code close without a toast.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 通过HttpUtil获取access_token
     */
    private void gotoLogin(String code) {
        // WxModel is built on first use; doLogin does the same, so whichever runs first creates
        // it.
        if (mWxModel == null) mWxModel = new WxModel();
        // WxModel.getAccessToken sends the same token parameters as getAccessToken below, but
        // through HttpUtil; the Disposable is stored so onDestroy can cancel it.
        accessTokenDisposable = mWxModel.getAccessToken(code, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);

            }
        });
    }

    /**
     * Created lazily by gotoLogin or doLogin.
     */
    private WxModel mWxModel;

    /**
     * Handles from HttpUtil requests, kept only for cancellation in onDestroy; each stays null if
     * its request never started.
     */
    private Disposable accessTokenDisposable, loginWxDisposable;

    /**
     * 获取openid accessToken值用于后期操作
     *
     * @param code 请求码
     */
    private void getAccessToken(final String code) {
        LogUtil.d(own + "WXApi-Api-getAccessToken");
        // The code from onResp is sent with the app id and secret, and grant_type is fixed to
        // authorization_code.
        String url = WConstant.Get_Access_Token +
                "?appid=" + WConstant.WE_CHAT_APPID +
                "&secret=" + WConstant.WE_CHAT_SECRET +
                "&code=" + code +
                "&grant_type=authorization_code";
        // enqueue runs the call off the main thread, and OkHttp delivers onResponse or onFailure
        // on one of its worker threads.
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so the body can be read only once.
                String result = response.body().string();
                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws JSONException when a key is missing, for example when the
                    // reply holds an error code instead of a token; that case lands in the catch
                    // below.
                    String access_token = object.getString("access_token").toString().trim();
                    String openId = object.getString("openid").toString().trim();
                    getUserMsg(access_token, openId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(WXEntryActivity.this, "登陆失败");
                    finish();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(own + "WXApi-Api-Token-Err!");
                ToastUtils.show(WXEntryActivity.this, "登陆失败");
                finish();
            }
        });
    }

    /**
     * 这里获取用户信息之后就可以做自己的业务处理了
     */
    private void getUserMsg(String token, String openId) {
        LogUtil.d(own + "WXApi-Api-getUserMsg");
        // The token and openid from the previous step authorise this profile request.
        String url = WConstant.Get_Wx_User + "?access_token=" + token + "&openid=" + openId;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject object = new JSONObject(result);
                    // nickname, sex, headimgurl and openid are required: any missing one throws
                    // into the catch. unionid uses optString, so its absence throws nothing.
                    String nickName = object.getString("nickname");
                    String sex = object.get("sex").toString();
                    String headingUrl = object.getString("headimgurl");
                    String openId = object.getString("openid");
                    String unionid = object.optString("unionid");
                    // Only openid and nickname are forwarded to the app server.
                    doLogin(openId, nickName);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(WXEntryActivity.this, "登陆失败");
                    finish();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(own + "WXApi-Api-User-Err");
                ToastUtils.show(WXEntryActivity.this, "登陆失败");
                finish();
            }
        });
    }


    /**
     * Sends the WeChat identity to the app server through WxModel.loginWx; the reply decides
     * between phone binding and a direct login.
     */
    private void doLogin(String openid, String openName) {
        LogUtil.d(own + "WXApi-Api-doLogin");
        if (mWxModel == null) mWxModel = new WxModel();
        loginWxDisposable = mWxModel.loginWx(openid, openName, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                LogUtil.d(own + "WXApi-Api-doLogin-Success");
                // The reply string is parsed twice: first as WxLoginInfo to read is_phone, then,
                // when a phone is bound, as UserInfo from its top-level fields.
                WxLoginInfo info = JSONUtil.fromJson(String.valueOf(t), WxLoginInfo.class);
                // is_phone 0 means no phone is bound yet, so AuthTelAct receives the openid to
                // finish binding; any other value counts as bound.
                if (info.getIs_phone() == 0) {//绑定手机号
                    Intent intent = new Intent(WXEntryActivity.this, AuthTelAct.class);
                    intent.putExtra("wx_openId", openid);
                    startActivity(intent);
                } else {
                    UserInfo userInfo = JSONUtil.fromJson(String.valueOf(t), UserInfo.class);
                    UserSPUtils.saveLoginData(userInfo);
                    // The event flag is true only when is_nickname equals 1.
                    EventBus.getDefault().post(new WxLoginEvent(userInfo.getIs_nickname() == 1));
                }
                // Runs on both branches, closing the activity right after starting AuthTelAct or
                // posting the event.
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                LogUtil.e(own + "WXApi-Api-doLogin-onError: " + code + "_" + msg);
                // After the parent callback runs, the activity only logs the code and message and
                // closes.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the requests started through WxModel are cancelled here; the OkHttp calls from
        // getAccessToken and getUserMsg are not tracked.
        HttpUtil.cancel(accessTokenDisposable);
        HttpUtil.cancel(loginWxDisposable);
    }
}
