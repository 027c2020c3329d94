/*
 * One reward row with a money string, a uic string and the rewarded UserInfo; money and uic are
 * settable, while user_res can only be read.
 */
package com.belbedor.xinl.mvp.info;

public class ShareInfo {
    private String money;
    private String uic;
    private UserInfo user_res;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUic() {
        return uic;
    }

    public void setUic(String uic) {
        this.uic = uic;
    }

    public UserInfo getUser_res() {
        return user_res;
    }
}
