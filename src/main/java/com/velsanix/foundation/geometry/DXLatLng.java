/*
 * A mutable point whose getters return the public fields; latitude is the first constructor
 * argument, as in the example's DXLatLng(31.2304, 121.4737).
 */
package com.velsanix.foundation.geometry;

/**
 * A geographic point in degrees, latitude first.
 */
public class DXLatLng {
    public double mLat;
    public double mLng;

    public DXLatLng(double lat, double lng) {
        mLat = lat;
        mLng = lng;
    }

    public double getLatitude() {
        return mLat;
    }

    public double getLongitude() {
        return mLng;
    }
}
