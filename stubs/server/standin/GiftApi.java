package standin;

/**
 * Stand-in server: gifts, calls and matching.
 */
class GiftApi {

    static void register(ApiServer s) {
        // The catalogue (data.json "gifts"), of one style when "style" is sent, and the user's coins.
        s.on("api/gift/getGiftList", req -> {
            java.util.List<Object> list = new java.util.ArrayList<>();
            for (Object gift : s.list("gifts")) {
                if (req.get("style").isEmpty() || req.get("style").equals(String.valueOf(((java.util.Map<?, ?>) gift).get("style")))) {
                    list.add(gift);
                }
            }
            return ApiServer.map("list", list, "user_gold", req.user().getOrDefault("gold", 0L));
        });
        // The coin balance CoinPayAct shows (issue 10); the gift pack ("list") is the gifts area's to fill.
        s.on("api/gift/getMyGiftList", req -> ApiServer.map("list", new java.util.ArrayList<>(),
                "user_gold", req.user().getOrDefault("gold", 0L)));
    }
}
