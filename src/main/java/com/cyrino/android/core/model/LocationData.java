/*
 * One position fix as the backend takes it: every value is already text.
 */
package com.cyrino.android.core.model;

/**
 * 定位数据
 **/
public class LocationData {
    /**
     * All five values are held as text, so the caller must format coordinates, speed and time
     * before setting them. Nothing is checked or defaulted, so an unset field stays null.
     */
    private String longitude;
    private String latitude;
    private String time;
    private String location;
    private String speed;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
