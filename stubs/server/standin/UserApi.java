package standin;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in server: user pages (profiles, photos, follows, visitors, remarks, blocks, reports, guard ranking).
 */
public class UserApi {

    private static final Map<ApiServer, UserApi> STORES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Album photos by uid, each {id, img}. */
    final Map<Long, List<Map<String, Object>>> photos = new HashMap<>();
    /** Profile views, oldest first: {uid (viewer), user_id (viewed), time, seen}. */
    final List<Map<String, Object>> views = new ArrayList<>();
    /** Follows of a user not yet seen in "谁喜欢我": followed uid to follower uids. */
    final Map<Long, Set<Long>> newFans = new HashMap<>();
    /** Guard temperature: uid to (giver uid to summed temperature). */
    final Map<Long, Map<Long, Double>> guards = new HashMap<>();
    /** Remark names: uid to (other uid to remark). */
    final Map<Long, Map<Long, String>> remarks = new HashMap<>();
    /** The last user "next" showed to each viewer. */
    final Map<Long, Long> nextShown = new HashMap<>();
    /** Reports and feedback as sent: {uid, type (user/suggest), the form fields}. */
    public final List<Map<String, Object>> reports = new ArrayList<>();

    public static UserApi of(ApiServer s) {
        return STORES.get(s);
    }

    static void register(ApiServer s) {
        UserApi u = new UserApi();
        STORES.put(s, u);
        for (String[] tags : new String[][]{{"getNatureTagList", "natureTags"},
                {"getHabitusTagList", "habitusTags"}, {"getCharacteristicTagList", "characteristicTags"},
                {"getMotionTagList", "motionTags"}, {"getFoodTagList", "foodTags"}, {"getHobbyTagList", "hobbyTags"}}) {
            s.on("api/index/" + tags[0], req -> ApiServer.pageOf(s.list(tags[1])));
        }
        s.on("api/user/getUserRes", req -> {
            long me = req.uid();
            long uid = req.get("user_id").isEmpty() ? u.next(s, me) : uid(s, req, "user_id");
            Map<String, Object> user = u.shown(s, me, s.user(uid));
            user.put("isFollow", follows(s, me).contains(uid) ? 1 : 0);
            List<Map<String, Object>> lifes = new ArrayList<>();
            for (Map<String, Object> life : s.lifes) {
                if (String.valueOf(uid).equals(String.valueOf(life.get("uid")))) {
                    lifes.add(0, ApiServer.map("imgs", life.get("imgs"), "type", life.get("type")));
                }
            }
            user.put("life_res", lifes);
            u.nextShown.put(me, uid);
            if (uid != me) {
                u.views.add(ApiServer.map("uid", me, "user_id", uid, "time", now(), "seen", false));
            }
            return user;
        });
        s.on("api/user/follow", req -> {
            long me = req.uid();
            long uid = uid(s, req, "follow_user_id");
            if (!follows(s, me).remove(uid)) {
                follows(s, me).add(uid);
                u.newFans.computeIfAbsent(uid, k -> new HashSet<>()).add(me);
            } else if (u.newFans.containsKey(uid)) {
                u.newFans.get(uid).remove(me);
            }
            return null;
        });
        s.on("api/user/remarkUser", req -> {
            long uid = uid(s, req, "to_user_id");
            u.remarks.computeIfAbsent(req.uid(), k -> new HashMap<>()).put(uid, req.need("remark_nick_name", "请输入备注信息"));
            return null;
        });
        s.on("api/user/getReportList", req -> ApiServer.pageOf(s.list("reportReasons")));
        s.on("api/user/userReport", req -> {
            uid(s, req, "report_user_id");
            req.need("report_id", "请选择举报原因");
            return u.report(req, "user");
        });
        s.on("api/user/suggest", req -> {
            req.need("content", "请输入问题描述信息");
            return u.report(req, "suggest");
        });
        s.on("api/user/blackUser", req -> {
            long uid = uid(s, req, "black_user_id");
            s.blocks.computeIfAbsent(req.uid(), k -> Collections.synchronizedSet(new java.util.LinkedHashSet<>())).add(uid);
            return null;
        });
        s.on("api/user/delUserBlack", req -> {
            blocks(s, req.uid()).remove(uid(s, req, "black_user_id"));
            return null;
        });
        s.on("api/user/getBlackUserList", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Long uid : reversed(blocks(s, req.uid()))) {
                rows.add(ApiServer.map("user", u.shown(s, req.uid(), s.user(uid))));
            }
            return ApiServer.pageOf(ApiServer.page(rows, req));
        });
        s.on("api/user/getUserImages", req -> {
            long uid = req.get("user_id").isEmpty() ? req.uid() : uid(s, req, "user_id");
            return u.photos.getOrDefault(uid, Collections.emptyList());
        });
        s.on("api/user/uploadUserImages", req -> {
            String img = req.need("image", "请选择图片");
            if (!s.storage.containsKey(img)) {
                throw new ApiServer.Refused("图片不存在");
            }
            u.photos.computeIfAbsent(req.uid(), k -> new ArrayList<>()).add(ApiServer.map("id", s.newId(), "img", img));
            return null;
        });
        s.on("api/user/delUserImages", req -> {
            String id = req.need("image_id", "参数错误");
            if (!u.photos.getOrDefault(req.uid(), new ArrayList<>()).removeIf(p -> id.equals(String.valueOf(p.get("id"))))) {
                throw new ApiServer.Refused("图片不存在");
            }
            return null;
        });
        s.on("api/user/getFollowList", req -> {
            long me = req.uid();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Long uid : reversed(follows(s, me))) {
                if (u.visible(s, me, uid)) {
                    rows.add(ApiServer.map("follow_user", u.shown(s, me, s.user(uid)), "follow_user_id", uid, "user_id", me));
                }
            }
            return ApiServer.pageOf(ApiServer.page(rows, req));
        });
        // WhoCarePresenter shows follow_user with user_id as its uid: here both are the follower.
        s.on("api/user/getFollowMeList", req -> {
            long me = req.uid();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<Long, Set<Long>> follow : s.follows.entrySet()) {
                if (follow.getValue().contains(me) && u.visible(s, me, follow.getKey())) {
                    rows.add(ApiServer.map("follow_user", u.shown(s, me, s.user(follow.getKey())), "follow_user_id", me,
                            "user_id", follow.getKey()));
                }
            }
            u.newFans.remove(me);
            return ApiServer.pageOf(ApiServer.page(rows, req));
        });
        // One row a viewer, newest view first.
        s.on("api/user/getViewLog", req -> {
            long me = req.uid();
            Map<Object, Map<String, Object>> rows = new LinkedHashMap<>();
            for (int i = u.views.size() - 1; i >= 0; i--) {
                Map<String, Object> view = u.views.get(i);
                if (view.get("user_id").equals(me)) {
                    view.put("seen", true);
                    long uid = (Long) view.get("uid");
                    if (!rows.containsKey(uid) && u.visible(s, me, uid)) {
                        rows.put(uid, ApiServer.map("user", u.shown(s, me, s.user(uid)), "time", view.get("time")));
                    }
                }
            }
            return ApiServer.pageOf(ApiServer.page(new ArrayList<>(rows.values()), req));
        });
        s.on("api/user/getGuardList", req -> {
            long uid = req.get("user_id").isEmpty() ? req.uid() : uid(s, req, "user_id");
            List<Map.Entry<Long, Double>> givers = new ArrayList<>(u.guards.getOrDefault(uid, new HashMap<>()).entrySet());
            givers.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<Long, Double> giver : givers) {
                rows.add(ApiServer.map("index", rows.size() + 1, "user", u.shown(s, req.uid(), s.user(giver.getKey())),
                        "temperature", String.format(java.util.Locale.ROOT, "%.1f", giver.getValue())));
            }
            return ApiServer.pageOf(ApiServer.page(rows, req));
        });
        s.on("api/user/delQuestionAnswer", req -> {
            String id = req.need("question_id", "参数错误");
            Object answers = req.user().get("answer_res");
            if (!(answers instanceof List) || !((List<?>) answers).removeIf(a -> id.equals(String.valueOf(((Map<?, ?>) a).get("question_id"))))) {
                throw new ApiServer.Refused("回答不存在");
            }
            return null;
        });
    }

    /** A gift's temperature counts toward the giver's place on the receiver's guard ranking. */
    public static void guard(ApiServer s, long from, long to, Object temperature) {
        of(s).guards.computeIfAbsent(to, k -> new HashMap<>()).merge(from, Double.parseDouble(String.valueOf(temperature)), Double::sum);
    }

    /** The "谁喜欢我" row: views and follows of this user not yet seen. */
    public static Map<String, Object> loveNews(ApiServer s, long uid) {
        UserApi u = of(s);
        int num = u.newFans.getOrDefault(uid, Collections.emptySet()).size();
        Object last = null;
        for (Map<String, Object> view : u.views) {
            if (view.get("user_id").equals(uid) && !(Boolean) view.get("seen")) {
                num++;
                last = view.get("uid");
            }
        }
        return ApiServer.map("love_num", num, "love_msg", last == null ? "" : s.user((Long) last).get("nick") + "看过你");
    }

    private Object report(ApiServer.Req req, String type) {
        Map<String, Object> report = new LinkedHashMap<>(req.form);
        report.put("uid", req.uid());
        report.put("type", type);
        reports.add(report);
        return null;
    }

    /** The existing user whose uid a form field names. */
    private static long uid(ApiServer s, ApiServer.Req req, String key) {
        try {
            return ((Number) s.user(Long.parseLong(req.get(key).trim())).get("uid")).longValue();
        } catch (NumberFormatException e) {
            throw new ApiServer.Refused("用户不存在");
        }
    }

    /** "Next": the user of the other sex with a nickname after the one shown last, not blocked either way. */
    private long next(ApiServer s, long me) {
        Object sex = s.user(me).get("sex");
        List<Long> uids = new ArrayList<>();
        for (Map<String, Object> user : s.users.values()) {
            long uid = ((Number) user.get("uid")).longValue();
            if (!String.valueOf(sex).equals(String.valueOf(user.get("sex"))) && "1".equals(String.valueOf(user.get("is_nickname")))
                    && visible(s, me, uid)) {
                uids.add(uid);
            }
        }
        if (uids.isEmpty()) {
            throw new ApiServer.Refused("暂无更多用户");
        }
        Collections.sort(uids);
        long last = nextShown.getOrDefault(me, 0L);
        long uid = uids.get(0);
        for (Long candidate : uids) {
            if (candidate > last) {
                uid = candidate;
                break;
            }
        }
        return uid;
    }

    /** Neither has blocked the other, and it is not me. */
    private boolean visible(ApiServer s, long me, long uid) {
        return uid != me && !blocks(s, me).contains(uid) && !blocks(s, uid).contains(me);
    }

    /** A user as I see them: without server-only keys, my remark as the nickname. */
    private Map<String, Object> shown(ApiServer s, long me, Map<String, Object> user) {
        Map<String, Object> shown = AccountApi.publicUser(user);
        shown.remove("mobile");
        String remark = remarks.getOrDefault(me, Collections.emptyMap()).get(((Number) user.get("uid")).longValue());
        if (remark != null) {
            shown.put("nick", remark);
        }
        return shown;
    }

    private static Set<Long> follows(ApiServer s, long uid) {
        return s.follows.computeIfAbsent(uid, k -> Collections.synchronizedSet(new java.util.LinkedHashSet<>()));
    }

    private static Set<Long> blocks(ApiServer s, long uid) {
        return s.blocks.getOrDefault(uid, Collections.emptySet());
    }

    private static List<Long> reversed(Set<Long> uids) {
        List<Long> list = new ArrayList<>(uids);
        Collections.reverse(list);
        return list;
    }

    private static String now() {
        return java.time.LocalDateTime.now().format(TIME);
    }
}
