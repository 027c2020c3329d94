package standin;

/**
 * Stand-in server: VIP, levels, call prices, tasks and invites.
 */
class VipApi {

    static void register(ApiServer s) {
    }
}
