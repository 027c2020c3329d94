package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server: messages and chat (unread counts, system messages, paid chat, intimacy, asks, confessions, greetings).
 * Paid chat: a boy pays data.json "chat.msg_gold" coins (his "gold") a message at chatStart; chatEnd warms the pair.
 */
public class ChatApi {

    /** Calls (chatStart style 1 audio, 2 video) are the calls module's: it sets this hook. */
    public static ApiServer.Api callStart;

    /** System messages by uid, oldest first: {time, content}; and how many each user has read. */
    static final Map<Long, List<Map<String, Object>>> sysMsgs = new HashMap<>();
    static final Map<Long, Integer> sysRead = new HashMap<>();
    /** Intimacy of a pair, and when the pair last talked (a counter), by pairKey. */
    static final Map<String, Integer> temperatures = new HashMap<>();
    static final Map<String, Long> touched = new HashMap<>();
    /** Asks for a confession (style 1) or a gift (style 2) by id: {from, to, style, gift_id}. */
    static final Map<Long, Map<String, Object>> asks = new HashMap<>();
    private static long clock;

    static void register(ApiServer s) {
        s.on("api/user/getMsgNum", req -> {
            long me = req.uid();
            List<Map<String, Object>> msgs = sysMsgs.getOrDefault(me, new ArrayList<>());
            Map<String, Object> counts = UserApi.loveNews(s, me);
            counts.put("sys_num", msgs.size() - sysRead.getOrDefault(me, 0));
            counts.put("sys_msg", msgs.isEmpty() ? "" : msgs.get(msgs.size() - 1).get("content"));
            return counts;
        });
        s.on("api/user/getSysMsgList", req -> {
            long me = req.uid();
            List<Map<String, Object>> msgs = new ArrayList<>(sysMsgs.getOrDefault(me, new ArrayList<>()));
            sysRead.put(me, msgs.size());
            java.util.Collections.reverse(msgs);
            return ApiServer.pageOf(ApiServer.page(msgs, req));
        });
        s.on("api/user/getUserTemperature", req -> temperatures.getOrDefault(pairKey(req.uid(), peer(s, req, "user_id")), 0));
        s.on("api/user/getFollowTemperatureList", req -> {
            long me = req.uid();
            Set<Long> lovers = new HashSet<>(s.follows.getOrDefault(me, new HashSet<>()));
            lovers.addAll(followers(s, me));
            lovers.removeAll(s.blocks.getOrDefault(me, new HashSet<>()));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (long uid : lovers) {
                Map<String, Object> user = s.users.get(uid);
                if (user == null || "1".equals(req.get("style")) && ((Number) user.get("online")).intValue() != 1) continue;
                rows.add(ApiServer.map("user", AccountApi.publicUser(user), "temperature", temperatures.getOrDefault(pairKey(me, uid), 0),
                        "time", touched.getOrDefault(pairKey(me, uid), 0L)));
            }
            String sortKey = "1".equals(req.get("order")) ? "temperature" : "time";
            rows.sort((a, b) -> Long.compare(((Number) b.get(sortKey)).longValue(), ((Number) a.get(sortKey)).longValue()));
            return ApiServer.pageOf(ApiServer.page(rows, req));
        });
        s.on("api/gift/chatStart", req -> {
            if (req.num("style", 0) != 0) {
                if (callStart == null) throw new ApiServer.Refused("暂不支持通话");
                return callStart.handle(req);
            }
            Map<String, Object> me = req.user();
            long to = peer(s, req, "to_user_id");
            if (((Number) me.get("sex")).intValue() == 1) {
                pay(s, me, ((Number) chatData(s).get("msg_gold")).longValue(), "给" + s.user(to).get("nick") + "发消息");
            }
            return null;
        });
        s.on("api/gift/chatEnd", req -> {
            long to = peer(s, req, "to_user_id");
            warm(req.uid(), to, ((Number) chatData(s).get("msg_temperature")).intValue());
            return null;
        });
        s.on("api/gift/askSendGift", req -> {
            long to = peer(s, req, "to_user_id");
            int style = req.num("style", 0);
            if (style == 2) req.need("gift_id", "请选择礼物");
            long id = s.newId();
            asks.put(id, ApiServer.map("from", req.uid(), "to", to, "style", style, "gift_id", req.get("gift_id")));
            return String.valueOf(id);
        });
        s.on("api/user/userExpress", req -> {
            Map<String, Object> me = req.user();
            long to = peer(s, req, "express_user_id");
            long coin = Long.parseLong(String.valueOf(texts(s).get("user_express_gold")));
            Map<String, Object> her = s.user(to);
            pay(s, me, coin, "向" + her.get("nick") + "表白");
            MoneyApi.diamond(s, her, coin, "收到" + me.get("nick") + "的表白");
            warm(req.uid(), to, ((Number) chatData(s).get("express_temperature")).intValue());
            sysMsg(s, to, me.get("nick") + "向您表白了，您获得" + coin + "钻石");
            return null;
        });
        s.on("api/user/setCall", req -> {
            Map<String, Object> me = req.user();
            me.put("call_text", req.need("text", "请您先输入打招呼语句!"));
            me.put("call_mp3", req.need("mp3", "请您先录入打招呼语音!"));
            me.put("call_second", req.num("second", 0));
            return null;
        });
    }

    /** Adds a system message for a user (other modules may call it too). */
    public static void sysMsg(ApiServer s, long uid, String content) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        sysMsgs.computeIfAbsent(uid, k -> new ArrayList<>()).add(ApiServer.map("time", time, "content", content));
    }

    /** Warms a pair by n (gifts may call it too) and marks when they last talked. */
    public static void warm(long a, long b, int n) {
        temperatures.merge(pairKey(a, b), n, Integer::sum);
        touched.put(pairKey(a, b), ++clock);
    }

    /** Takes coins from the user's gold (logged in the wallet), or refuses with -201 when there are too few. */
    static void pay(ApiServer s, Map<String, Object> user, long coins, String tip) {
        long gold = ((Number) user.getOrDefault("gold", 0L)).longValue();
        if (gold < coins) throw new ApiServer.Refused(-201, "金币不足，请先充值");
        MoneyApi.gold(s, user, -coins, tip);
    }

    static List<Long> followers(ApiServer s, long uid) {
        List<Long> list = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : s.follows.entrySet()) {
            if (e.getValue().contains(uid)) list.add(e.getKey());
        }
        return list;
    }

    private static long peer(ApiServer s, ApiServer.Req req, String key) {
        try {
            long uid = Long.parseLong(req.need(key, "用户不存在"));
            s.user(uid);
            return uid;
        } catch (NumberFormatException e) {
            throw new ApiServer.Refused("用户不存在");
        }
    }

    static String pairKey(long a, long b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> chatData(ApiServer s) {
        return (Map<String, Object>) s.data.get("chat");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> texts(ApiServer s) {
        return (Map<String, Object>) s.data.get("texts");
    }
}
