/*
 * Holds an account, a name and an int state, exposed only through getters.
 */
package com.belbedor.xinl.mvp.info;

public class ZfbInfo {
    private String account;
    private String name;
    private int state;

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }
}
