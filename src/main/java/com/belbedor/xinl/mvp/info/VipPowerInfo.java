/*
 * One VIP feature row with an icon string, an int type, a title and tips, each with a getter and
 * setter; type defaults to 0 and the strings to null.
 */
package com.belbedor.xinl.mvp.info;

public class VipPowerInfo {
    private String icon;
    private int type;
    private String title;
    private String tips;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
