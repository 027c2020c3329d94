/*
 * One ranking row holding an index, the ranked UserInfo and a temperature string; every field is
 * settable.
 */
package com.belbedor.xinl.mvp.info;

public class RankShInfo {
    /**
     * The int index defaults to 0 until setIndex is called.
     */
    private int index;
    private UserInfo user;
    private String temperature;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
}
