package standin;

/**
 * Stand-in server: the home tab (notices, banners, people lists, location, greetings).
 */
class HomeApi {

    static void register(ApiServer s) {
    }
}
