/*
 * Builds the parameter map for each user-related server call and passes it, with the endpoint path
 * and the caller's HttpStringCallback, to HttpUtil.postForStr. Each method returns the Disposable
 * from that call, so the caller owns the request and can dispose it. The class holds no fields,
 * and every call builds a fresh HashMap, so methods share no state and can be called in any order.
 * Several methods post to the same "api/user/profile" path, each with a different set of keys.
 * Optional values are left out of the map rather than sent blank, using either a TextUtils.isEmpty
 * check or a -1 sentinel.
 */
package com.belbedor.xinl.mvp.model;

import android.text.TextUtils;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.HttpStringCallback;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class UserModel extends BaseModel {

    //上传用户经纬度
    public Disposable uploadLoc(String lng, String lat, HttpStringCallback callback) {
        // Longitude and latitude arrive as strings and are put under "lng" and "lat" unchanged,
        // with no parsing or range check.
        Map<String, String> map = new HashMap<>();
        map.put("lng", lng);
        map.put("lat", lat);
        return HttpUtil.postForStr("api/user/updUserLngLat", map, callback);
    }

    //绑定或修改邀请码
    public Disposable bindYqm(String key, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        // The code goes under "id_no" on the profile path. editUser uses the same key for its
        // optional code, so both methods set the same field.
        map.put("id_no", key);
        return HttpUtil.postForStr("api/user/profile", map, callback);
    }

    public Disposable checkHello(HttpStringCallback callback) {
        return HttpUtil.postForStr("", null, callback);
    }

    //批量打招呼
    public Disposable sayHello(String ids, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("user_ids", ids);
        return HttpUtil.postForStr("api/user/sendCallUsers", map, callback);
    }

    //匹配推荐
    public Disposable doMatch(int type, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        // The map holds only strings, so the int style is converted first: a type of 2 is sent as
        // "2".
        map.put("style", String.valueOf(type));
        return HttpUtil.postForStr("api/gift/recommend", map, callback);
    }

    //首页顶部展示列表
    public Disposable loadTopBannerList(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/user/getShowList", null, callback);
    }

    //首页推荐用户列表
    public Disposable loadDiffPeople(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/user/recommend", null, callback);
    }

    //一键登录
    public Disposable loginGo(String token, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        // The login token is sent as-is under "access_token". No emptiness check is made here.
        map.put("access_token", token);
        return HttpUtil.postForStr("api/user/oneMobileLog", map, callback);
    }

    //人脸识别
    public Disposable authHead(String key, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("face_img_url", key);
        return HttpUtil.postForStr("api/user/subFaceAuth", map, callback);
    }

    //人脸识别通知
    public Disposable authHeadNotify(String certifyId, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        // This key is camelCase, unlike the snake_case keys elsewhere. Keys are sent verbatim, so
        // its spelling must stay exactly as written.
        map.put("certifyId", certifyId);
        return HttpUtil.postForStr("api/user/notifyFace", map, callback);
    }

    //实名认证
    public Disposable authCard(String name, String card, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("user_name", name);
        map.put("id_num", card);
        return HttpUtil.postForStr("api/user/userAuth", map, callback);
    }

    //手机号认证
    public Disposable authPhone(String tel, String code, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", tel);
        map.put("code", code);
        return HttpUtil.postForStr("api/user/userMobileAuth", map, callback);
    }

    //绑定手机号
    public Disposable bindPhone(String tel, String openid, String code, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", tel);
        map.put("openid", openid);
        map.put("code", code);
        return HttpUtil.postForStr("api/user/wechatCheck", map, callback);
    }

    //注册接口
    public Disposable register(String mobile, String code, String password, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // Only the code is optional. A null or empty code leaves the "code" key out entirely,
        // while "mobile" and "password" are always put, even when null.
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        map.put("password", password);
        return HttpUtil.postForStr("api/user/register", map, callback);
    }

    //验证码登录
    public Disposable loginCode(String mobile, String code, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        return HttpUtil.postForStr("api/user/mobileLogin", map, callback);
    }

    //密码登录
    public Disposable loginPw(String account, String password, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        return HttpUtil.postForStr("api/user/login", map, callback);
    }

    //获取腾讯IM签名
    public Disposable loadTimSign(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/user/getSign", null, callback);
    }

    //编辑用户信息接口
    public Disposable editUser(int gender, String nickname, String birthday, String code, HttpStringCallback callback) {
        // gender is stored as a boxed Integer, which is why this map is Object-valued rather than
        // String-valued like most maps here.
        Map<String, Object> map = new HashMap<>();
        map.put("gender", gender);
        map.put("nickname", nickname);
        map.put("birthday", birthday);
        // When code is empty, "id_no" is left out rather than sent blank, so this request carries
        // only gender, nickname and birthday.
        if (!TextUtils.isEmpty(code)) {
            map.put("id_no", code);
        }
        return HttpUtil.postForStr("api/user/profile", map, callback);
    }

    //编辑用户单个字段信息接口
    public Disposable editUserStr(String key, String value, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        // The caller picks the field name, so this one method can send any single profile key, for
        // example ("nickname", "abc") gives {nickname=abc}. The key is not checked against a list.
        map.put(key, value);
        return HttpUtil.postForStr("api/user/profile", map, callback);
    }

    //随机产生一个昵称接口
    public Disposable createNick(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/index/getRandNickName", null, callback);
    }

    //获取期望列表
    public Disposable loadForList(HttpStringCallback callback) {
        // This loader and the six after it take no parameters and differ only in the tag-list path
        // they post to.
        return HttpUtil.postForStr("api/index/getHopeTagList", null, callback);
    }

    //获取性格列表
    public Disposable loadXGList(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/index/getNatureTagList", null, callback);
    }

    //获取体型列表
    public Disposable loadTXList(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/index/getHabitusTagList", null, callback);
    }

    //获取特征列表
    public Disposable loadTDList(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/index/getCharacteristicTagList", null, callback);
    }

    //获取运动列表
    public Disposable loadYDList(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/index/getMotionTagList", null, callback);
    }

    //获取食物列表
    public Disposable loadSWList(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/index/getFoodTagList", null, callback);
    }

    //获取爱好列表
    public Disposable loadAHList(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/index/getHobbyTagList", null, callback);
    }

    //编辑用户信息接口
    public Disposable editUserTwo(String forList, int marry, int together, HttpStringCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Each of the three values is optional. forList is skipped when empty, and marry or
        // together is skipped when negative, so -1 means "leave unchanged in this request". For
        // example, editUserTwo("", 1, -1) sends only is_marry=1. If all three are skipped, an
        // empty map is still posted.
        if (!TextUtils.isEmpty(forList)) {
            map.put("hope_tags_ids", forList);
        }
        if (marry > -1) {
            map.put("is_marry", marry);
        }
        if (together > -1) {
            map.put("is_appointment", together);
        }
        return HttpUtil.postForStr("api/user/profile", map, callback);
    }

    //编辑用户信息接口
    public Disposable editUserThree(String uic, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        // The avatar value is sent as given. It is the only key in this profile request.
        map.put("avatar", uic);
        return HttpUtil.postForStr("api/user/profile", map, callback);
    }

    //加载用户信息
    public Disposable loadUserData(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/user/index", null, callback);
    }

    //加载用户信息
    public Disposable loadUCenterData(String uid, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        // user_id is added only for a non-empty uid. loadUserDynamic, loadRankShList and
        // loadPhotoList follow the same pattern, whereas loadRelationNum and loadOtherDynamic
        // always put user_id, even when it is null or empty.
        if (!TextUtils.isEmpty(uid)) {
            map.put("user_id", uid);
        }
        return HttpUtil.postForStr("api/user/getUserRes", map, callback);
    }

    //加载关系数量信息
    public Disposable loadRelationNum(String uid, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", uid);
        return HttpUtil.postForStr("api/user/getUserTemperature", map, callback);
    }

    //加载首页推荐数据
    public Disposable loadHomeRecommendList(String type, String start, String end, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        // Style and the age bounds are passed as strings, with no check that start is less than or
        // equal to end.
        map.put("style", type);
        map.put("age_start", start);
        map.put("age_end", end);
        return HttpUtil.postForStr("api/user/indexRecommendList", map, callback);
    }

    //加载本地用户数据
    public Disposable loadHomeCityList(int pageNumber, String type, String start, String end, HttpStringCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // loadHomeFaceList builds an identical map of page, style and age bounds, so the two
        // methods differ only in the endpoint path. "page" is stored as an Integer, hence the
        // Object-valued map.
        map.put("page", pageNumber);
        map.put("style", type);
        map.put("age_start", start);
        map.put("age_end", end);
        return HttpUtil.postForStr("api/user/cityList", map, callback);
    }

    //加载推荐用户数据
    public Disposable loadHomeFaceList(int pageNumber, String type, String start, String end, HttpStringCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageNumber);
        map.put("style", type);
        map.put("age_start", start);
        map.put("age_end", end);
        return HttpUtil.postForStr("api/user/RecommendList", map, callback);
    }

    //加载用户动态数据
    public Disposable loadUserDynamic(String uid, int pageNumber, HttpStringCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageNumber);
        if (!TextUtils.isEmpty(uid)) {
            map.put("user_id", uid);
        }
        return HttpUtil.postForStr("api/life/myLists", map, callback);
    }

    //加载他人动态数据
    public Disposable loadOtherDynamic(String uid, int pageNumber, HttpStringCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageNumber);
        // Unlike loadUserDynamic, user_id is put unconditionally here, so an empty uid is still
        // sent as a key.
        map.put("user_id", uid);
        return HttpUtil.postForStr("api/life/otherLists", map, callback);
    }

    //加载守护排行数据
    public Disposable loadRankShList(String uid, int pageNumber, HttpStringCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The page is always sent, and the user id only when it is non-empty, matching
        // loadUserDynamic.
        map.put("page", pageNumber);
        if (!TextUtils.isEmpty(uid)) {
            map.put("user_id", uid);
        }
        return HttpUtil.postForStr("api/user/getGuardList", map, callback);
    }

    //加载关注列表数据
    public Disposable loadCareList(int pageNumber, HttpStringCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // loadCareMeList and loadBlackList send the same single "page" key and differ only in
        // path.
        map.put("page", pageNumber);
        return HttpUtil.postForStr("api/user/getFollowList", map, callback);
    }

    //加载关注我列表数据
    public Disposable loadCareMeList(int pageNumber, HttpStringCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageNumber);
        return HttpUtil.postForStr("api/user/getFollowMeList", map, callback);
    }

    //修改隐私设置
    public Disposable updatePrv(String city, String online, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        // Each privacy flag is sent only when non-empty, so one flag can change without touching
        // the other. With both empty, an empty map is posted.
        if (!TextUtils.isEmpty(city)) {
            map.put("is_show_address", city);
        }
        if (!TextUtils.isEmpty(online)) {
            map.put("is_show_online", online);
        }
        return HttpUtil.postForStr("api/user/updUserPrivate", map, callback);
    }

    //拉黑用户
    public Disposable blackAdd(String uid, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        // blackDel sends the same "black_user_id" key, and the two methods differ only in path.
        map.put("black_user_id", uid);
        return HttpUtil.postForStr("api/user/blackUser", map, callback);
    }

    //删除拉黑用户
    public Disposable blackDel(String uid, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("black_user_id", uid);
        return HttpUtil.postForStr("api/user/delUserBlack", map, callback);
    }

    //查询拉黑列表
    public Disposable loadBlackList(int pageNumber, HttpStringCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageNumber);
        return HttpUtil.postForStr("api/user/getBlackUserList", map, callback);
    }

    //查询用户照片
    public Disposable loadPhotoList(String uid, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(uid)) {
            map.put("user_id", uid);
        }
        return HttpUtil.postForStr("api/user/getUserImages", map, callback);
    }

    //添加照片
    public Disposable addPhotoList(String image, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        // The image value is passed through as given. Deleting a photo uses a separate "image_id"
        // key instead.
        map.put("image", image);
        return HttpUtil.postForStr("api/user/uploadUserImages", map, callback);
    }

    //删除照片
    public Disposable delPhotoList(String id, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("image_id", id);
        return HttpUtil.postForStr("api/user/delUserImages", map, callback);
    }

    //查询消息数量
    public Disposable loadUnreadMsg(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/user/getMsgNum", null, callback);
    }

    public Disposable loadWhoLookList(int pageNumber, HttpStringCallback callback) {
        // Paged with the same "page" key as the other list loaders.
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageNumber);
        return HttpUtil.postForStr("api/user/getViewLog", map, callback);
    }

    public Disposable doAnswerBian(String id, String answer, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        // delBian identifies the question with the same "question_id" key, and doAnswerBian adds
        // the answer text alongside it.
        map.put("question_id", id);
        map.put("answer", answer);
        return HttpUtil.postForStr("api/user/questionAnswer", map, callback);
    }

    public Disposable loadBianAAList(HttpStringCallback callback) {
        return HttpUtil.postForStr("api/index/getQuestionList", null, callback);
    }

    public Disposable delBian(String id, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("question_id", id);
        return HttpUtil.postForStr("api/user/delQuestionAnswer", map, callback);
    }

    public Disposable doCare(String uid, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        // The target user's id goes under "follow_user_id". No other parameter is sent.
        map.put("follow_user_id", uid);
        return HttpUtil.postForStr("api/user/follow", map, callback);
    }

    public Disposable levelCenter(HttpStringCallback callback) {
        // Takes no parameters, so null is passed in place of a map.
        return HttpUtil.postForStr("api/level/getLevelRes", null, callback);
    }

    public Disposable remarkNick(String uid, String nick, HttpStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        // Both the target user and the new remark name are always put, even when null or empty.
        map.put("to_user_id", uid);
        map.put("remark_nick_name", nick);
        return HttpUtil.postForStr("api/user/remarkUser", map, callback);
    }

    public Disposable userDel(HttpStringCallback callback) {
        // Takes no parameters. It posts only to the "api/user/logOff" path, with null in place of
        // a map.
        return HttpUtil.postForStr("api/user/logOff", null, callback);
    }

}
