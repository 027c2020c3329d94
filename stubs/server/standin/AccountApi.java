package standin;

import java.nio.charset.StandardCharsets;
import java.util.List;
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
            s.passwords.put((Long) user.get("uid"), password);
            return loginReply(s, user);
        });
        s.on("api/user/login", req -> {
            Map<String, Object> user = findByMobile(s, req.need("account", "请输入账号"));
            if (user == null || !req.get("password").equals(s.passwords.get((Long) user.get("uid")))) {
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
            s.passwords.put((Long) user.get("uid"), req.need("password", "请输入密码"));
            return null;
        });
        s.on("api/user/getSign", req -> imSign(String.valueOf(req.uid())));
        s.on("api/user/index", req -> {
            Map<String, Object> reply = publicUser(req.user());
            // The me tab's counts: follows and posts from their stores; guards and comments as kept on the user.
            reply.put("follow_num", s.follows.getOrDefault(req.uid(), java.util.Collections.emptySet()).size());
            reply.put("life_num", s.lifes.stream().filter(life -> ((Number) life.get("uid")).longValue() == req.uid()).count());
            reply.putIfAbsent("guard_num", 0);
            reply.putIfAbsent("comment_num", 0);
            reply.put("rate", rate(req.user()));
            return VipApi.levels(s, reply);
        });
        // WeChat: an openid seen before logs its user in; a new one first binds a phone (is_phone 0).
        s.on("api/user/wechatLogin", req -> {
            String openid = req.need("openid", "登录失败");
            for (Map<String, Object> user : s.users.values()) {
                if (openid.equals(user.get("openid"))) {
                    Map<String, Object> reply = loginReply(s, user);
                    reply.put("is_phone", 1);
                    return reply;
                }
            }
            return ApiServer.map("is_phone", 0);
        });
        s.on("api/user/wechatCheck", req -> {
            String mobile = req.need("mobile", "请输入手机号");
            checkCode(s, mobile, req.need("code", "请输入验证码"));
            Map<String, Object> user = findByMobile(s, mobile);
            user = user == null ? newUser(s, mobile) : user;
            user.put("openid", req.need("openid", "登录失败"));
            return loginReply(s, user);
        });
        // Every key the app sends is kept on the user; the ones it names otherwise than UserInfo are renamed.
        s.on("api/user/profile", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> changes = new java.util.HashMap<>();
            for (Map.Entry<String, String> field : req.form.entrySet()) {
                String key = RENAMED.getOrDefault(field.getKey(), field.getKey());
                String value = field.getValue();
                if (TAG_LISTS.containsKey(key)) {
                    changes.put(key, tags(s, TAG_LISTS.get(key), value));
                } else if ("parentKey".equals(key)) {
                    changes.put(key, inviter(s, value));
                } else if (value.matches("-?\\d{1,9}") && (NUMBERS.contains(key) || user.get(key) instanceof Number)) {
                    changes.put(key, Long.parseLong(value));
                } else {
                    changes.put(key, value);
                }
                if ("nick".equals(key)) {
                    changes.put("is_nickname", value.trim().isEmpty() ? 0 : 1);
                } else if ("birthday".equals(key)) {
                    changes.put("age", age(value));
                }
            }
            user.putAll(changes);
            return null;
        });
        s.on("api/index/getRandNickName", req -> {
            List<Object> heads = s.list("nickHeads");
            List<Object> tails = s.list("nickTails");
            return "" + heads.get(s.random.nextInt(heads.size())) + tails.get(s.random.nextInt(tails.size()));
        });
        s.on("api/index/getHopeTagList", req -> ApiServer.pageOf(s.list("hopeTags")));
    }

    /** Request keys that UserInfo names otherwise. */
    static final Map<String, String> RENAMED = Map.of("nickname", "nick", "gender", "sex", "avatar", "uic",
            "bio", "sign", "id_no", "parentKey");
    /** Tag-id keys (the app sends the ids as "3,7") and the data.json list of {id,name} they name. */
    static final Map<String, String> TAG_LISTS = Map.of("hope_tags_ids", "hopeTags", "her_nature_tag_ids", "natureTags",
            "habitus_tag_ids", "habitusTags", "characteristic_tag_ids", "characteristicTags", "motion_tag_ids", "motionTags",
            "food_tag_ids", "foodTags", "hobby_tag_ids", "hobbyTags");
    /** Profile keys kept as numbers (UserInfo's number fields that a new user lacks). */
    static final java.util.Set<String> NUMBERS = java.util.Set.of("height", "weight", "job", "income", "education",
            "is_marry", "is_live_together", "is_appointment");

    /** The profile editor's completion: the share, in percent, of the fields it edits that the user has filled. */
    static int rate(Map<String, Object> user) {
        List<String> fields = new java.util.ArrayList<>(List.of("uic", "nick", "birthday", "hometown", "sign", "answer_res"));
        fields.addAll(NUMBERS);
        fields.addAll(TAG_LISTS.keySet());
        long filled = fields.stream().map(user::get).filter(value -> value != null && !"".equals(value)
                && !(value instanceof java.util.Collection && ((java.util.Collection<?>) value).isEmpty())).count();
        return (int) (filled * 100 / fields.size());
    }

    /** The tags of a data.json list whose ids are in "3,7". */
    @SuppressWarnings("unchecked")
    static List<Object> tags(ApiServer s, String list, String ids) {
        List<String> wanted = java.util.Arrays.asList(ids.split(","));
        List<Object> found = new java.util.ArrayList<>();
        for (Object tag : s.list(list)) {
            if (wanted.contains(String.valueOf(((Map<String, Object>) tag).get("id")))) {
                found.add(tag);
            }
        }
        return found;
    }

    /** The invite code is the inviter's meKey. */
    static long inviter(ApiServer s, String code) {
        for (Map<String, Object> user : s.users.values()) {
            if (code.trim().equals(String.valueOf(user.get("meKey")))) {
                return ((Number) user.get("meKey")).longValue();
            }
        }
        throw new ApiServer.Refused("邀请码无效，请重新输入");
    }

    /** Full years since a "yyyy-MM-dd" birthday. */
    static long age(String birthday) {
        try {
            return java.time.Period.between(java.time.LocalDate.parse(birthday.trim()), java.time.LocalDate.now()).getYears();
        } catch (java.time.format.DateTimeParseException e) {
            throw new ApiServer.Refused("生日格式错误");
        }
    }

    public static Map<String, Object> findByMobile(ApiServer s, String mobile) {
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

    /** A user as replies show it: without the server-only mobile. */
    static Map<String, Object> publicUser(Map<String, Object> user) {
        Map<String, Object> reply = new java.util.LinkedHashMap<>(user);
        reply.remove("mobile");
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
