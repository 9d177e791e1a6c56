/*
 * Plain mutable holder for a point of interest: its id, display title, position with floor and
 * building, and address.
 */
package com.velsanix.map.api;

import com.velsanix.foundation.geometry.DXLatLngFlrBid;

public  class  DXPoi {
    public String poiId;
    public String title;
    public DXLatLngFlrBid pos;
    public String address;

    public DXPoi() {
    }

    public DXPoi(String id, String title, DXLatLngFlrBid pos, String address) {
        this.poiId = id;
        this.title = title;
        this.pos = pos;
        this.address = address;
    }
}
