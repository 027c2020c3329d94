/*
 * Read-only record of three strings, time, tip and coin; the coin amount stays text.
 */
package com.belbedor.xinl.mvp.info;

public class CoinListInfo {
    private String time;
    private String tip;
    private String coin;

    public String getTime() {
        return time;
    }

    public String getTip() {
        return tip;
    }

    public String getCoin() {
        return coin;
    }
}
