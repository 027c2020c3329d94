/*
 * Pairs a gift with a pack id and a count; all read-only, so unset fields stay null or 0.
 */
package com.belbedor.xinl.mvp.info;

public class GiftPackInfo {
    private GiftInfo gift;
    private long pack_id;
    private int num;

    public GiftInfo getGift() {
        return gift;
    }

    public long getPack_id() {
        return pack_id;
    }

    public int getNum() {
        return num;
    }
}
