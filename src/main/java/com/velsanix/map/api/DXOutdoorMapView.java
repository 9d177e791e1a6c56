/*
 * A map view built on DXBaseView that fulfils the IDXMapBase contract. Its four constructors pass
 * straight through to the matching DXBaseView constructors, so it can be created in code or
 * inflated from layout XML like the base view. Every query method here returns null and every
 * command method has an empty body. Callers holding it through IDXMapBase must therefore cope with
 * null camera, building, floor and state values, and should not expect zoom, move, floor or
 * location calls to change anything.
 */
package com.velsanix.map.api;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.core.DXBaseView;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.scene.SceneObject;

public class DXOutdoorMapView extends DXBaseView implements IDXMapBase{
    public DXOutdoorMapView(@NonNull Context context) {
        super(context);
    }

    public DXOutdoorMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DXOutdoorMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four-argument View constructor exists only from API 21, so this overload is limited to
     * Lollipop and later.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DXOutdoorMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public DXIndoorBuildingInfo getCurrentBuildingInfo() {
        return null;
    }

    @Override
    public DXCameraPosition getCameraPosition() {
        return null;
    }

    @Override
    public String getCurrentFloorId() {
        return null;
    }

    @Override
    public void zoomIn() {

    }

    @Override
    public void zoomOut() {

    }

    @Override
    public void moveTo(double lon, double lat, String bdid, String floorId, float tiltDeg, float headingDeg, float level) {

    }

    @Override
    public void flyToBoundary(DXLatLngBounds bounds, String bdid, String floorId, int durationms) {

    }

    @Override
    public void changeFloor(String floorId) {

    }

    @Override
    public void setOnCameraChangeListener(DXOnCameraChangeListener listener) {

    }

    @Override
    public void removeFeature(SceneObject sceneNode) {

    }

    /**
     * Returns null whatever restorePos is, so there is no saved state object to hand back later.
     */
    @Override
    public DXMapViewState pushState(boolean restorePos) {
        return null;
    }

    @Override
    public void popState() {

    }

    @Override
    public void updateLocation(DXLocation loc) {

    }
}
