package com.belbedor.xinl.map;

/**
 * A place found near the user's location.
 */
public class PositionBean {
    /**
     * Coming from LocationHelper, title and address fall back to coordinate text, so they are
     * never empty.
     */
    public String title;
    public String address;
    public double longitude;
    public double latitude;
}
