/*
 * Holds the map camera's target, zoom, tilt and bearing; only bearing is changed on the way in.
 */
package com.velsanix.map.model;

import com.velsanix.foundation.geometry.DXLatLngFlrBid;

/**
 * 地图镜头位置
 */
public class DXCameraPosition {
    public DXLatLngFlrBid target;
    public float zoom;
    public float tilt = 0;  //俯仰角
    public float bearing = 0; //方位角

    public DXCameraPosition(DXLatLngFlrBid target, float zoom,float tilt,float bearing) {
        super();
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        // Brings bearing into [0, 360): -30 gives -30 + 360 = 330, 0 gives 360 and then 0, and 370
        // gives 10.
        if (bearing <= 0) {
            bearing = bearing % 360 + 360;
        }
        bearing = bearing % 360;
        this.bearing = bearing;
    }
}
