/*
 * Adds floor and building ids to a DXLatLng, so one point names a place on one floor of one
 * building; both ids are stored as given, null included.
 */
package com.velsanix.foundation.geometry;

/**
 * A point on one floor of one building (latitude first, then longitude, floor id, building id).
 */
public class DXLatLngFlrBid extends DXLatLng {
    public String floorId;
    public String bdid;

    public DXLatLngFlrBid(double lat, double lng, String floorId, String bdid) {
        super(lat, lng);
        this.floorId = floorId;
        this.bdid = bdid;
    }
}
