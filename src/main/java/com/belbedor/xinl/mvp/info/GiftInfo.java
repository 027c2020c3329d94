/*
 * Gift record. The id, name, image and svg strings, coin price, pack id and count all have
 * setters; style, temperature and level are read-only.
 */
package com.belbedor.xinl.mvp.info;

/**
 * A gift. packId and number are set for backpack gifts; select and page are local state of the gift panel.
 */
public class GiftInfo {
    private int id;
    private String name;
    private String img;
    private String svg;
    /**
     * coin is an int price, while temperature is kept as text.
     */
    private int coin;
    private int style;
    private String temperature;
    private int level;
    /**
     * packId and number default to 0 until they are set.
     */
    private long packId;
    private int number;
    /**
     * select is false for every new instance, so nothing is selected until setSelect(true) is
     * called.
     */
    private boolean select;
    /**
     * page is an int index with no range check.
     */
    private int page;
    /**
     * pagePosition can be set but has no getter, so this class never exposes it.
     */
    private int pagePosition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSvg() {
        return svg;
    }

    public void setSvg(String svg) {
        this.svg = svg;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getStyle() {
        return style;
    }

    public String getTemperature() {
        return temperature;
    }

    public int getLevel() {
        return level;
    }

    public long getPackId() {
        return packId;
    }

    public void setPackId(long packId) {
        this.packId = packId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }
}
