package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: gifts, calls and matching.
 */
class GiftApi {

    static void register(ApiServer s) {
        // The catalogue (data.json "gifts"), of one style when asked, with the user's coins.
        s.on("api/gift/getGiftList", req -> {
            List<Object> gifts = new ArrayList<>();
            for (Object gift : s.list("gifts")) {
                if (req.get("style").isEmpty() || req.num("style", -1) == ((Number) ((Map<?, ?>) gift).get("style")).intValue()) gifts.add(gift);
            }
            return ApiServer.map("list", gifts, "user_gold", req.user().getOrDefault("gold", 0L));
        });
        // The coin balance CoinPayAct shows (issue 10); the gift pack ("list") is the gifts area's to fill.
        s.on("api/gift/getMyGiftList", req -> ApiServer.map("list", new java.util.ArrayList<>(),
                "user_gold", req.user().getOrDefault("gold", 0L)));
    }
}
