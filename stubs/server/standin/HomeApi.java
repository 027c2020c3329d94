/*
 * Registers the home-tab endpoints on one ApiServer, and the notices and offered sets made in
 * register are that server's own, shared only by its handlers: sendCallUsers appends a notice,
 * which getShowList returns newest first, ten at most. Every people list starts from people(), is
 * filtered by age or by km(), a haversine distance over a 12742 km Earth diameter, is then paged,
 * and passes through shown() to drop the stored keys. The recommend endpoint takes up to nine
 * users of the other sex who are not yet in the requester's offered set, and clears that set once
 * all of them have been offered.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server: the home tab (notices, banners, people lists, location, greetings).
 * People lists hold the users with a nickname, without the requester and anyone blocked either way.
 * Same city: a stored position (api/user/updUserLngLat) within CITY_KM of the requester's.
 */
class HomeApi {

    static final double CITY_KM = 50;

    static void register(ApiServer s) {
        // The marquee's rows: greetings sent, newest first.
        List<Map<String, Object>> notices = new java.util.concurrent.CopyOnWriteArrayList<>();
        s.on("api/user/getShowList", req -> {
            List<Map<String, Object>> rows = new ArrayList<>(notices);
            Collections.reverse(rows);
            return rows.subList(0, Math.min(10, rows.size()));
        });
        s.on("api/index/getText", req -> {
            Object text = ((Map<?, ?>) s.data.get("texts")).get(req.get("style"));
            if (text == null) {
                throw new ApiServer.Refused("没有该内容");
            }
            return ApiServer.map("text", text);
        });
        s.store("banner");
        s.on("api/index/getBannerList", req -> ApiServer.pageOf(s.list("banners")));
        s.on("api/user/indexRecommendList", req -> {
            Map<String, Object> me = req.user();
            int from = req.num("age_start", 0), to = req.num("age_end", 200);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> user : people(s, me)) {
                int age = ((Number) user.get("age")).intValue();
                if (age >= from && age <= to && (!"2".equals(req.get("style")) || km(me, user) <= CITY_KM)) {
                    rows.add(user);
                }
            }
            rows.sort(Comparator.comparing(u -> -((Number) u.get("online")).intValue()));
            return shown(ApiServer.page(rows, req));
        });
        s.on("api/user/updUserLngLat", req -> {
            double lng = Double.parseDouble(req.need("lng", "缺少经度")), lat = Double.parseDouble(req.need("lat", "缺少纬度"));
            // "0,0" is what the app sends when it has no position: keep the last one known.
            if (lng != 0 || lat != 0) {
                req.user().put("lng", lng);
                req.user().put("lat", lat);
            }
            return null;
        });
        s.on("api/user/cityList", req -> {
            Map<String, Object> me = req.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> user : people(s, me)) {
                if (km(me, user) <= CITY_KM) {
                    rows.add(user);
                }
            }
            rows.sort(Comparator.comparingDouble(u -> km(me, u)));
            return shown(ApiServer.page(rows, req));
        });
        // By looks: those who passed the face check first, then those with an avatar.
        s.on("api/user/RecommendList", req -> {
            List<Map<String, Object>> rows = people(s, req.user());
            rows.sort(Comparator.comparing(u -> -(2 * ((Number) u.get("user_face_img_auth")).intValue()
                    + (String.valueOf(u.get("uic")).isEmpty() ? 0 : 1))));
            return shown(ApiServer.page(rows, req));
        });
        // A batch for the greeting pop-up: the newest nine of the other sex not yet offered, then again from the start.
        Map<Long, Set<Long>> offered = new java.util.HashMap<>();
        s.on("api/user/recommend", req -> {
            Map<String, Object> me = req.user();
            Set<Long> seen = offered.computeIfAbsent(req.uid(), k -> new java.util.HashSet<>());
            List<Map<String, Object>> all = people(s, me);
            all.removeIf(user -> ((Number) user.get("sex")).intValue() == ((Number) me.get("sex")).intValue());
            if (seen.containsAll(uids(all))) {
                seen.clear();
            }
            all.removeIf(user -> seen.contains(((Number) user.get("uid")).longValue()));
            List<Map<String, Object>> rows = all.subList(0, Math.min(9, all.size()));
            seen.addAll(uids(rows));
            return shown(rows);
        });
        s.on("api/user/sendCallUsers", req -> {
            Map<String, Object> me = req.user();
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            if (((Number) me.get("sex")).intValue() == 0) {
                if (((Number) me.get("user_auth")).intValue() != 1) {
                    throw new ApiServer.Refused("请您先完成实名认证!");
                }
                if (((Number) me.get("user_face_img_auth")).intValue() != 2) {
                    throw new ApiServer.Refused("请您先完成真人认证!");
                }
            } else if (today.equals(me.get("hello_date"))) {
                throw new ApiServer.Refused(-2, "您今日已搭讪过，请明天再来吧");
            }
            List<Object> to = new ArrayList<>();
            for (String id : req.need("user_ids", "请选择用户").split(",")) {
                to.add(s.user(Long.parseLong(id.trim())).get("uid"));
            }
            me.put("hello_date", today);
            notices.add(ApiServer.map("imgUrl", me.get("uic"), "title", me.get("nick") + " 向" + to.size() + "位有缘人打了招呼"));
            return null;
        });
    }

    /** Users with a nickname, other than me and anyone blocked either way, newest first. */
    static List<Map<String, Object>> people(ApiServer s, Map<String, Object> me) {
        long myId = ((Number) me.get("uid")).longValue();
        Set<Long> mine = s.blocks.getOrDefault(myId, Collections.emptySet());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> user : s.users.values()) {
            long id = ((Number) user.get("uid")).longValue();
            if (id != myId && !String.valueOf(user.get("nick")).isEmpty() && !mine.contains(id)
                    && !s.blocks.getOrDefault(id, Collections.emptySet()).contains(myId)) {
                rows.add(user);
            }
        }
        rows.sort(Comparator.comparing(u -> -((Number) u.get("uid")).longValue()));
        return rows;
    }

    static List<Long> uids(List<Map<String, Object>> users) {
        List<Long> uids = new ArrayList<>();
        users.forEach(user -> uids.add(((Number) user.get("uid")).longValue()));
        return uids;
    }

    /** Users as the lists show them: without the server's own keys. */
    static List<Map<String, Object>> shown(List<Map<String, Object>> users) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> user : users) {
            Map<String, Object> row = AccountApi.publicUser(user);
            row.keySet().removeAll(java.util.Arrays.asList("mobile", "lng", "lat", "hello_date"));
            rows.add(row);
        }
        return rows;
    }

    /** Distance in km between two users' stored positions; unknown positions are infinitely far apart. */
    static double km(Map<String, Object> a, Map<String, Object> b) {
        if (a.get("lat") == null || b.get("lat") == null) {
            return Double.MAX_VALUE;
        }
        double lat1 = Math.toRadians((Double) a.get("lat")), lat2 = Math.toRadians((Double) b.get("lat"));
        double dLng = Math.toRadians((Double) b.get("lng") - (Double) a.get("lng"));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }
}
