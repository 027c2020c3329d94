/*
 * Holds wallet figures: user_profit_gold as an int and every money amount or rate as a String, so
 * callers must parse them before doing arithmetic. All fields are read-only.
 */
package com.belbedor.xinl.mvp.info;

public class MyWalletInfo {
    private int user_profit_gold;
    /**
     * A missing value stays null, so any parse of these strings can meet null first.
     */
    private String diamond_to_money_rate;
    private String diamond_min_money;
    private String user_money;
    private String freeze_money;
    private String min_money;
    private String withdraw_rate;

    public int getUser_profit_gold() {
        return user_profit_gold;
    }

    public String getDiamond_to_money_rate() {
        return diamond_to_money_rate;
    }

    public String getDiamond_min_money() {
        return diamond_min_money;
    }

    public String getUser_money() {
        return user_money;
    }

    public String getFreeze_money() {
        return freeze_money;
    }

    public String getMin_money() {
        return min_money;
    }

    public String getWithdraw_rate() {
        return withdraw_rate;
    }
}
