package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in server: wallet, coin purchase and withdrawals. Balances sit on the user map: "gold"
 * (coins), "diamond", "money" and "freeze_money" (yuan strings); missing is 0. Every change made
 * through gold/diamond/money (here or by other modules) is logged for the wallet's lists. Coin
 * orders are kept unpaid: no payment can reach this server, so nothing credits them.
 */
public class MoneyApi {

    /** Per server: the balance log (rows with uid, kind, title, tip, time, amount) and the coin orders. */
    private static final Map<ApiServer, List<Map<String, Object>>> LOGS = new WeakHashMap<>();
    private static final Map<ApiServer, List<Map<String, Object>>> ORDERS = new WeakHashMap<>();

    static void register(ApiServer s) {
        synchronized (LOGS) {
            LOGS.put(s, new ArrayList<>());
            ORDERS.put(s, new ArrayList<>());
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> set = (Map<String, Object>) s.data.get("withdrawSet");
        s.on("api/user/withdrawSet", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> reply = ApiServer.map("user_profit_gold", num(user, "diamond"),
                    "user_money", yuan(user, "money"), "freeze_money", yuan(user, "freeze_money"));
            reply.putAll(set);
            return reply;
        });
        s.on("api/user/subWithdraw", req -> {
            Map<String, Object> user = req.user();
            boolean diamonds = "2".equals(req.get("style"));
            BigDecimal amount = new BigDecimal(req.need("sub_withdraw_money", "请先输入金额")).setScale(2, RoundingMode.HALF_UP);
            Map<String, Object> account = account(user);
            if (account == null) {
                throw new ApiServer.Refused("请先绑定提现账号");
            }
            if (diamonds) {
                long cost = amount.divide(new BigDecimal(String.valueOf(set.get("diamond_to_money_rate"))), 0, RoundingMode.CEILING).longValue();
                if (cost > num(user, "diamond")) {
                    throw new ApiServer.Refused("钻石余额不足");
                }
                user.put("diamond", num(user, "diamond") - cost);
            } else {
                if (amount.compareTo(new BigDecimal(yuan(user, "money"))) > 0) {
                    throw new ApiServer.Refused("现金余额不足");
                }
                user.put("money", new BigDecimal(yuan(user, "money")).subtract(amount).toPlainString());
            }
            String fee = amount.multiply(new BigDecimal(String.valueOf(set.get("withdraw_rate")))).setScale(2, RoundingMode.HALF_UP).toPlainString();
            log(s, user, "withdraw", diamonds ? "钻石提现" : "现金提现",
                    "到支付宝" + account.get("account") + "，手续费" + fee + "元，审核中", amount.toPlainString());
            return null;
        });
        s.on("api/user/getAccount", req -> {
            Map<String, Object> user = req.user();
            if (((Number) user.getOrDefault("user_auth", 0)).intValue() != 1) {
                throw new ApiServer.Refused(-1, "未完成实名认证");
            }
            Map<String, Object> account = account(user);
            return account == null ? ApiServer.map("account", "", "name", "", "state", 0) : account;
        });
        // A new binding waits for review (state 0); nothing here reviews it.
        s.on("api/user/updWithdrawAccount", req -> {
            req.user().put("withdrawAccount", ApiServer.map("account", req.need("account", "请输入支付宝账号"),
                    "name", req.need("name", "请输入真实姓名"), "state", 0));
            return null;
        });
        s.on("api/user/getWithdrawList", req -> {
            long uid = req.uid();
            BigDecimal total = BigDecimal.ZERO;
            for (Map<String, Object> row : rows(s, uid, "withdraw")) {
                total = total.add(new BigDecimal(String.valueOf(row.get("money"))));
            }
            return ApiServer.map("withdraw_money", total.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                    "list", ApiServer.pageOf(ApiServer.page(rows(s, uid, "withdraw"), req)));
        });
        s.on("api/user/getProfitGoldList", req -> ApiServer.pageOf(ApiServer.page(rows(s, req.uid(), "diamond"), req)));
        s.on("api/user/getProfitList", req -> ApiServer.pageOf(ApiServer.page(
                rows(s, req.uid(), "2".equals(req.get("style")) ? "freeze_money" : "money"), req)));
        s.on("api/user/getGoldList", req -> ApiServer.pageOf(ApiServer.page(rows(s, req.uid(), "gold"), req)));
        s.on("api/gift/getGoldRechargePackageList", req -> ApiServer.pageOf(s.list("goldPackages")));
        // An order for a package: the Alipay order string and the WeChat request fields. It stays unpaid.
        s.on("api/pay/goldRecharge", req -> {
            long uid = req.uid();
            Map<?, ?> pack = null;
            for (Object item : s.list("goldPackages")) {
                if (String.valueOf(((Map<?, ?>) item).get("id")).equals(req.get("gift_package_id"))) {
                    pack = (Map<?, ?>) item;
                }
            }
            if (pack == null) {
                throw new ApiServer.Refused("请选择充值金额");
            }
            String no = "G" + s.newId();
            synchronized (LOGS) {
                ORDERS.get(s).add(ApiServer.map("no", no, "uid", uid, "package", pack.get("id"), "type", req.get("type"), "paid", false));
            }
            return ApiServer.map("payStr", "out_trade_no=" + no + "&total_amount=" + pack.get("money") + "&subject=" + pack.get("coin") + "金币",
                    "partnerId", "", "prepayId", no, "packageValue", "Sign=WXPay",
                    "nonceStr", Long.toHexString(s.random.nextLong()), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "");
        });
    }

    /** Coins: adds delta (negative to spend) to the user's "gold" and logs it for the coin history. */
    public static void gold(ApiServer s, Map<String, Object> user, long delta, String tip) {
        user.put("gold", num(user, "gold") + delta);
        log(s, user, "gold", "金币", tip, String.valueOf(delta));
    }

    /** Diamond earnings: adds delta to the user's "diamond" and logs it for the diamond income list. */
    public static void diamond(ApiServer s, Map<String, Object> user, long delta, String tip) {
        user.put("diamond", num(user, "diamond") + delta);
        log(s, user, "diamond", "钻石收益", tip, String.valueOf(delta));
    }

    /** Cash earnings: adds yuan to "money" (withdrawable) or "freeze_money" (frozen) and logs it. */
    public static void money(ApiServer s, Map<String, Object> user, String key, String yuan, String tip) {
        BigDecimal value = new BigDecimal(yuan(user, key)).add(new BigDecimal(yuan));
        user.put(key, value.setScale(2, RoundingMode.HALF_UP).toPlainString());
        log(s, user, key, "money".equals(key) ? "现金收益" : "冻结收益", tip, yuan);
    }

    /** The orders a user asked for (each: no, uid, package, type, paid). */
    public static List<Map<String, Object>> orders(ApiServer s, long uid) {
        List<Map<String, Object>> mine = new ArrayList<>();
        synchronized (LOGS) {
            for (Map<String, Object> order : ORDERS.get(s)) {
                if (order.get("uid").equals(uid)) {
                    mine.add(order);
                }
            }
        }
        return mine;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> account(Map<String, Object> user) {
        return (Map<String, Object>) user.get("withdrawAccount");
    }

    private static long num(Map<String, Object> user, String key) {
        Object value = user.get(key);
        return value == null ? 0 : ((Number) value).longValue();
    }

    private static String yuan(Map<String, Object> user, String key) {
        Object value = user.get(key);
        return value == null ? "0.00" : new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static void log(ApiServer s, Map<String, Object> user, String kind, String title, String tip, String amount) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        synchronized (LOGS) {
            LOGS.get(s).add(ApiServer.map("uid", user.get("uid"), "kind", kind, "title", title, "tip", tip, "time", time,
                    "money", amount, "coin", amount));
        }
    }

    /** A user's rows of one kind, newest first. */
    static List<Map<String, Object>> rows(ApiServer s, Object uid, String kind) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (LOGS) {
            for (Map<String, Object> row : LOGS.get(s)) {
                if (row.get("uid").equals(uid) && kind.equals(row.get("kind"))) {
                    rows.add(row);
                }
            }
        }
        Collections.reverse(rows);
        return rows;
    }
}
