/*
 * Builds map controls, attaches them to the map view's controls container and keeps them in a
 * registry keyed by a caller-supplied id. Each typed create method constructs the control with the
 * factory's context and runs addToView so its content is built. It then adds the control to the
 * container and registers it. Zoom, view-mode and floor-list controls also get the map view.
 * GetControl and removeControl only consult the registry, so removing an id does not detach its
 * view.
 */
package com.velsanix.map.controls;

import android.content.Context;

import com.velsanix.map.api.DXMapView;

import java.util.HashMap;

public class DXControlFactory {
    DXMapView mMapView = null;
    Context mContext;

    /**
     * Registry of controls by id, where the first registration of an id wins.
     */
    HashMap<String,DXUIControl> mControlMap = new HashMap<>();

    public DXControlFactory(Context context, DXMapView mapView) {
        mContext = context;
        mMapView = mapView;
    }

    public DXUIControl createControl(String controlClass) {
        return null;
    }

    public DXUIControl GetControl(String controlId) {
        if (mControlMap.containsKey(controlId)) {
            return mControlMap.get(controlId);
        }
        return null;
    }

    public void addControl(String controlId, DXUIControl control) {
        // A duplicate id is ignored, so a control created under an existing id is still shown, but
        // GetControl keeps returning the earlier one.
        if (!mControlMap.containsKey(controlId)) {
            mControlMap.put(controlId, control);
        }
    }

    /**
     * Returns the removed control, or null when the id is unknown; the view stays in the controls
     * container either way.
     */
    public DXUIControl removeControl(String controlId) {
        if (mControlMap.containsKey(controlId)) {
            return mControlMap.remove(controlId);
        }
        return null;
    }

    public DXImageButtonControl createImageButtonControl(String controlId) {
        DXImageButtonControl control = new DXImageButtonControl(mContext);
        control.addToView();
        mMapView.getMapControlsView().addView(control);
        addControl(controlId, control);
        return control;
    }

    public DXMapTypeSwitchButton createMapTypeSwitchButton(String controlId) {
        DXMapTypeSwitchButton control = new DXMapTypeSwitchButton(mContext);
        control.addToView();
        mMapView.getMapControlsView().addView(control);
        addControl(controlId, control);
        return control;
    }

    //location control
    public DXLocationBtnControl createLocationBtnControl(String controlId) {
        DXLocationBtnControl control = new DXLocationBtnControl(mContext);
        control.addToView();
        mMapView.getMapControlsView().addView(control);
        addControl(controlId, control);
        return control;
    }

    //zoom control
    public DXZoomControl createZoomControl(String controlId) {
        DXZoomControl control = new DXZoomControl(mContext);
        // The map view is set before addToView, so it is already in place while initView runs.
        control.setMapView(mMapView);
        control.addToView();
        mMapView.getMapControlsView().addView(control);
        addControl(controlId, control);
        return control;
    }

    //mode changing control
    public DXViewModeControl createViewModeControl(String controlId) {
        DXViewModeControl control = new DXViewModeControl(mContext);
        control.setMapView(mMapView);
        control.addToView();
        mMapView.getMapControlsView().addView(control);
        addControl(controlId, control);
        return control;
    }

    //floor list control
    public DXFloorListControl createFloorListControl(String controlId) {
        DXFloorListControl control = new DXFloorListControl(mContext);
        control.setMapView(mMapView);
        control.addToView();
        mMapView.getMapControlsView().addView(control);
        addControl(controlId, control);
        return control;
    }

    public DXTextButtonControl createTextButtonControl(String controlId) {
        DXTextButtonControl control = new DXTextButtonControl(mContext);
        control.addToView();
        mMapView.getMapControlsView().addView(control);
        addControl(controlId, control);
        return control;
    }
}
