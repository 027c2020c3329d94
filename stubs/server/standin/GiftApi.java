package standin;

/**
 * Stand-in server: gifts, calls and matching.
 */
class GiftApi {

    static void register(ApiServer s) {
    }
}
