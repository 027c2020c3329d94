/*
 * Holds one level's name, tips and integer video and sound prices, plus four fields a screen can
 * set: lock, first, last and select. Only tips lacks a setter.
 */
package com.belbedor.xinl.mvp.info;

/**
 * A call price level (name is "Lv.N"); lock, first, last and select are set by the price screen.
 */
public class VideoLevelInfo {
    private String name;
    private String tips;
    /**
     * Prices are ints, so no fractional amount can be stored.
     */
    private int videoPrice;
    private int soundPrice;
    /**
     * lock is an int rather than a boolean and starts at 0; this class does not interpret its
     * values.
     */
    private int lock;
    /**
     * first and last start false; nothing here keeps only one entry marked first or last, so
     * whoever fills a list sets them.
     */
    private boolean first;
    private boolean last;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTips() {
        return tips;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(int videoPrice) {
        this.videoPrice = videoPrice;
    }

    public int getSoundPrice() {
        return soundPrice;
    }

    public void setSoundPrice(int soundPrice) {
        this.soundPrice = soundPrice;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
