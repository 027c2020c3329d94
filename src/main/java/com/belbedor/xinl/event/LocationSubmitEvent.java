/*
 * Immutable event that carries longitude and latitude as strings, set once in the constructor.
 */
package com.belbedor.xinl.event;

/**
 * 定位成功，提交位置信息
 */
public class LocationSubmitEvent {
    private final String lon;
    private final String lat;

    public LocationSubmitEvent(String lon, String lat) {
        this.lon = lon;
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }
}
