/*
 * Describes one coin package with an id, coin and tips counts and a money string; only select is
 * writable, and it starts false.
 */
package com.belbedor.xinl.mvp.info;

public class PayCoinInfo {
    private String id;
    private int coin;
    private int tips;
    private String money;
    private boolean select;

    public String getId() {
        return id;
    }

    public int getCoin() {
        return coin;
    }

    public int getTips() {
        return tips;
    }

    public String getMoney() {
        return money;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
