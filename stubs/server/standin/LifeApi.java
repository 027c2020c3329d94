package standin;

/**
 * Stand-in server: dynamics (posts, comments, replies, likes, notices).
 */
class LifeApi {

    static void register(ApiServer s) {
    }
}
