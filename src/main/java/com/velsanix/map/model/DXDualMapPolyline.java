/*
 * Stands in for one polyline on a dual map view while the real line is created on the indoor or
 * outdoor map. addToMap builds a delegate from the stored options, and setVisible and setHighlight
 * update this object before forwarding to whichever delegate exists; both delegates are null
 * before addToMap.
 */
package com.velsanix.map.model;

import com.velsanix.map.container.MapViewDelegate;
import com.velsanix.map.api.DXDualMapView;
import com.velsanix.map.api.DXMapView;

/**
 * 双地图管理画线：
 * 有室内属性（bdid 和 floorId）时在室内地图上创建 line，否则在室外地图上创建，
 * 显示和高亮转发给对应的 delegate
 */
public class DXDualMapPolyline extends DXPolyline {

    private DXDualMapView mMapView = null;

    private MapViewDelegate mOutdoorMapFactory = null;
    private MapViewDelegate mIndoorMapFactory = null;
    private DXPolyline outdoorDelegate;
    private DXPolyline indoorDelegate;

    /**
     * mapView must be a DXDualMapView, or the cast throws. The options are kept and, as the marker
     * does, their id is copied onto this object.
     */
    public DXDualMapPolyline(DXMapView mapView, DXPolylineOptions options) {
        this.mMapView = (DXDualMapView) mapView;
        mOutdoorMapFactory = (MapViewDelegate) this.mMapView.getOutdoorMapView();
        mIndoorMapFactory = this.mMapView.getIndoorMapView();

        this.polylineOptions = options;
        this._id = options.getId();
    }


    @Override
    public void addToMap() {
        // Indoor only when both bdid and floorId are non-empty; the indoor factory is used without
        // a null check, and with no outdoor factory nothing is drawn and both delegates stay null.
        if(polylineOptions.getBdid().length() > 0 && polylineOptions.getFloorId().length() > 0) {
            this.indoorDelegate = this.mIndoorMapFactory.createPolyline(this.polylineOptions);
            this.indoorDelegate.initialize(this.mMapView);
            this.indoorDelegate.addToMap();
        } else if (this.mOutdoorMapFactory != null) {
            this.outdoorDelegate = this.mOutdoorMapFactory.createPolyline(this.polylineOptions);
            this.outdoorDelegate.initialize(this.mMapView);
            this.outdoorDelegate.addToMap();
        }
    }

    @Override
    public void removeFromMap() {
        // Delegates stay referenced after removal, so setVisible and setHighlight still reach
        // them.
        if (this.outdoorDelegate != null) {
            this.outdoorDelegate.removeFromMap();
        }

        if (this.indoorDelegate != null) {
            this.indoorDelegate.removeFromMap();
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        // super runs first, so this object's state matches what the delegate gets.
        super.setVisible(isVisible);
        if (this.indoorDelegate != null) {
            this.indoorDelegate.setVisible(isVisible);
        }

        if (this.outdoorDelegate != null) {
            this.outdoorDelegate.setVisible(isVisible);
        }
    }

    @Override
    public void setHighlight(boolean isHighlight) {
        super.setHighlight(isHighlight);
        if (this.outdoorDelegate != null) {
            this.outdoorDelegate.setHighlight(isHighlight);
        }

        if (this.indoorDelegate != null) {
            this.indoorDelegate.setHighlight(isHighlight);
        }
    }
}
