package com.belbedor.xinl;

import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.tui.TUIUtils;
import com.belbedor.xinl.utils.JSONUtil;
import com.belbedor.xinl.utils.SPUtil;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

import java.util.Map;

import standin.AccountApi;
import standin.ApiServer;

/** Users on the stand-in server, and the app's saved login for one of them, as a finished login leaves it. */
public final class TestUsers {

    private TestUsers() {
    }

    /** A registered user with a nickname (so past onboarding); sex 0 is a girl, 1 a boy. */
    public static Map<String, Object> create(String nick, int sex) {
        ApiServer server = TestServer.get();
        // Changes to server data are made under the server's lock; CallTest uses the same lock.
        synchronized (server) {
            // Unique 11-digit phone number per user: id 7 gives 13900000007.
            Map<String, Object> user = AccountApi.newUser(server, String.valueOf(13900000000L + server.newId()));
            server.passwords.put((Long) user.get("uid"), "123456");
            user.put("nick", nick);
            user.put("sex", sex);
            // Marks onboarding as done, so the app skips the nickname step.
            user.put("is_nickname", 1);
            return user;
        }
    }

    /** Saves the login of this user in the app and logs the IM in, as StartAct does on a later launch. */
    public static void login(Map<String, Object> user) {
        ApiServer server = TestServer.get();
        String uid = String.valueOf(user.get("uid"));
        // A copy, so the token stays out of the shared user map.
        Map<String, Object> reply = new java.util.HashMap<>(user);
        reply.put("token", server.newToken(Long.parseLong(uid)));
        // The JSON round trip turns the map into a UserInfo, as parsing a login reply would.
        UserSPUtils.saveLoginData(JSONUtil.fromJson(JSONUtil.toJson(reply), UserInfo.class));
        // Skips the agreement and first-launch screens.
        SPUtil.put("agreeService", true);
        SPUtil.put("isFirstStart", false);
        UserSPUtils.updateLoginImToken(AccountApi.imSign(uid));
        SPUtil.login();
        TUIUtils.init(org.robolectric.RuntimeEnvironment.getApplication(), 0, null, null);
        TUIUtils.login(org.robolectric.RuntimeEnvironment.getApplication(), 0, uid, AccountApi.imSign(uid), new TUICallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                throw new IllegalStateException("IM login: " + code + " " + desc);
            }
        });
    }

    /** A request to the server as this user's app sends it; fails unless the server accepts it. */
    public static void api(Map<String, Object> user, String path, String... form) {
        okhttp3.FormBody.Builder body = new okhttp3.FormBody.Builder();
        // form holds key, value pairs; an odd trailing element is dropped.
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(TestServer.get().baseUrl() + path)
                .header("token", TestServer.get().newToken((Long) user.get("uid"))).post(body.build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            String reply = response.body().string();
            // Success means the reply contains "code":1; any other reply or an I/O error fails the
            // test.
            if (!reply.contains("\"code\":1")) {
                throw new AssertionError(reply);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
