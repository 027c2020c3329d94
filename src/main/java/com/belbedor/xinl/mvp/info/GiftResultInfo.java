/*
 * Holds a list of gifts and a user_gold count, both read-only; an absent list reads as null.
 */
package com.belbedor.xinl.mvp.info;

import java.util.List;

public class GiftResultInfo {
    private List<GiftInfo> list;
    private int user_gold;

    public List<GiftInfo> getList() {
        return list;
    }

    public int getUser_gold() {
        return user_gold;
    }
}
