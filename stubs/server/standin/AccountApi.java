package standin;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server: accounts (phone and password, SMS codes, one-key login), login tokens and the
 * IM signature that the in-process IM checks.
 */
public class AccountApi {

    /** The key the IM replacement signs with (V2TIMManager.SIG_KEY). */
    static final String IM_SIG_KEY = "xinl-im-secret";

    static void register(ApiServer s) {
        s.on("api/user/register", req -> {
            String mobile = req.need("mobile", "请输入手机号");
            checkCode(s, mobile, req.need("code", "请输入验证码"));
            String password = req.need("password", "请输入密码");
            if (findByMobile(s, mobile) != null) {
                throw new ApiServer.Refused("该手机号已注册");
            }
            Map<String, Object> user = newUser(s, mobile);
            user.put("password", password);
            return loginReply(s, user);
        });
        s.on("api/user/login", req -> {
            Map<String, Object> user = findByMobile(s, req.need("account", "请输入账号"));
            if (user == null || !req.get("password").equals(user.get("password"))) {
                throw new ApiServer.Refused("账号或密码错误");
            }
            return loginReply(s, user);
        });
        s.on("api/user/mobileLogin", req -> {
            String mobile = req.need("mobile", "请输入手机号");
            checkCode(s, mobile, req.need("code", "请输入验证码"));
            Map<String, Object> user = findByMobile(s, mobile);
            return loginReply(s, user == null ? newUser(s, mobile) : user);
        });
        // The one-key login stand-in hands "sim:" and the SIM's number as its token.
        s.on("api/user/oneMobileLog", req -> {
            String token = req.need("access_token", "登录失败");
            if (!token.startsWith("sim:") || token.length() <= 4) {
                throw new ApiServer.Refused("一键登录失败，请使用其他方式登录");
            }
            String mobile = token.substring(4);
            Map<String, Object> user = findByMobile(s, mobile);
            return loginReply(s, user == null ? newUser(s, mobile) : user);
        });
        s.on("api/user/forget", req -> {
            String mobile = req.need("mobile", "请输入手机号");
            checkCode(s, mobile, req.need("code", "请输入验证码"));
            Map<String, Object> user = findByMobile(s, mobile);
            if (user == null) {
                throw new ApiServer.Refused("该手机号未注册");
            }
            user.put("password", req.need("password", "请输入密码"));
            return null;
        });
        s.on("api/user/getSign", req -> imSign(String.valueOf(req.uid())));
        s.on("api/user/index", req -> VipApi.levels(s, publicUser(req.user())));
    }

    static Map<String, Object> findByMobile(ApiServer s, String mobile) {
        for (Map<String, Object> user : s.users.values()) {
            if (mobile.equals(user.get("mobile"))) {
                return user;
            }
        }
        return null;
    }

    /** A code from api/sms/send is good once. */
    static void checkCode(ApiServer s, String mobile, String code) {
        if (!code.equals(s.smsCodes.get(mobile))) {
            throw new ApiServer.Refused("验证码错误");
        }
        s.smsCodes.remove(mobile);
    }

    /** A new account: no nickname yet (is_nickname 0), so the app sends it to onboarding. */
    public static Map<String, Object> newUser(ApiServer s, String mobile) {
        long uid = s.newId();
        Map<String, Object> user = ApiServer.map("uid", uid, "mobile", mobile, "nick", "", "uic", "",
                "sex", 1, "age", 0, "is_nickname", 0, "online", 1, "is_show_online", 0, "is_show_adress", 0,
                "user_auth", 2, "user_face_img_auth", 0, "isHeadAuth", 0, "isCardAuth", 0, "isPhoneAuth", 0,
                "authState", 1, "signState", 1, "sign", "", "birthday", "", "hometown", "", "meKey", uid,
                "parentKey", 0, "vipLevel", 0, "level", 0, "mei", "0");
        s.users.put(uid, user);
        return user;
    }

    /** A user as replies show it: without the password. */
    static Map<String, Object> publicUser(Map<String, Object> user) {
        Map<String, Object> reply = new java.util.LinkedHashMap<>(user);
        reply.remove("password");
        return reply;
    }

    /** The user as the login endpoints answer it, with a new token. */
    static Map<String, Object> loginReply(ApiServer s, Map<String, Object> user) {
        Map<String, Object> reply = publicUser(user);
        reply.put("token", s.newToken(((Number) user.get("uid")).longValue()));
        return reply;
    }

    public static String imSign(String userId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(IM_SIG_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(userId.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return "sig:" + userId + ":" + hex;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
