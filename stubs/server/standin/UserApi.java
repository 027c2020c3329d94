package standin;

/**
 * Stand-in server: user pages (profiles, photos, follows, visitors, remarks, blocks, reports, guard ranking).
 */
class UserApi {

    static void register(ApiServer s) {
    }
}
