package standin;

/**
 * Stand-in server: gifts, calls and matching.
 */
class GiftApi {

    static void register(ApiServer s) {
        // The coin balance CoinPayAct shows (issue 10); the gift pack ("list") is the gifts area's to fill.
        s.on("api/gift/getMyGiftList", req -> ApiServer.map("list", new java.util.ArrayList<>(),
                "user_gold", req.user().getOrDefault("gold", 0L)));
    }
}
