package com.belbedor.xinl.mvp.info;

import java.util.List;

/**
 * Gift panel data kept by the chat screen: coin balance and the two gift tabs.
 */
public class GiftAllInfo {
    /**
     * The coin balance, kept as text and replaceable through setMoney.
     */
    private String money;
    /**
     * giftHot and giftLevel fill the two tabs, and each can be replaced.
     */
    private List<GiftInfo> giftHot;
    private List<GiftInfo> giftLevel;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<GiftInfo> getGiftHot() {
        return giftHot;
    }

    public void setGiftHot(List<GiftInfo> giftHot) {
        this.giftHot = giftHot;
    }

    public List<GiftInfo> getGiftLevel() {
        return giftLevel;
    }

    public void setGiftLevel(List<GiftInfo> giftLevel) {
        this.giftLevel = giftLevel;
    }
}
