/*
 * Creates the on-screen map controls through the map's control factory and keeps them in step with
 * map events. initialize must be called first. It stores the map and builds a location button, a
 * floor list, an indoor/outdoor switch, a zoom control and a 2D/3D control, and ties the first
 * three to map calls. It then registers this object for building-activation and tracking-mode
 * events. Building activation drives the switch state and floor-list visibility, and records the
 * building id that the switch later passes to enterScene.
 */
package com.velsanix.map.api;

import android.view.View;

import com.velsanix.foundation.geometry.DXScreenCoord;
import com.velsanix.map.controls.DXAnchorMode;
import com.velsanix.map.controls.DXControlFactory;
import com.velsanix.map.controls.DXFloorListControl;
import com.velsanix.map.controls.DXFloorListControlListener;
import com.velsanix.map.controls.DXLocationBtnControl;
import com.velsanix.map.controls.DXMapTypeSwitchButton;
import com.velsanix.map.controls.DXViewModeControl;
import com.velsanix.map.controls.DXZoomControl;
import com.velsanix.map.interfaces.DXMapType;
import com.velsanix.map.interfaces.DXUserTrackingMode;

public class DXUISettingsForMap implements DXOnIndoorBuildingActiveListener, DXOnUserTrackingModeChangedListener {
    protected  DXMap mMap = null;
    protected DXMapTypeSwitchButton mMapTypeSwitchButton = null;
    protected DXFloorListControl mFloorListCtrl = null;
    protected DXLocationBtnControl mLocationBtnCtrl = null;

    /**
     * Set only when a non-null building activates. Switching to indoor before any activation
     * passes this initial value to enterScene unchanged.
     */
    protected String mBDID = "";
    public void initialize(DXMap map) {
        mMap = map;
        DXControlFactory controlFactory = mMap.getControlFactory();

        //用户提供的定位按钮
        DXLocationBtnControl ctrl = controlFactory.createLocationBtnControl("LocationBtnControl");
        // Each control is configured between beginUpdate and endUpdate, and all of its setters sit
        // inside that pair.
        ctrl.beginUpdate();
        // Left-side controls share x 16 and stack by y offset and height without overlap: location
        // button 0–38, floor list 38–160, switch 176–214.
        ctrl.setPosition(new DXScreenCoord(16,0));
        ctrl.setControlSize(new DXScreenCoord(38,38));
        ctrl.setAnchorMode(DXAnchorMode.BOTTOM_LEFT);
        // Seeds the button with the map's current mode so it is correct before any change event
        // arrives.
        ctrl.setUserTrackingModeUpdateUI(mMap.getUserTrackingMode());
        ctrl.mOnUserTrackingModeChangedEvent.addListener(new DXOnUserTrackingModeChangedListener() {
            @Override
            public void onUserTrackingModeChanged(DXUserTrackingMode mode) {
                // A mode picked on the button goes to the map. The button itself is refreshed
                // later from the map's mode in onUserTrackingModeChanged.
                mMap.setUserTrackingMode(mode,true);
            }
        });
        ctrl.endUpdate();
        mLocationBtnCtrl = ctrl;

        //楼层选择器
        DXFloorListControl floorListCtrl = controlFactory.createFloorListControl("FlooListControl");
        floorListCtrl.beginUpdate();
        floorListCtrl.setPosition(new DXScreenCoord(16,38));
        floorListCtrl.setControlSize(new DXScreenCoord(38,122));
        floorListCtrl.setAnchorMode(DXAnchorMode.BOTTOM_LEFT);

        floorListCtrl.setFloorListControlListener(new DXFloorListControlListener(){
            @Override
            public void onFloorListSelectChanged(DXIndoorFloorInfo floorInfo){
                // The selected floor's floorId is passed straight to the map.
                mMap.changeFloor(floorInfo.floorId);
            }
        });
        floorListCtrl.endUpdate();
        mFloorListCtrl = floorListCtrl;
        // Hidden until OnIndoorBuildingActive reports a non-null building.
        mFloorListCtrl.setVisibility(View.GONE);//初始进来,隐藏楼层选择器

        //室内外切换按钮
        DXMapTypeSwitchButton switchBtn = controlFactory.createMapTypeSwitchButton("MapTypeSwitchButton");
        switchBtn.beginUpdate();
        switchBtn.setPosition(new DXScreenCoord(16,176));
        switchBtn.setControlSize(new DXScreenCoord(38,38));
        switchBtn.setAnchorMode(DXAnchorMode.BOTTOM_LEFT);
        switchBtn.setMapType(mMap.getMapType());
        switchBtn.mOnMapTypeChangedEvent.addListener(new DXOnMapTypeChangedListener() {
            @Override
            public void onMapTypeChnagedChanged(DXMapType newType) {
                // Indoor enters the last recorded building and outdoor exits the scene. Either way
                // tracking mode is reset to none.
                if(newType == DXMapType.DXMapTypeIndoor) {
                    mMap.enterScene(mBDID);
                    mMap.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeNone,true);
                }else {
                    mMap.exitScene();
                    mMap.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeNone,true);
                }
            }
        });
        switchBtn.endUpdate();
        mMapTypeSwitchButton = switchBtn;

        //缩放器
        DXZoomControl zoomCtrl = controlFactory.createZoomControl("ZoomControl");
        zoomCtrl.beginUpdate();
        // Right-side controls: zoom spans y 0–76 and the view-mode control 92–130. Neither is kept
        // in a field, and no listeners are attached here.
        zoomCtrl.setPosition(new DXScreenCoord(16,0));
        zoomCtrl.setControlSize(new DXScreenCoord(38,76));
        zoomCtrl.setAnchorMode(DXAnchorMode.BOTTOM_RIGHT);
        zoomCtrl.endUpdate();

        //2D 3D
        DXViewModeControl viewModeCtrl = controlFactory.createViewModeControl("ViewModeControl");
        viewModeCtrl.beginUpdate();
        viewModeCtrl.setPosition(new DXScreenCoord(16,92));
        viewModeCtrl.setControlSize(new DXScreenCoord(38,38));
        viewModeCtrl.setAnchorMode(DXAnchorMode.BOTTOM_RIGHT);
        viewModeCtrl.endUpdate();

        //响应场景激活事件
        mMap.mOnIndoorBuildingActiveEvent.addListener(this);
        mMap.setOnUserTrackingModeChangedListener(this);
    }
    @Override
    public void OnIndoorBuildingActive(DXIndoorBuildingInfo buildingInfo){
        if(mMapTypeSwitchButton != null) {
            if(buildingInfo != null) {
                mMapTypeSwitchButton.setMapType(DXMapType.DXMapTypeIndoor);
            } else {
                mMapTypeSwitchButton.setMapType(DXMapType.DXMapTypeOutdoor);
            }
        }

        if(mFloorListCtrl != null) {
            if(buildingInfo == null) {
                mFloorListCtrl.setVisibility(View.GONE);
            } else {
                mBDID = buildingInfo.bdid;
                mFloorListCtrl.setVisibility(View.VISIBLE);
                // Items are loaded before the selection so that the active floor id can be found
                // among them.
                mFloorListCtrl.setItems(buildingInfo.floorList);
                mFloorListCtrl.setSelection(buildingInfo.activeFloorId);
            }
        }
    }
    @Override
    public void onUserTrackingModeChanged(DXUserTrackingMode newMode) {
        if(mLocationBtnCtrl != null) {
            // Reads the mode back from the map rather than using newMode, so the button shows
            // whatever the map actually holds.
            mLocationBtnCtrl.setUserTrackingModeUpdateUI(mMap.getUserTrackingMode());
        }

        updatePoseByTrackingMode();
    }

    public void updatePoseByTrackingMode() {
        mMap.getUserTrackingMode();
    }
}
