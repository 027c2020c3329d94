/*
 * One dated entry with a time, a tip and a money string, all read-only.
 */
package com.belbedor.xinl.mvp.info;

public class SyZsInfo {
    private String time;
    private String tip;
    private String money;

    public String getTime() {
        return time;
    }

    public String getTip() {
        return tip;
    }

    public String getMoney() {
        return money;
    }
}
