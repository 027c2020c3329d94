/*
 * Read-only result record. It holds uic strings for both sides, int rates, and text fields for
 * face, nature, love nature and an appraisal. Most of these have man_-prefixed twins.
 */
package com.belbedor.xinl.mvp.info;

/**
 * Result of a face couple match between me and the matched boy.
 */
public class FuqiInfo {
    private String meUic;
    private String boyUic;
    /**
     * rate, man_rate and wealth_rate are plain ints, and this class puts no range on them.
     */
    private int rate;
    private String face;
    private int man_rate;
    private String nature;
    private String love_nature;
    private String man_face;
    private int wealth_rate;
    private String man_nature;
    private String man_love_nature;
    private String appraisal;
    /**
     * Only the boy side carries a uid and a nickname; the me side has just meUic.
     */
    private long boyUid;
    private String boyNick;

    public String getMeUic() {
        return meUic;
    }

    public String getBoyUic() {
        return boyUic;
    }

    public int getRate() {
        return rate;
    }

    public String getFace() {
        return face;
    }

    public int getMan_rate() {
        return man_rate;
    }

    public String getNature() {
        return nature;
    }

    public String getLove_nature() {
        return love_nature;
    }

    public String getMan_face() {
        return man_face;
    }

    public int getWealth_rate() {
        return wealth_rate;
    }

    public String getMan_nature() {
        return man_nature;
    }

    public String getMan_love_nature() {
        return man_love_nature;
    }

    public String getAppraisal() {
        return appraisal;
    }

    public long getBoyUid() {
        return boyUid;
    }

    public String getBoyNick() {
        return boyNick;
    }
}
