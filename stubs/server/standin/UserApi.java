package standin;

/**
 * Stand-in server: user pages (profiles, photos, follows, visitors, remarks, blocks, reports, guard ranking).
 */
class UserApi {

    static void register(ApiServer s) {
        // Follow or unfollow: a toggle, as the app flips its button on success.
        s.on("api/user/follow", req -> {
            long uid = req.uid();
            long other = ((Number) s.user(req.num("follow_user_id", 0)).get("uid")).longValue();
            java.util.Set<Long> follows = s.follows.computeIfAbsent(uid, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
            if (!follows.remove(other)) {
                follows.add(other);
            }
            return null;
        });
    }
}
