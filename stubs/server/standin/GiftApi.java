package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in server: gifts, calls and matching. The gift catalogue is data.json's "gifts"; the
 * placeholder files it names (stubs/server/gift/) go into storage at start. Coins are the user's
 * "gold"; what one user spends on gifts and calls the other earns as "diamond" (through MoneyApi,
 * so the wallet lists them). A received gift also
 * lands in the receiver's pack, from which it can be given on (style 2, no coins). Calls are billed
 * by the minute begun (data.json "callPrices"), each videoMoney request settling what is due.
 */
public class GiftApi {

    private static final Map<ApiServer, GiftApi> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final ApiServer s;
    /** Call records, oldest first: id, from, to, style (1 audio, 2 video), time, begin (ms, 0 until billed), minutes. */
    final List<Map<String, Object>> calls = new ArrayList<>();
    /** Gift packs: uid to entries {pack_id, gift_id, num}. */
    private final Map<Long, List<Map<String, Object>>> packs = new HashMap<>();

    private GiftApi(ApiServer s) {
        this.s = s;
    }

    /** The call records a server keeps (tests move a call's begin back to let a minute pass). */
    public static List<Map<String, Object>> calls(ApiServer s) {
        return BY_SERVER.get(s).calls;
    }

    static void register(ApiServer s) {
        GiftApi g = new GiftApi(s);
        BY_SERVER.put(s, g);
        s.store("gift");
        // ChatApi's api/gift/chatStart hands calls (style 1 audio, 2 video) to startCall.
        ChatApi.callStart = GiftApi::startCall;
        s.on("api/gift/getGiftList", req -> ApiServer.map("list", s.list("gifts"), "user_gold", gold(req.user())));
        s.on("api/gift/getMyGiftList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> entry : g.pack(req.uid())) {
                list.add(ApiServer.map("gift", g.gift(num(entry.get("gift_id"))), "pack_id", entry.get("pack_id"), "num", entry.get("num")));
            }
            return ApiServer.map("list", list, "user_gold", gold(req.user()));
        });
        s.on("api/gift/sendGift", req -> {
            Map<String, Object> me = req.user();
            Map<String, Object> to = s.user(Long.parseLong(req.need("to_user_id", "请选择送礼对象")));
            Map<String, Object> gift = g.gift(req.num("gift_id", 0));
            if (req.num("style", 1) == 2) {
                Map<String, Object> entry = null;
                for (Map<String, Object> e : g.pack(req.uid())) {
                    if (req.get("user_gift_id").equals(String.valueOf(e.get("pack_id")))) {
                        entry = e;
                    }
                }
                if (entry == null || num(entry.get("gift_id")) != num(gift.get("id"))) {
                    throw new ApiServer.Refused("背包里没有这个礼物");
                }
                entry.put("num", num(entry.get("num")) - 1);
                if (num(entry.get("num")) <= 0) {
                    g.pack(req.uid()).remove(entry);
                }
            } else {
                g.pay(me, to, num(gift.get("coin")), "礼物" + gift.get("name"));
            }
            g.addToPack(num(to.get("uid")), num(gift.get("id")));
            ChatApi.warm(req.uid(), num(to.get("uid")), Integer.parseInt(String.valueOf(gift.get("temperature"))));
            return null;
        });
        s.on("api/gift/videoMoney", req -> g.bill(req));
        s.on("api/gift/getVideoLog", req -> {
            long uid = req.uid();
            List<Map<String, Object>> rows = new ArrayList<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (int i = g.calls.size() - 1; i >= 0; i--) {
                Map<String, Object> call = g.calls.get(i);
                long from = num(call.get("from"));
                long to = num(call.get("to"));
                if (from != uid && to != uid) {
                    continue;
                }
                Map<String, Object> user = s.users.get(from == uid ? to : from);
                long style = num(call.get("style"));
                long minutes = num(call.get("minutes"));
                rows.add(ApiServer.map("to_user", AccountApi.publicUser(user), "showTime", format.format(new Date(num(call.get("time")))),
                        "is_line", user.get("online"), "style", style,
                        "video_time", style == 2 ? minutes : 0, "sound_time", style == 2 ? 0 : minutes));
            }
            return ApiServer.pageOf(ApiServer.page(rows, req));
        });
        // A random partner among the other users, and the call record the match's call bills.
        s.on("api/gift/recommend", req -> {
            List<Map<String, Object>> others = g.others(req.uid(), -1);
            if (others.isEmpty()) {
                throw new ApiServer.Refused("暂未匹配到在线用户，请稍后再试");
            }
            Map<String, Object> peer = others.get(s.random.nextInt(others.size()));
            long id = g.newCall(req.user(), peer, req.num("style", 2));
            return ApiServer.map("user_res", AccountApi.publicUser(peer), "chatId", String.valueOf(id));
        });
        // The couple report: a partner of the other sex; the same pair always gets the same report.
        s.on("api/user/manWifeMarry", req -> {
            Map<String, Object> me = req.user();
            List<Map<String, Object>> others = g.others(req.uid(), 1 - num(me.get("sex")));
            if (others.isEmpty()) {
                throw new ApiServer.Refused("暂未匹配到合适的人");
            }
            Map<String, Object> peer = others.get(s.random.nextInt(others.size()));
            Random r = new Random(req.uid() * 1000003L + num(peer.get("uid")));
            @SuppressWarnings("unchecked")
            Map<String, List<Object>> texts = (Map<String, List<Object>>) s.data.get("coupleReport");
            return ApiServer.map("meUic", me.get("uic"), "boyUic", peer.get("uic"), "boyUid", peer.get("uid"), "boyNick", peer.get("nick"),
                    "rate", 60 + r.nextInt(40), "face", pick(texts, "faces", r), "man_rate", 50 + r.nextInt(50),
                    "nature", pick(texts, "natures", r), "love_nature", pick(texts, "loveNatures", r),
                    "man_face", pick(texts, "faces", r), "wealth_rate", 50 + r.nextInt(50), "man_nature", pick(texts, "natures", r),
                    "man_love_nature", pick(texts, "loveNatures", r), "appraisal", pick(texts, "appraisals", r));
        });
    }

    /**
     * ChatApi's chatStart for a call (style 1 audio, 2 video): the caller must have one minute's coins.
     * The hook is one for the process, so the request's server is found by its token.
     */
    static Object startCall(ApiServer.Req req) {
        GiftApi g = null;
        synchronized (BY_SERVER) {
            for (GiftApi each : BY_SERVER.values()) {
                g = each.s.tokens.containsKey(String.valueOf(req.token)) ? each : g;
            }
        }
        Map<String, Object> me = req.user();
        Map<String, Object> to = g.s.user(Long.parseLong(req.need("to_user_id", "请选择通话对象")));
        return ApiServer.map("sound_video_log_id", g.newCall(me, to, req.num("style", 0)));
    }

    private long newCall(Map<String, Object> me, Map<String, Object> to, int style) {
        if (gold(me) < price(style)) {
            throw new ApiServer.Refused(-201, "金币不足，请先充值");
        }
        long id = s.newId();
        calls.add(ApiServer.map("id", id, "from", me.get("uid"), "to", to.get("uid"), "style", (long) style,
                "time", System.currentTimeMillis(), "begin", 0L, "minutes", 0L));
        return id;
    }

    /** Charges the caller for every minute begun since the first request of the call. */
    private Object bill(ApiServer.Req req) {
        Map<String, Object> call = null;
        for (Map<String, Object> c : calls) {
            if (String.valueOf(c.get("id")).equals(req.get("sound_video_log_id")) && num(c.get("from")) == req.uid()) {
                call = c;
            }
        }
        if (call == null) {
            throw new ApiServer.Refused(-202, "通话记录不存在");
        }
        long now = System.currentTimeMillis();
        if (num(call.get("begin")) == 0) {
            call.put("begin", now);
        }
        long due = (now - num(call.get("begin"))) / 60000 + 1;
        Map<String, Object> to = s.user(num(call.get("to")));
        while (num(call.get("minutes")) < due) {
            pay(req.user(), to, price((int) num(call.get("style"))), num(call.get("style")) == 2 ? "视频通话" : "语音通话");
            call.put("minutes", num(call.get("minutes")) + 1);
        }
        return ApiServer.map("minutes", call.get("minutes"), "user_gold", gold(req.user()));
    }

    private long price(int style) {
        return num(((Map<?, ?>) s.data.get("callPrices")).get(style == 2 ? "video" : "sound"));
    }

    /** Coins go from one user to the other's earnings, both logged in the wallet; too few is refused with -201. */
    private void pay(Map<String, Object> from, Map<String, Object> to, long coin, String tip) {
        if (gold(from) < coin) {
            throw new ApiServer.Refused(-201, "金币不足，请先充值");
        }
        MoneyApi.gold(s, from, -coin, tip + "（" + to.get("nick") + "）");
        MoneyApi.diamond(s, to, coin, tip + "（" + from.get("nick") + "）");
    }

    /** Users with a profile other than uid and those blocked either way; sex -1 takes both. */
    private List<Map<String, Object>> others(long uid, long sex) {
        Set<Long> blocked = s.blocks.getOrDefault(uid, Collections.emptySet());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> user : s.users.values()) {
            long other = num(user.get("uid"));
            if (other != uid && num(user.get("is_nickname")) == 1 && (sex < 0 || num(user.get("sex")) == sex)
                    && !blocked.contains(other) && !s.blocks.getOrDefault(other, Collections.emptySet()).contains(uid)) {
                list.add(user);
            }
        }
        return list;
    }

    private Map<String, Object> gift(long id) {
        for (Object gift : s.list("gifts")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) gift;
            if (num(map.get("id")) == id) {
                return map;
            }
        }
        throw new ApiServer.Refused("礼物不存在");
    }

    private List<Map<String, Object>> pack(long uid) {
        return packs.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private void addToPack(long uid, long giftId) {
        for (Map<String, Object> entry : pack(uid)) {
            if (num(entry.get("gift_id")) == giftId) {
                entry.put("num", num(entry.get("num")) + 1);
                return;
            }
        }
        pack(uid).add(ApiServer.map("pack_id", s.newId(), "gift_id", giftId, "num", 1L));
    }

    private static String pick(Map<String, List<Object>> texts, String key, Random r) {
        List<Object> list = texts.get(key);
        return String.valueOf(list.get(r.nextInt(list.size())));
    }

    static long gold(Map<String, Object> user) {
        return num(user.getOrDefault("gold", 0L));
    }

    private static long num(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
    }
}
