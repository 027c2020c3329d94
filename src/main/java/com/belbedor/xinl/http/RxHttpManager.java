package com.belbedor.xinl.http;

import android.app.Application;
import android.text.TextUtils;

import com.belbedor.xinl.Constants;
import com.belbedor.xinl.logic.UserSPUtils;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rxhttp3.RxHttp;

/**
 * One-time RxHttp setup: the OkHttp client, the base address that relative api paths go to, and
 * the login token sent with every request.
 */
public class RxHttpManager {
    private static String own = " - RxHttpManager - ";

    public static void init(Application app, boolean debug) {
        // Allows 15 s to connect and 20 s for each read or write.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        RxHttp.init(client);
        // Picked by Constants.Api_Debug, not by the debug argument, which is only logged.
        String domain = Constants.Api_Debug ? HttpUrl.Base_Url_Debug : HttpUrl.Base_Url_Release;
        RxHttp.setDomain(domain);
        // The token is read when each request is built, so a login takes effect at once.
        RxHttp.setOnParamAssembly(param -> {
            String token = UserSPUtils.getLoginToken();
            // With no saved token, requests go out without any token header.
            if (!TextUtils.isEmpty(token)) {
                param.addHeader("token", token);
            }
        });
        LogUtil.d(own + "init domain: " + domain + ", debug: " + debug);
    }
}
