/*
 * Collects the current speed, legal speed limit, street name and city name through setters, with
 * no getters, and compares instances field by field. Each field starts at -1 or an empty string
 * and keeps that value until its setter runs.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class DrivingContext  {
    private int speed = -1;
    private long maxLegalSpeed = -1;
    private String streetName = "";
    private String cityName = "";

    public final void setSpeed(int aSpeed) {
        speed = aSpeed;
    }

    public final void setMaxLegalSpeed(long maxLegalSpeed) {
        this.maxLegalSpeed = maxLegalSpeed;
    }

    public final void setStreetName(String aStreetName) {
        streetName = aStreetName;
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public String toString() {
        return "DrivingContext [mSpeed=" + speed + ", mMaxLegalSpeed="
                + maxLegalSpeed + ", mStreetName=" + streetName
                + ", mCityName=" + cityName + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Mixes cityName, maxLegalSpeed, speed and streetName in that order. The long is folded by
        // XORing its two halves, so the default -1 folds to 0, and empty strings hash to 0. A
        // fresh instance therefore hashes to 31*(31*(31*(31*1+0)+0)-1)+0 = 923490.
        int result = 1;
        result = prime * result
                + (cityName == null ? 0 : cityName.hashCode());
        result = prime * result
                + (int) (maxLegalSpeed ^ (maxLegalSpeed >>> 32));
        result = prime * result + speed;
        result = prime * result
                + (streetName == null ? 0 : streetName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Subclasses also pass this instanceof test, so a subclass instance can equal a plain one
        // with the same field values.
        if (!(obj instanceof DrivingContext)) {
            return false;
        }

        DrivingContext other = (DrivingContext) obj;

        if (!EqualsUtils.equalObjects(cityName, other.cityName)) {
            return false;
        }

        if (!EqualsUtils.equalLongs(maxLegalSpeed, other.maxLegalSpeed)) {
            return false;
        }

        if (!EqualsUtils.equalInts(speed, other.speed)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(streetName, other.streetName)) {
            return false;
        }

        return true;
    }
}
