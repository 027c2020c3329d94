package standin;

/**
 * Stand-in server: messages and chat (unread counts, system messages, paid chat, intimacy, asks, confessions, greetings).
 */
class ChatApi {

    static void register(ApiServer s) {
    }
}
