package standin;

/**
 * Stand-in server: wallet, coin purchase and withdrawals.
 */
class MoneyApi {

    static void register(ApiServer s) {
    }
}
