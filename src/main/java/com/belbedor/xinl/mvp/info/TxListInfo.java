/*
 * One list row with title, time, tip and money strings, each with a getter and setter, so rows can
 * be built locally or filled from elsewhere.
 */
package com.belbedor.xinl.mvp.info;

public class TxListInfo {
    private String title;
    private String time;
    private String tip;
    /**
     * money is text, so any total needs parsing first.
     */
    private String money;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
