package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in server: dynamics (posts, comments, replies, likes, notices).
 * A post in ApiServer.lifes holds DynamicInfo's own keys (id, uid, type, imgs, content, address,
 * goodNum, commentNum, showTime) and the server-only keys lng, lat, time, likes (uids), comments
 * and reports. A comment holds CommentInfo's keys and its replies (ReplyInfo's keys) in
 * children.data. Notices about my posts are the others' comments and replies on them.
 */
class LifeApi {

    static final List<String> SERVER_ONLY = Arrays.asList("lng", "lat", "time", "likes", "comments", "reports");

    static void register(ApiServer s) {
        s.on("api/life/addLife", req -> {
            long uid = req.uid();
            String text = req.get("text").trim();
            String imgs = opt(req, "imgs");
            if (text.isEmpty() && imgs.isEmpty()) {
                throw new ApiServer.Refused("请输入动态内容");
            }
            long now = System.currentTimeMillis();
            Map<String, Object> post = ApiServer.map("id", s.newId(), "uid", uid, "type", req.num("type", 1),
                    "imgs", imgs.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(imgs.split(","))),
                    "content", text, "address", opt(req, "address"), "goodNum", 0L, "commentNum", 0,
                    "showTime", time(now), "lng", opt(req, "lng"), "lat", opt(req, "lat"), "time", now,
                    "likes", new ArrayList<Long>(), "comments", new ArrayList<Map<String, Object>>(),
                    "reports", new ArrayList<Object>());
            s.lifes.add(post);
            return null;
        });
        s.on("api/life/lists", req -> ApiServer.map("list", ApiServer.pageOf(posts(s, req, p -> true))));
        s.on("api/life/followLifeList", req -> {
            Set<Long> follows = s.follows.getOrDefault(req.uid(), Collections.emptySet());
            return ApiServer.pageOf(posts(s, req, p -> follows.contains(num(p.get("uid")))));
        });
        s.on("api/life/myLists", req -> {
            long uid = req.uid();
            return ApiServer.pageOf(posts(s, req, p -> num(p.get("uid")) == uid));
        });
        s.on("api/life/otherLists", req -> {
            long uid = num(s.user(req.num("user_id", 0)).get("uid"));
            return ApiServer.pageOf(posts(s, req, p -> num(p.get("uid")) == uid));
        });
        s.on("api/life/detail", req -> {
            Map<String, Object> post = post(s, req.get("life_id"));
            List<Map<String, Object>> comments = new ArrayList<>();
            comments(post).forEach(c -> comments.add(0, comment(s, c)));
            return ApiServer.map("life_res", show(s, post, req.uid()), "comment_list", ApiServer.pageOf(ApiServer.page(comments, req)));
        });
        s.on("api/life/starLife", req -> {
            long uid = req.uid();
            Map<String, Object> post = post(s, req.get("life_id"));
            @SuppressWarnings("unchecked")
            List<Long> likes = (List<Long>) post.get("likes");
            if (!likes.remove(uid)) {
                likes.add(uid);
            }
            post.put("goodNum", (long) likes.size());
            return null;
        });
        s.on("api/life/delLife", req -> {
            Map<String, Object> post = post(s, req.get("life_id"));
            if (num(post.get("uid")) != req.uid()) {
                throw new ApiServer.Refused("只能删除自己的动态");
            }
            s.lifes.remove(post);
            return null;
        });
        s.on("api/life/comment", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> post = post(s, req.get("life_id"));
            String text = req.need("comment_text", "请输入评论内容");
            long now = System.currentTimeMillis();
            comments(post).add(ApiServer.map("id", s.newId(), "did", post.get("id"), "uid", user.get("uid"),
                    "commentContent", text, "showTime", time(now), "time", now,
                    "children", ApiServer.pageOf(new ArrayList<Map<String, Object>>()), "reports", new ArrayList<Object>()));
            post.put("commentNum", comments(post).size());
            return null;
        });
        s.on("api/life/reply", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> post = post(s, req.get("life_id"));
            Map<String, Object> comment = find(comments(post), req.get("comment_id"));
            if (comment == null) {
                throw new ApiServer.Refused("评论不存在");
            }
            String text = req.need("content", "请输入回复内容");
            Map<String, Object> to = s.users.get((long) req.num("comment_user_id", 0));
            long now = System.currentTimeMillis();
            replies(comment).add(ApiServer.map("id", s.newId(), "did", post.get("id"), "uid", user.get("uid"),
                    "cnick", to == null ? "" : to.get("nick"), "content", text, "showTime", time(now), "time", now,
                    "reports", new ArrayList<Object>()));
            return null;
        });
        s.on("api/life/report", req -> {
            long uid = req.uid();
            Map<String, Object> target = null;
            if (!opt(req, "life_id").isEmpty()) {
                target = post(s, req.get("life_id"));
            } else {
                for (Map<String, Object> post : s.lifes) {
                    for (Map<String, Object> comment : comments(post)) {
                        if (comment.get("id").toString().equals(req.get("comment_id"))) {
                            target = comment;
                        }
                        Map<String, Object> reply = find(replies(comment), req.get("reply_id"));
                        target = reply == null ? target : reply;
                    }
                }
            }
            if (target == null) {
                throw new ApiServer.Refused("举报的内容不存在");
            }
            @SuppressWarnings("unchecked")
            List<Object> reports = (List<Object>) target.get("reports");
            reports.add(ApiServer.map("uid", uid, "content", req.get("content"), "images", req.get("images")));
            return null;
        });
        s.on("api/life/getLifeMsgList", req -> {
            long uid = req.uid();
            List<Map<String, Object>> notices = new ArrayList<>();
            for (Map<String, Object> post : s.lifes) {
                if (num(post.get("uid")) != uid) {
                    continue;
                }
                for (Map<String, Object> comment : comments(post)) {
                    notice(s, notices, post, comment, "commentContent", uid);
                    for (Map<String, Object> reply : replies(comment)) {
                        notice(s, notices, post, reply, "content", uid);
                    }
                }
            }
            notices.sort((a, b) -> Long.compare(num(b.get("time")), num(a.get("time"))));
            notices.forEach(n -> n.remove("time"));
            return ApiServer.pageOf(ApiServer.page(notices, req));
        });
    }

    /** A notice for the post's author about another user's comment or reply. */
    private static void notice(ApiServer s, List<Map<String, Object>> notices, Map<String, Object> post,
                               Map<String, Object> item, String textKey, long me) {
        Map<String, Object> from = s.users.get(num(item.get("uid")));
        if (from == null || num(item.get("uid")) == me) {
            return;
        }
        @SuppressWarnings("unchecked")
        String imgs = String.join(",", (List<String>) post.get("imgs"));
        notices.add(ApiServer.map("life_id", post.get("id"), "comment_nickname", from.get("nick"),
                "comment_avatar", from.get("uic"), "text", item.get(textKey), "createtime_text", item.get("showTime"),
                "lifes", ApiServer.map("type", post.get("type"), "imgs", imgs, "text", post.get("content")),
                "time", item.get("time")));
    }

    /** One page of the posts that pass the filter, newest first, as the viewer sees them. */
    private static List<Map<String, Object>> posts(ApiServer s, ApiServer.Req req, Predicate<Map<String, Object>> filter) {
        long me = req.uid();
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = s.lifes.size() - 1; i >= 0; i--) {
            Map<String, Object> post = s.lifes.get(i);
            if (filter.test(post) && s.users.containsKey(num(post.get("uid")))) {
                all.add(post);
            }
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> post : ApiServer.page(all, req)) {
            page.add(show(s, post, me));
        }
        return page;
    }

    /** A post as DynamicInfo: its author, the viewer's like and follow, its newest comment first. */
    static Map<String, Object> show(ApiServer s, Map<String, Object> post, long viewer) {
        Map<String, Object> shown = new java.util.LinkedHashMap<>(post);
        SERVER_ONLY.forEach(shown::remove);
        long uid = num(post.get("uid"));
        shown.put("user", AccountApi.publicUser(s.user(uid)));
        shown.put("isGood", ((List<?>) post.get("likes")).contains(viewer) ? 1 : 0);
        shown.put("isFollow", s.follows.getOrDefault(viewer, Collections.emptySet()).contains(uid) ? 1 : 0);
        List<Map<String, Object>> comments = new ArrayList<>();
        comments(post).forEach(c -> comments.add(0, comment(s, c)));
        shown.put("comment_res", ApiServer.pageOf(comments));
        return shown;
    }

    /** A comment as CommentInfo, with its author and its replies (ReplyInfo), newest first. */
    private static Map<String, Object> comment(ApiServer s, Map<String, Object> comment) {
        Map<String, Object> c = new java.util.LinkedHashMap<>(comment);
        c.remove("time");
        c.remove("reports");
        Map<String, Object> author = s.users.get(num(comment.get("uid")));
        c.put("user", author == null ? null : AccountApi.publicUser(author));
        c.put("nick", author == null ? "" : author.get("nick"));
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Map<String, Object> reply : replies(comment)) {
            Map<String, Object> r = new java.util.LinkedHashMap<>(reply);
            r.remove("time");
            r.remove("reports");
            Map<String, Object> from = s.users.get(num(reply.get("uid")));
            r.put("nick", from == null ? "" : from.get("nick"));
            r.put("uic", from == null ? "" : from.get("uic"));
            replies.add(0, r);
        }
        c.put("children", ApiServer.pageOf(replies));
        return c;
    }

    private static Map<String, Object> post(ApiServer s, String id) {
        Map<String, Object> post = find(s.lifes, id);
        if (post == null) {
            throw new ApiServer.Refused("动态不存在");
        }
        return post;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> item : list) {
            if (item.get("id").toString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> comments(Map<String, Object> post) {
        return (List<Map<String, Object>>) post.get("comments");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> replies(Map<String, Object> comment) {
        return (List<Map<String, Object>>) ((Map<String, Object>) comment.get("children")).get("data");
    }

    /** A form field, with the "null" that an unset value is sent as read as empty. */
    private static String opt(ApiServer.Req req, String key) {
        String value = req.get(key).trim();
        return "null".equals(value) ? "" : value;
    }

    private static long num(Object value) {
        return ((Number) value).longValue();
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }
}
