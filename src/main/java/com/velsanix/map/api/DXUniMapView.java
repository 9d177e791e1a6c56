/*
 * A DXMapView that hosts a web-rendered map page. initMapView notifies the init-start listener and
 * registers a "MapPage" factory through initPlugins. It then builds a DXWebMapView from that
 * factory, adds it to the layout, loads the bundled page, makes it the command target and raises
 * the controls above it. Camera operations build a DXCommandArgument named after a page function,
 * add parameters and send it to mCurrentMapView. Floor changes go directly to the web view.
 * exitScene reports a null building to the activation listeners, which DXUISettingsForMap treats
 * as outdoor.
 */
package com.velsanix.map.api;

import android.content.Context;
import android.util.AttributeSet;

import com.velsanix.foundation.registry.RegistryEntry;
import com.velsanix.foundation.registry.ViewRegistry;
import com.velsanix.foundation.utils.IndoorBuildingData;
import com.velsanix.foundation.utils.IndoorFloorData;
import com.velsanix.map.core.DXBaseView;
import com.velsanix.map.core.ViewFactory;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXMapType;
import com.velsanix.map.container.PageViewConfig;

import java.util.Iterator;

public class DXUniMapView extends DXMapView {
    /**
     * mMapView is the web view itself, and mCurrentMapView is where commands are sent. Both are
     * assigned in initMapView and stay null if no "MapPage" factory is found.
     */
    protected DXWebMapView mMapView = null;
    protected DXBaseView mCurrentMapView = null;

    protected DXMapType mMapType = DXMapType.DXMapTypeIndoor;
    protected DXIndoorBuildingInfo mBuildingInfo = null;


    public DXUniMapView(Context context) {
        super(context);
    }

    public DXUniMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXUniMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void createMapView() {
        super.createMapView();
    }

    @Override
    public void initMapView() {
        if(mMap.mOnMapViewInitListener != null) {
            mMap.mOnMapViewInitListener.onMapInitStart(this);
        }

        // Must run before getFactory so that "MapPage" is registered, either from the registry or
        // from the default config.
        initPlugins();

        // MAP VIEW INIT
        ViewFactory factory = mViewFactoryManager.getFactory("MapPage");
        if (factory != null) {
            // The cast assumes the factory produces a DXWebMapView.
            DXWebMapView mapView = (DXWebMapView) factory.newView();
            mMapLayout.addView(mapView);
            mMapView = mapView;
            // The URL is the asset bundle root plus the map_uni folder, followed by the page name
            // and its query string.
            String path = "file:///android_asset/LocationSDK.bundle/"+"map_uni"+"/";
            mapView.loadUrl(path + "pureMap.html?bdid=B000A11DGP&platform=android&method=initPage&depend=true&token=53333333333333333333333333333335&logLevel=0&deviceId=unknown&simulate=false&wbrs=true&auto=true&showToOutDoorBtn=false&dm=HWJAD&");
        }

        // Assigned even when no view was built, in which case the null-guarded commands below do
        // nothing.
        mCurrentMapView = mMapView;
        // The map view was just added on top, so the controls view is brought forward again to
        // stay visible.
        getMapControlsView().bringToFront();
    }
    private void initPlugins() {
        RegistryEntry entry = ViewRegistry.getInstance().get("factory_view_indoor");
        if(entry != null) {
            // A registered entry is used as the factory and given this view's context before
            // registration.
            ViewFactory factory = (ViewFactory)entry;
            factory.context = getContext();
            mViewFactoryManager.registerFactory("MapPage", factory);
        } else{
            // Fallback when nothing is registered under "factory_view_indoor": a page config
            // pointing at map/mapPage.html.
            PageViewConfig defaultViewFactory = new PageViewConfig("MapPage");
            defaultViewFactory.baseUrl = "map/mapPage.html";
            defaultViewFactory.context = getContext();
            mViewFactoryManager.registerFactory("MapPage", defaultViewFactory);
        }
    }

    @Override
    public void enterScene(String bdid)
    {
    }
    /**
     * Copies the singleton building data into a DXIndoorBuildingInfo, adding one floor entry per
     * map key in the map's iteration order, and stores it in mBuildingInfo.
     */
    protected void initBuildingInfo() {
        IndoorBuildingData buildingData = IndoorBuildingData.getInstance();
        DXIndoorBuildingInfo info = new DXIndoorBuildingInfo();

        info.bdid = buildingData.bdid;
        info.activeFloorId = buildingData.activeFloorId;
        Iterator<String> iter = buildingData.floors.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            IndoorFloorData floorData = buildingData.floors.get(key);
            DXIndoorFloorInfo floor = new DXIndoorFloorInfo();
            floor.floorId = floorData.id;
            floor.floorIndex = floorData.index;
            floor.floorName = floorData.name;
            info.floorList.add(floor);
        }
        mBuildingInfo = info;
    }


    @Override
    public void exitScene() {
        // A null building tells every activation listener that no indoor building is active.
        mMap.mOnIndoorBuildingActiveEvent.notifyListener(null);
    }
    @Override
    public void zoomIn() {
        DXCommandArgument params = DXCommandArgument.createWithFuncName("zoomIn");
        if (mCurrentMapView != null) {
            mCurrentMapView.runCommand(params);
        }
    }

    @Override
    public void zoomOut() {
        DXCommandArgument params = DXCommandArgument.createWithFuncName("zoomOut");
        if (mCurrentMapView != null) {
            mCurrentMapView.runCommand(params);
        }
    }

    @Override
    public void setViewMode(DXViewMode mode) {
        DXCommandArgument params = DXCommandArgument.createWithFuncName("setViewMode");
        // Only DXVIEW_MODE_3D maps to "3d". Any other value, including null, sends "2d".
        params.setParam("mode", mode == DXViewMode.DXVIEW_MODE_3D ? "3d" : "2d");
        if (mCurrentMapView != null) {
            mCurrentMapView.runCommand(params);
        }
    }

    @Override
    public void setTilt(float tilt) {
        DXCommandArgument params = DXCommandArgument.createWithFuncName("setTilt");
        params.setParam("tilt",tilt);
        if (mCurrentMapView != null) {
            mCurrentMapView.runCommand(params);
        }
    }

    @Override
    public float getTilt() {
        // Always returns 0, whatever was passed to setTilt.
        return 0;
    }

    @Override
    public void setHeading(float heading) {
        DXCommandArgument params = DXCommandArgument.createWithFuncName("setHeading");
        params.setParam("heading",heading);
        if (mCurrentMapView != null) {
            mCurrentMapView.runCommand(params);
        }
    }

    @Override
    public float getHeading() {
        return 0;
    }

    @Override
    public void changeFloor(String floorId) {
        // Goes to the web view's own changeFloor, which also updates its cached floor and may fire
        // the camera listener.
        if (mMapView != null) {
            mMapView.changeFloor(floorId);
        }
    }

    @Override
    public void moveTo(double lon, double lat, String bdid, String floorId, float tiltDeg, float headingDeg, float level) {
        // Sends a "gotoLookat" command of type "lookat" with the full pose, and pushToStack set to
        // false.
        DXCommandArgument params = DXCommandArgument.createWithFuncName("gotoLookat");
        params.setParam("type", "lookat");
        params.setParam("lon", lon);
        params.setParam("lat", lat);
        params.setParam("bdid",bdid);
        params.setParam("floorId",floorId);
        params.setParam("level",level);
        params.setParam("tilt",tiltDeg);
        params.setParam("heading",headingDeg);
        params.setParam("pushToStack",false);
        // Dereferences mCurrentMapView directly, so initMapView must already have created the
        // view.
        mCurrentMapView.runCommand(params);
    }

    /**
     * Only records the type; nothing else reads it here.
     */
    protected void setMapType(DXMapType type) {
        if(mMapType != type) {
            mMapType = type;
        }
    }
}
