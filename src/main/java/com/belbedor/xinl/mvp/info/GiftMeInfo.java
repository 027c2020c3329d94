/*
 * Read-only holder: with no setters, list stays null and user_gold stays 0 unless the fields are
 * written reflectively.
 */
package com.belbedor.xinl.mvp.info;

import java.util.List;

/**
 * My gift backpack and coin balance.
 */
public class GiftMeInfo {
    private List<GiftPackInfo> list;
    private int user_gold;

    public List<GiftPackInfo> getList() {
        return list;
    }

    public int getUser_gold() {
        return user_gold;
    }
}
