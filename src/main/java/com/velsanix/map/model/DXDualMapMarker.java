/*
 * Acts as one marker for a dual map view while the real marker lives on the indoor or outdoor map.
 * The constructor only keeps the options; addToMap builds a delegate from those options through
 * the matching map's factory, and each overridden setter then updates this object's fields and
 * forwards the value to whichever delegate exists. Setters called before addToMap change only this
 * object, as the delegate is built from markerOptions. setAlpha, setIconPathHighlight and
 * setPeriod are not overridden, so they reach no delegate.
 */
package com.velsanix.map.model;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXScreenCoord;
import com.velsanix.map.container.MapViewDelegate;
import com.velsanix.map.api.DXDualMapView;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.overlay.MarkerOverlay;

/**
 * 双地图管理画点：
 * 有室内属性（bdid 和 floorId）时在室内地图上创建 marker，否则在室外地图上创建，
 * 之后的操作同步转发给对应的 delegate
 */
public final class DXDualMapMarker extends DXMarker {

    private DXDualMapView mMapView = null;

    /**
     * Factories taken from the dual view at construction; the outdoor one is cast to
     * MapViewDelegate.
     */
    private MapViewDelegate mOutdoorMapFactory = null;
    private MapViewDelegate mIndoorMapFactory = null;
    /**
     * Both stay null until addToMap, which sets at most one of them per call.
     */
    private DXMarker outdoorDelegate;
    private DXMarker indoorDelegate;

    /**
     * mapView must be a DXDualMapView or the cast throws. Id, floor and building are copied from
     * the options, and a null position keeps the field's current value.
     */
    public DXDualMapMarker(DXMapView mapView, DXMarkerOptions options) {
        this.mMapView = (DXDualMapView) mapView;
        mOutdoorMapFactory = (MapViewDelegate) this.mMapView.getOutdoorMapView();
        mIndoorMapFactory = this.mMapView.getIndoorMapView();

        this.markerOptions = options;

        this._id = markerOptions.getId();
        this._floorId = markerOptions.getFloorId();
        this._bdid = markerOptions.getBdid();
        if (markerOptions.getPosition() != null) {
            this._position = markerOptions.getPosition();
        }
    }

    /**
     * Takes an existing marker as the outdoor delegate and sets nothing else, so calls can be
     * forwarded to it but addToMap would find markerOptions null.
     */
    public DXDualMapMarker(DXMarker delegate, MarkerOverlay markerOverlay) {
        this.outdoorDelegate = delegate;
    }

    @Override
    public void addToMap() {
        // Indoor only when both bdid and floorId are non-empty: bdid "B1" with floorId "" goes
        // outdoor. The indoor factory is used without a null check, and with no outdoor factory
        // nothing is created.
        if(markerOptions.getBdid().length() > 0 && markerOptions.getFloorId().length() > 0) {
            this.indoorDelegate = this.mIndoorMapFactory.createMarker(this.markerOptions);
            // The delegate is given the dual view before it is added.
            this.indoorDelegate.initialize(this.mMapView);
            this.indoorDelegate.addToMap();
        } else if (this.mOutdoorMapFactory != null) {
            this.outdoorDelegate = this.mOutdoorMapFactory.createMarker(this.markerOptions);
            this.outdoorDelegate.initialize(this.mMapView);
            this.outdoorDelegate.addToMap();
        }
    }

    @Override
    public void removeFromMap() {
        // Delegates are kept after removal, so later setters still reach them.
        if (this.outdoorDelegate != null) {
            this.outdoorDelegate.removeFromMap();
        }

        if (this.indoorDelegate != null) {
            this.indoorDelegate.removeFromMap();
        }
    }

    @Override
    public void setPosition(DXLatLng position) {
        // As in each setter below, super runs first so this object's fields match what the
        // delegates receive.
        super.setPosition(position);
        if (this.outdoorDelegate != null) {
            this.outdoorDelegate.setPosition(position);
        }

        if (this.indoorDelegate != null) {
            this.indoorDelegate.setPosition(position);
        }

    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        if (this.outdoorDelegate != null) {
            this.outdoorDelegate.setTitle(title);
        }

        if (this.indoorDelegate != null) {
            this.indoorDelegate.setTitle(title);
        }

    }

    @Override
    public void setSnippet(String snippet) {
        super.setSnippet(snippet);
        if (this.outdoorDelegate != null) {
            this.outdoorDelegate.setSnippet(snippet);
        }

        if (this.indoorDelegate != null) {
            this.indoorDelegate.setSnippet(snippet);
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

    @Override
    public void setIconPathNormal(String iconPath) {
        super.setIconPathNormal(iconPath);
        if (this.outdoorDelegate != null) {
            this.outdoorDelegate.setIconPathNormal(iconPath);
        }

        if (this.indoorDelegate != null) {
            this.indoorDelegate.setIconPathNormal(iconPath);
        }

    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        super.setAnchor(anchorU, anchorV);
        if (this.outdoorDelegate != null) {
            this.outdoorDelegate.setAnchor(anchorU, anchorV);
        }

        if (this.indoorDelegate != null) {
            this.indoorDelegate.setAnchor(anchorU, anchorV);
        }

    }

    @Override
    public void setRotateAngle(float angle) {
        super.setRotateAngle(angle);
        if (this.outdoorDelegate != null) {
            this.outdoorDelegate.setRotateAngle(angle);
        }

        if (this.indoorDelegate != null) {
            this.indoorDelegate.setRotateAngle(angle);
        }

    }

    @Override
    public void setZIndex(float zIndex) {
        super.setZIndex(zIndex);
        if (this.outdoorDelegate != null) {
            this.outdoorDelegate.setZIndex(zIndex);
        }

        if (this.indoorDelegate != null) {
            this.indoorDelegate.setZIndex(zIndex);
        }

    }

    @Override
    public void setToTop() {
        if (this.indoorDelegate != null) {
            this.indoorDelegate.setToTop();
        }

        if (this.outdoorDelegate != null) {
            this.outdoorDelegate.setToTop();
        }

    }

    @Override
    public void setVisible(boolean isVisible) {
        super.setVisible(isVisible);
        if (this.indoorDelegate != null) {
            this.indoorDelegate.setVisible(isVisible);
        }

        if (this.outdoorDelegate != null) {
            this.outdoorDelegate.setVisible(isVisible);
        }

    }

    @Override
    public void setPositionByPixels(DXScreenCoord screenCoord) {
        super.setPositionByPixels(screenCoord);
        if (this.indoorDelegate != null) {
            this.indoorDelegate.setPositionByPixels(screenCoord);
        }

        if (this.outdoorDelegate != null) {
            this.outdoorDelegate.setPositionByPixels(screenCoord);
        }

    }

    @Override
    public void startMarkerJumpAnimation() {
        if (this.indoorDelegate != null) {
            this.indoorDelegate.startMarkerJumpAnimation();
        }

        if (this.outdoorDelegate != null) {
            this.outdoorDelegate.startMarkerJumpAnimation();
        }
    }
}
