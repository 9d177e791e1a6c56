/*
 * A mutable parameter object for one marker: id, title, position, building and floor, highlight
 * scale and an ordered list of icon paths. Every string defaults to empty rather than null, so an
 * unset field reads as "". Position is the one field left null by default.
 */
package com.velsanix.map.model;

import com.velsanix.foundation.geometry.DXLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * What DXMap.addMarker places. A marker goes indoor only when both bdid and floorId are set; an
 * empty id is replaced with a generated one. Icon 0 is the normal icon and icon 1, if added, the
 * selected one. Setters return this so calls can be chained.
 */
public class DXMarkerOptions {
    protected String mId = "";
    protected String mTitle = "";
    /**
     * Null until setPosition; no default position is supplied.
     */
    protected DXLatLng mPosition = null;
    protected String mFloorId = "";
    protected String mBdid = "";
    protected float mHighlightScale = 1.0f;
    /**
     * Icons are kept in insertion order, and the index given to getIconPath is a position in this
     * list; duplicate paths are kept.
     */
    protected List<String> mIconPaths = new ArrayList<String>();

    public String getId() { return mId; }
    /**
     * Setting an empty string here leaves the id to be generated when the marker is created.
     */
    public DXMarkerOptions setId(String id) { mId = id; return this; }

    public String getTitle() { return mTitle; }
    public DXMarkerOptions setTitle(String title) { mTitle = title; return this; }

    public DXLatLng getPosition() { return mPosition; }
    public DXMarkerOptions setPosition(DXLatLng position) { mPosition = position; return this; }

    public String getFloorId() { return mFloorId; }
    public DXMarkerOptions setFloorId(String floorId) { mFloorId = floorId; return this; }

    public String getBdid() { return mBdid; }
    public DXMarkerOptions setBdid(String bdid) { mBdid = bdid; return this; }

    public float getHighlightScale() { return mHighlightScale; }
    public DXMarkerOptions setHighlightScale(float scale) { mHighlightScale = scale; return this; }

    /**
     * An index past the added icons gives "", so a marker without icons still builds.
     */
    public String getIconPath(int index) { return index < mIconPaths.size() ? mIconPaths.get(index) : ""; }
    /**
     * Valid getIconPath indexes run from 0 to this count minus one; a negative index is not
     * guarded and reaches List.get.
     */
    public int getIconPathCount() { return mIconPaths.size(); }
    /**
     * Appends only; paths are not checked and there is no way to remove one.
     */
    public DXMarkerOptions addIconPath(String iconPath) { mIconPaths.add(iconPath); return this; }
}
