/*
 * A mutable parameter object for one polyline: an id, an ordered point list, building and floor
 * for indoor placement, a custom texture path and a width.
 */
package com.velsanix.map.model;

import com.velsanix.foundation.geometry.DXLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * What DXMap.addPolyline draws. Same routing and id rules as DXMarkerOptions. Setters return this
 * so calls can be chained.
 */
public class DXPolylineOptions {
    protected String mId = "";
    /**
     * getPoints returns this list itself, so changes made through it alter the options; points
     * keep insertion order, duplicates included.
     */
    protected List<DXLatLng> mPoints = new ArrayList<DXLatLng>();
    protected String mFloorId = "";
    protected String mBdid = "";
    /**
     * Stays empty until setCustomTexturePath is called.
     */
    protected String mCustomTexturePath = "";
    /**
     * The width is 4 when setWidth is never called; setWidth does not check the range.
     */
    protected float mWidth = 4;

    public String getId() { return mId; }
    public DXPolylineOptions setId(String id) { mId = id; return this; }

    public List<DXLatLng> getPoints() { return mPoints; }
    public DXPolylineOptions addPoint(DXLatLng point) { mPoints.add(point); return this; }

    public String getFloorId() { return mFloorId; }
    public DXPolylineOptions setFloorId(String floorId) { mFloorId = floorId; return this; }

    public String getBdid() { return mBdid; }
    public DXPolylineOptions setBdid(String bdid) { mBdid = bdid; return this; }

    public String getCustomTexturePath() { return mCustomTexturePath; }
    public DXPolylineOptions setCustomTexturePath(String path) { mCustomTexturePath = path; return this; }

    public float getWidth() { return mWidth; }
    public DXPolylineOptions setWidth(float width) { mWidth = width; return this; }
}
