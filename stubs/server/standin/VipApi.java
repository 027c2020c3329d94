package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in server: VIP, levels, call prices, tasks and invites. The reference data (VIP privileges
 * and goods, level scores, price levels, tasks, invite rates, texts) is data.json's; a user's level,
 * charm, task progress, invitees and invite rewards are worked out from what other requests stored:
 * the wallet's ledger (MoneyApi), posts, album photos (UserApi), the user's own keys, and parentKey
 * (set when a user binds an invite code, which is the inviter's meKey). VIP orders stay unpaid: no
 * payment can reach this server, so nothing grants VIP.
 */
public class VipApi {

    /** Per server: the VIP orders (no, uid, package, type, paid) and the task rewards paid (uid to task keys). */
    private static final Map<ApiServer, List<Map<String, Object>>> ORDERS = new WeakHashMap<>();
    private static final Map<ApiServer, Map<Long, Set<String>>> PAID = new WeakHashMap<>();

    @SuppressWarnings("unchecked")
    static void register(ApiServer s) {
        synchronized (ORDERS) {
            ORDERS.put(s, new ArrayList<>());
            PAID.put(s, new HashMap<>());
        }
        s.store("vip");
        // The rule texts, which api/index/getText serves from data.json's "texts".
        ((Map<String, Object>) s.data.computeIfAbsent("texts", k -> new HashMap<>())).putAll((Map<String, Object>) s.data.get("vipTexts"));

        s.on("api/vip/getVipRes", req -> {
            Object powers = ((Map<?, ?>) s.data.get("vipPowers")).get(req.get("vip_name"));
            if (powers == null) {
                throw new ApiServer.Refused("会员类型不存在");
            }
            return powers;
        });
        s.on("api/vip/getVipPackageList", req -> ApiServer.pageOf(goods(s, req.get("vip_set_id"))));
        // An order for a VIP package: the Alipay order string and the WeChat request fields. It stays unpaid.
        s.on("api/pay/buyVip", req -> {
            long uid = req.uid();
            Map<?, ?> pack = null;
            for (String set : new String[]{"1", "2"}) {
                for (Object item : goods(s, set)) {
                    if (String.valueOf(((Map<?, ?>) item).get("id")).equals(req.get("package_id"))) {
                        pack = (Map<?, ?>) item;
                    }
                }
            }
            if (pack == null) {
                throw new ApiServer.Refused("请选择会员套餐");
            }
            String no = "V" + s.newId();
            synchronized (ORDERS) {
                ORDERS.get(s).add(ApiServer.map("no", no, "uid", uid, "package", pack.get("id"), "type", req.get("type"), "paid", false));
            }
            return ApiServer.map("payStr", "out_trade_no=" + no + "&total_amount=" + pack.get("money") + "&subject=会员" + pack.get("title"),
                    "partnerId", "", "prepayId", no, "packageValue", "Sign=WXPay",
                    "nonceStr", Long.toHexString(s.random.nextLong()), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "");
        });

        // Boys: the level from coins spent, with the ways to grow; girls: the charm level from
        // diamonds earned, with her privileges (arr: up to the next level, arr1: all; auth 1 when reached).
        s.on("api/level/getLevelRes", req -> {
            Map<String, Object> user = req.user();
            long score = score(s, user);
            int level = level(s, score);
            List<Object> scores = s.list("levelScores");
            Map<String, Object> reply = ApiServer.map("user_res", ApiServer.map("level", level, "score", score,
                    "next_score", scores.get(Math.min(level + 1, scores.size() - 1))), "arr", new ArrayList<>(), "arr1", s.list("levelWays"));
            if (!boy(user)) {
                List<Object> mine = new ArrayList<>(), all = new ArrayList<>();
                for (Object item : s.list("charmPrivileges")) {
                    Map<String, Object> privilege = new HashMap<>((Map<String, Object>) item);
                    privilege.put("auth", num(privilege.get("level")) <= level ? 1 : 0);
                    all.add(privilege);
                    if (num(privilege.get("level")) <= level + 1) {
                        mine.add(privilege);
                    }
                }
                reply.put("arr", mine);
                reply.put("arr1", all);
            }
            return reply;
        });
        s.on("api/level/getLevelList", req -> s.list("priceLevels"));

        // Style 1: new-user tasks, 2: daily tasks. A task's reward goes to the wallet once, when it is done.
        s.on("api/user/getTaskList", req -> {
            Map<String, Object> user = req.user();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object item : s.list("tasks")) {
                Map<String, Object> task = new HashMap<>((Map<String, Object>) item);
                if (!String.valueOf(num(task.get("style"))).equals(req.get("style"))) {
                    continue;
                }
                long total = num(task.get("totalNum")), done = Math.min(total, count(s, user, String.valueOf(task.get("count")), today));
                task.put("finishNum", done);
                task.put("isFinish", done >= total ? 1 : 0);
                String key = task.get("id") + (num(task.get("style")) == 2 ? "@" + today : "");
                Set<String> paid;
                synchronized (ORDERS) {
                    paid = PAID.get(s).computeIfAbsent(num(user.get("uid")), k -> new HashSet<>());
                }
                if (done >= total && paid.add(key)) {
                    MoneyApi.money(s, user, "money", String.valueOf(task.get("content")), "任务奖励：" + task.get("title"));
                }
                task.remove("count");
                rows.add(task);
            }
            return ApiServer.pageOf(rows);
        });

        s.on("api/user/getInviteIndex", req -> {
            Map<String, Object> me = req.user();
            Map<?, ?> rates = (Map<?, ?>) s.data.get("invite");
            BigDecimal all = BigDecimal.ZERO;
            List<Map<String, Object>> rewards = new ArrayList<>();
            List<Map<String, Object>> invitees = invitees(s, me);
            for (Map<String, Object> user : invitees) {
                BigDecimal money = reward(s, user);
                if (money.signum() > 0) {
                    all = all.add(money);
                    rewards.add(ApiServer.map("money", money.toPlainString(), "user_res",
                            ApiServer.map("uid", user.get("uid"), "nick", user.get("nick"), "uic", user.get("uic"))));
                }
            }
            return ApiServer.map("txScale", rates.get("txScale"), "czScale", rates.get("czScale"), "id_no", String.valueOf(me.get("meKey")),
                    "reward_all_money", all.setScale(2, RoundingMode.HALF_UP).toPlainString(), "invite_people_num", invitees.size(),
                    "reward_list", rewards);
        });
        s.on("api/user/getInviteList", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> user : invitees(s, req.user())) {
                rows.add(ApiServer.map("nickname", user.get("nick"), "avatar", user.get("uic")));
            }
            return ApiServer.pageOf(rows);
        });
        // The marquee: the latest invites of all users, newest first.
        s.on("api/user/getInviteLog", req -> {
            List<Map<String, Object>> invited = new ArrayList<>(s.users.values());
            invited.sort((a, b) -> Long.compare(num(b.get("uid")), num(a.get("uid"))));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> user : invited) {
                for (Map<String, Object> inviter : s.users.values()) {
                    if (num(user.get("parentKey")) > 0 && num(user.get("parentKey")) == num(inviter.get("meKey")) && rows.size() < 10) {
                        rows.add(ApiServer.map("imgUrl", s.ossUrl() + inviter.get("uic"), "title", inviter.get("nick") + "成功邀请了" + user.get("nick")));
                    }
                }
            }
            return rows;
        });
        s.on("api/user/getDownloadRes", req -> ApiServer.map("url", s.baseUrl() + "download?code=" + req.user().get("meKey"),
                "banner", "vip/banner.png"));
    }

    /** The VIP orders a user asked for (each: no, uid, package, type, paid). */
    public static List<Map<String, Object>> orders(ApiServer s, long uid) {
        List<Map<String, Object>> mine = new ArrayList<>();
        synchronized (ORDERS) {
            for (Map<String, Object> order : ORDERS.get(s)) {
                if (num(order.get("uid")) == uid) {
                    mine.add(order);
                }
            }
        }
        return mine;
    }

    /** The keys api/user/index adds for these screens: level (boys), mei (girls' charm) and the call level of this and last week. */
    public static Map<String, Object> levels(ApiServer s, Map<String, Object> reply) {
        long score = score(s, reply);
        reply.put(boy(reply) ? "level" : "mei", boy(reply) ? (Object) level(s, score) : String.valueOf(score));
        long week = 7 * 24 * 3600 * 1000L, monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY)
                .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        long now = callMinutes(s, num(reply.get("uid")), monday, monday + week), last = callMinutes(s, num(reply.get("uid")), monday - week, monday);
        reply.put("videoTime", String.valueOf(now));
        reply.put("videoLevel", priceLevel(s, now));
        reply.put("lastVideoTime", String.valueOf(last));
        reply.put("lastVideoLevel", priceLevel(s, last));
        return reply;
    }

    /** Minutes billed on the calls the user made or took that began between two times (GiftApi's call records). */
    static long callMinutes(ApiServer s, long uid, long from, long to) {
        long minutes = 0;
        for (Map<String, Object> call : GiftApi.calls(s)) {
            long time = num(call.get("time"));
            if ((num(call.get("from")) == uid || num(call.get("to")) == uid) && time >= from && time < to) {
                minutes += num(call.get("minutes"));
            }
        }
        return minutes;
    }

    private static String priceLevel(ApiServer s, long minutes) {
        String name = "Lv.1";
        for (Object item : s.list("priceLevels")) {
            if (num(((Map<?, ?>) item).get("minutes")) <= minutes) {
                name = String.valueOf(((Map<?, ?>) item).get("name"));
            }
        }
        return name.substring(3);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> goods(ApiServer s, String set) {
        Object list = ((Map<String, Object>) s.data.get("vipGoods")).get(set);
        return list == null ? new ArrayList<>() : (List<Object>) list;
    }

    private static boolean boy(Map<String, Object> user) {
        return num(user.get("sex")) == 1;
    }

    /** A boy's growth: the coins he spent; a girl's charm: the diamonds she earned (the wallet's ledger). */
    private static long score(ApiServer s, Map<String, Object> user) {
        long score = 0;
        for (Map<String, Object> row : MoneyApi.rows(s, user.get("uid"), boy(user) ? "gold" : "diamond")) {
            long amount = Long.parseLong(String.valueOf(row.get("coin")));
            score += boy(user) ? Math.max(0, -amount) : Math.max(0, amount);
        }
        return score;
    }

    private static int level(ApiServer s, long score) {
        List<Object> scores = s.list("levelScores");
        int level = 0;
        while (level + 1 < scores.size() && num(scores.get(level + 1)) <= score) {
            level++;
        }
        return level;
    }

    /** A task's progress: what its "count" names, for this user (today's only for the daily ones). */
    private static long count(ApiServer s, Map<String, Object> user, String what, String today) {
        long uid = num(user.get("uid")), n = 0;
        switch (what) {
            case "lifes":
                for (Map<String, Object> life : s.lifes) {
                    n += num(life.get("uid")) == uid ? 1 : 0;
                }
                return n;
            case "diamondToday":
            case "goldToday":
                boolean gold = what.startsWith("gold");
                for (Map<String, Object> row : MoneyApi.rows(s, uid, gold ? "gold" : "diamond")) {
                    long amount = Long.parseLong(String.valueOf(row.get("coin")));
                    n += String.valueOf(row.get("time")).startsWith(today) ? Math.max(0, gold ? -amount : amount) : 0;
                }
                return n;
            case "photos":
                return UserApi.of(s).photos.getOrDefault(uid, new ArrayList<>()).size();
            default:
                return num(user.get(what)) == 1 ? 1 : 0;
        }
    }

    /** The users who bound this user's invite code, newest first. */
    private static List<Map<String, Object>> invitees(ApiServer s, Map<String, Object> me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> user : s.users.values()) {
            if (num(user.get("parentKey")) == num(me.get("meKey")) && num(user.get("uid")) != num(me.get("uid"))) {
                rows.add(user);
            }
        }
        rows.sort((a, b) -> Long.compare(num(b.get("uid")), num(a.get("uid"))));
        return rows;
    }

    /** What an invitee earned the inviter: txScale of the invitee's withdrawals and czScale of the paid recharges. */
    private static BigDecimal reward(ApiServer s, Map<String, Object> user) {
        Map<?, ?> rates = (Map<?, ?>) s.data.get("invite");
        BigDecimal withdrawn = BigDecimal.ZERO, paid = BigDecimal.ZERO;
        for (Map<String, Object> row : MoneyApi.rows(s, user.get("uid"), "withdraw")) {
            withdrawn = withdrawn.add(new BigDecimal(String.valueOf(row.get("money"))));
        }
        List<Map<String, Object>> orders = new ArrayList<>(MoneyApi.orders(s, num(user.get("uid"))));
        orders.addAll(orders(s, num(user.get("uid"))));
        for (Map<String, Object> order : orders) {
            List<Object> packages = new ArrayList<>(s.list("goldPackages"));
            if (String.valueOf(order.get("no")).startsWith("V")) {
                packages = new ArrayList<>(goods(s, "1"));
                packages.addAll(goods(s, "2"));
            }
            for (Object item : packages) {
                if (Boolean.TRUE.equals(order.get("paid")) && num(((Map<?, ?>) item).get("id")) == num(order.get("package"))) {
                    paid = paid.add(new BigDecimal(String.valueOf(((Map<?, ?>) item).get("money"))));
                }
            }
        }
        return withdrawn.multiply(new BigDecimal(String.valueOf(rates.get("txScale"))))
                .add(paid.multiply(new BigDecimal(String.valueOf(rates.get("czScale"))))).setScale(2, RoundingMode.HALF_UP);
    }

    private static long num(Object value) {
        try {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
