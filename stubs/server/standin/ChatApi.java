package standin;

/**
 * Stand-in server: messages and chat (unread counts, system messages, paid chat, intimacy, asks, confessions, greetings).
 */
class ChatApi {

    static void register(ApiServer s) {
        // Minimal, for the main screen's badge: no system messages or "likes me" news are kept yet.
        s.on("api/user/getMsgNum", req -> {
            req.user();
            return ApiServer.map("sys_num", 0, "sys_msg", "", "love_num", 0, "love_msg", "");
        });
    }
}
