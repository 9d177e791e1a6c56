/*
 * Hosts two map views in one layout, an indoor view built by the "MapPage" factory and an outdoor
 * view built by the "amap" factory, and routes map commands to one of them or to the indoor scene
 * manager. initMapView must run before anything else: it registers the factories through
 * initPlugins, creates the views, and wires their touch, camera and POI callbacks to the listeners
 * held on mMap. When the outdoor view exists it starts as the current view and the map type starts
 * as outdoor; without it the type stays indoor and mCurrentMapView stays null until switchMap sets
 * it. Zoom, view mode, tilt and heading go to mCurrentMapView. Location updates, moveTo and
 * flyToBoundary go through mIndoorMapSceneManager.activeBuilding with a prepared command.
 */
package com.velsanix.map.api;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.velsanix.foundation.log.Logger;
import com.velsanix.foundation.registry.RegistryEntry;
import com.velsanix.foundation.registry.ViewRegistry;
import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.container.DefaultObjectFactory;
import com.velsanix.map.container.ObjectFactory;
import com.velsanix.map.container.PageViewConfig;
import com.velsanix.map.core.ScreenTouchedListener;
import com.velsanix.map.core.DXBaseView;
import com.velsanix.map.core.ViewFactory;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXMapType;
import com.velsanix.map.interfaces.DXUserTrackingMode;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.scene.DataLoadListener;
import com.velsanix.map.scene.IndoorMapScene;
import com.velsanix.map.scene.IndoorMapSceneListener;

public class DXDualMapView extends DXMapView {
    protected DXWebMapView mIndoorMapView = null;
    protected DXOutdoorMapView mOutdoorMapView = null;
    /**
     * Target of the zoom, view mode, tilt and heading commands, which are dropped while it is
     * null; only initMapView and switchMap assign it.
     */
    protected DXBaseView mCurrentMapView = null;
    /**
     * getCameraPosition and updateLocation choose a view by this value; initMapView sets it to
     * outdoor once the outdoor view is created.
     */
    protected DXMapType mMapType = DXMapType.DXMapTypeIndoor;
    protected DXIndoorBuildingInfo mBuildingInfo = null;

    /**
     * True only while switchMap is moving a view to the front and cleared before it returns; a
     * switchMap call arriving in that window returns false without changing anything.
     */
    boolean isSwitchingMap = false;

    public DXDualMapView(Context context) {
        super(context);
    }

    public DXDualMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXDualMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    protected void createMapView() {
        super.createMapView();
    }

    /**
     * Listeners on mMap get onMapInitStart before any view exists, so they must not expect the
     * indoor or outdoor view to be ready at that point.
     */
    public void initMapView() {
        if(mMap.mOnMapViewInitListener != null) {
            mMap.mOnMapViewInitListener.onMapInitStart(this);
        }

        // Must come before the getFactory calls below, because it is what registers the "MapPage"
        // and "amap" factories they look up.
        initPlugins();

        ViewFactory factory = mViewFactoryManager.getFactory("MapPage");
        if(factory != null) {
            // The factory registered as "MapPage" must produce a DXWebMapView, or this cast throws
            // ClassCastException.
            DXWebMapView webMapView = (DXWebMapView)factory.newView();
            // The indoor view is added first, so the outdoor view added later sits above it until
            // switchMap reorders them.
            mMapLayout.addView(webMapView);
            mIndoorMapView = webMapView;
            mIndoorMapView.setScreenTouchedListener(new ScreenTouchedListener() {
                public void onScreenTouched() {
                    // Any touch turns user tracking off first, so the map stops following the
                    // location as soon as the user moves it, and only then is the touch forwarded.
                    if(mMap.mUserTrackingMode != DXUserTrackingMode.DXUserTrackingModeNone) {
                        mMap.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeNone, true);
                    }

                    if(mMap.mScreenTouchedListener != null) {
                        mMap.mScreenTouchedListener.onScreenTouched();
                    }
                }
            });
            mIndoorMapView.setOnCameraChangeListener(new DXOnCameraChangeListener() {
                public void onCameraChangeFinish(DXCameraPosition camera) {
                    if(mMap.mOnCameraChangeListener != null) {
                        mMap.mOnCameraChangeListener.onCameraChangeFinish(camera);
                    }
                }
            });

            mIndoorMapView.setOnFloorChangeListener(new DXOnFloorChangeListener() {
                // Floor changes from the indoor view are received but not passed on to any
                // listener.
                public void onFloorChange(String newFloorId) {
                }
            });

            mIndoorMapView.setOnPOIClickListener(new DXOnPOIClickListener(){
                @Override
                public void onPOIClick(DXPoi poi) {
                    if(mMap.mOnPOIClickListener != null) {
                        mMap.mOnPOIClickListener.onPOIClick(poi);
                    }
                }
            });

            // Indoor scene events drive the loading overlay (shown while a building's page
            // initialises), building listeners and the init timeout; a failed data load removes it too.
            mIndoorMapSceneManager.initialize(this);
            mIndoorMapSceneManager.setIndoorMapSceneListener(new IndoorMapSceneListener() {
                @Override
                public void onIndoorMapSceneInitStart(IndoorMapScene scene) {
                    addLoadView();
                }

                @Override
                public void onIndoorMapSceneInitSuccess(IndoorMapScene scene) {
                    removeLoadView();
                }

                @Override
                public void onIndoorMapSceneInitFailed(String errorMsg) {
                    removeLoadView();
                    if(mMap.mOnMapViewInitListener != null) {
                        // Init failure is reported to the init listener as a timeout with code 0
                        // and the scene manager's error message.
                        mMap.mOnMapViewInitListener.onMapViewTimeOut(0, errorMsg);
                    }
                }

                @Override
                public void onDataLoadedStart(IndoorMapScene scene) {
                    addLoadView();
                }

                @Override
                public void onDataLoadedProgressUpdate(int percentage) {

                }

                @Override
                public void onDataLoadedSucceed(IndoorMapScene scene) {
                    removeLoadView();
                }

                @Override
                public void onDataLoadedFailed() {
                    Log.d("DXDualMapView", "data load failed");
                    removeLoadView();
                }

                @Override
                public void onDataLoadStateChanged(int state) {

                }

                @Override
                public void onIndoorMapSceneSceneLoaded(IndoorMapScene scene) {
                    // A null scene is passed on as a null building info rather than skipped.
                    mMap.mOnIndoorBuildingLoadedEvent.notifyListener(scene==null ? null : scene.buildingInfo);
                }

                @Override
                public void onIndoorMapSceneChanged(IndoorMapScene scene) {
                    mMap.mOnIndoorBuildingActiveEvent.notifyListener(scene==null ? null : scene.buildingInfo);
                    if(mMap.mOnCameraChangeListener != null) {
                        // After the active building changes, the camera listener gets a fresh
                        // position from mMap even though the camera itself may not have moved.
                        mMap.mOnCameraChangeListener.onCameraChangeFinish(mMap.getCameraPosition());
                    }
                }
            });

        }

        // initPlugins only warns when no outdoor factory is registered, so this lookup can return
        // null; the map then runs indoor only.
        factory = mViewFactoryManager.getFactory("amap");
        if(factory != null) {
            DXOutdoorMapView outdoorMapView = (DXOutdoorMapView)factory.newView();
            mMapLayout.addView(outdoorMapView);
            mOutdoorMapView = outdoorMapView;

            // With both views present, the outdoor view is current at start even though it is the
            // top child of the layout either way.
            mCurrentMapView = mOutdoorMapView;
            mMapType = DXMapType.DXMapTypeOutdoor;

            mOutdoorMapView.setScreenTouchedListener(new ScreenTouchedListener() {
                public void onScreenTouched() {
                    if(mMap.mUserTrackingMode != DXUserTrackingMode.DXUserTrackingModeNone) {
                        mMap.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeNone, true);
                    }

                    if(mMap.mScreenTouchedListener != null) {
                        mMap.mScreenTouchedListener.onScreenTouched();
                    }
                }
            });

            mOutdoorMapView.setOnCameraChangeListener(new DXOnCameraChangeListener() {
                // Unlike the indoor view, outdoor camera changes are not forwarded to mMap's
                // camera listener.
                public void onCameraChangeFinish(DXCameraPosition camera) {
                }
            });
        }

        // Both map views were added after the controls, so the controls are raised again to stay
        // visible above them.
        getMapControlsView().bringToFront();
    }

    /**
     * Fills mViewFactoryManager and mObjectFactory from ViewRegistry. A registered indoor factory
     * wins; otherwise a PageViewConfig for "map/mapPage.html" is registered under the same name.
     * The outdoor factory has no fallback, while the object factory falls back to
     * DefaultObjectFactory.
     */
    private void initPlugins() {
        RegistryEntry entry = ViewRegistry.getInstance().get("factory_view_indoor");
        if(entry != null) {
            ViewFactory factory = (ViewFactory)entry;
            // The registry entry is changed in place, so the shared factory now carries this
            // view's context.
            factory.context = getContext();
            mViewFactoryManager.registerFactory("MapPage", factory);
        } else {
            PageViewConfig config = new PageViewConfig("MapPage");
            config.baseUrl = "map/mapPage.html";
            config.context = this.getContext();
            mViewFactoryManager.registerFactory("MapPage", config);
        }

        entry = ViewRegistry.getInstance().get("factory_view_outdoor");
        if(entry != null) {
            ViewFactory factory = (ViewFactory)entry;
            factory.context = getContext();
            mViewFactoryManager.registerFactory("amap", factory);
        } else {
            Logger.warn("factory_view_outdoor is NOT registered, outdoor will not be presented");
        }

        entry = ViewRegistry.getInstance().get("factory_object_map");
        if(entry != null) {
            mObjectFactory = ((ObjectFactory)entry);
            // Both branches bind the object factory to this view before anything uses it.
            mObjectFactory.setMapView(this);
        } else {
            Logger.warn("factory_object_map is NOT registered!!!!");
            mObjectFactory = new DefaultObjectFactory();
            mObjectFactory.setMapView(this);
        }
    }

    public DXWebMapView getIndoorMapView() {
        return mIndoorMapView;
    }

    public DXBaseView getOutdoorMapView() {
        return mOutdoorMapView;
    }

    /**
     * Records the building id on mMap, then replaces the download listener, so only the listener
     * from the latest call receives progress, success, failure and state events.
     */
    public void loadMap(String bdId, final DataLoadListener listener) {
        mMap.mBDID = bdId;
        mIndoorMapSceneManager.setOnMapDataDownloadListener(new DataLoadListener() {
            // Start is not forwarded; the caller first hears of the load through progress or state
            // events.
            public void onDataLoadedStart(IndoorMapScene sender) {

            }

            public void onDataLoadedProgressUpdate(int progress) {
                if(listener != null) {
                    listener.onDataLoadedProgressUpdate(progress);
                }
            }

            public void onDataLoadedSucceed(IndoorMapScene sender) {
                if(listener != null) {
                    listener.onDataLoadedSucceed(sender);
                }

                // Success and failure both remove the loading overlay here.
                removeLoadView();
            }

            public void onDataLoadedFailed() {
                if(listener != null) {
                    listener.onDataLoadedFailed();
                }
                removeLoadView();
            }

            public void onDataLoadStateChanged(int state) {
                if(listener != null) {
                    listener.onDataLoadStateChanged(state);
                }
            }
        });
        // Loading starts only after the listener is installed, so no early event can be lost.
        mIndoorMapSceneManager.loadBuilding(bdId);
    }

    public void enterScene(String bdid) {
        // Activates the building with no command attached, so the building is entered without
        // moving the camera to a set position.
        mIndoorMapSceneManager.activeBuilding(bdid, null);
    }

    public void enterScene() {
        mIndoorMapSceneManager.activeCurrentIndoorBuilding(null);
    }

    /**
     * Passes an empty building id; active-building listeners hear null only if the map left the
     * building.
     */
    public void exitScene() {
        mIndoorMapSceneManager.activeBuilding("", null);
    }

    public DXMapType getMapType() {
        return mMapType;
    }

    public DXIndoorBuildingInfo getCurrentBuildingInfo() {
        return mIndoorMapSceneManager.getCurrentBuildingInfo();
    }

    /**
     * location must be non-null and its mBDID non-null, since its length is read below.
     */
    public void updateLocation(DXLocation location) {
        String bdid = location.mBDID;
        DXCommandArgument args = DXCommandArgument.createWithFuncName("setLocationResult");
        args.setParam("lon", location.longitude);
        args.setParam("real_lon", location.mRealX);
        args.setParam("real_lat", location.mRealY);
        args.setParam("real_z", location.Z);
        args.setParam("lat", location.latitude);
        args.setParam("r", location.Accuracy);
        args.setParam("floorId", location.mFloorId);
        args.setParam("bdid", bdid);
        args.setParam("a", (double) location.mHeading);
        // Type 0 sends code "220" and type 1 sends "102"; any other type sends no code at all.
        if(location.type == 0) {
            args.setParam("code", "220");
        } else if(location.type == 1) {
            args.setParam("code", "102");
        }
        args.setParam("userTrackingMode", mMap.mUserTrackingMode.Value());
        args.setParam("pushToStack", "false");

        // With tracking off, a location without a building id reaches the outdoor view only when
        // the map type is outdoor, and one with an id reaches the scene manager only when it is
        // indoor; any other case drops it. With tracking on, it always goes to activeBuilding,
        // even with an empty id. Example: tracking off, mBDID of length zero, type indoor: nothing
        // is sent.
        if(mMap.mUserTrackingMode == DXUserTrackingMode.DXUserTrackingModeNone) {
            if(bdid.length() == 0) {
                if (mMapType == DXMapType.DXMapTypeOutdoor && mOutdoorMapView != null) {
                    mOutdoorMapView.runCommand(args);
                }
            } else {
                if(mMapType == DXMapType.DXMapTypeIndoor) {
                    mIndoorMapSceneManager.activeBuilding(bdid, args);
                }
            }

        }else {
            mIndoorMapSceneManager.activeBuilding(bdid, args);
        }
    }

    public void zoomIn() {
        DXCommandArgument args = DXCommandArgument.createWithFuncName("zoomIn");
        if(mCurrentMapView != null) {
            mCurrentMapView.runCommand(args);
        }
    }

    public void zoomOut() {
        DXCommandArgument args = DXCommandArgument.createWithFuncName("zoomOut");
        if(mCurrentMapView != null) {
            mCurrentMapView.runCommand(args);
        }
    }

    /**
     * Stores the mode before sending, so the stored mode is updated even when no current view
     * exists; DXVIEW_MODE_3D sends "3d" and any other mode sends "2d".
     */
    public void setViewMode(DXViewMode mode) {
        mViewMode = mode;
        DXCommandArgument args = DXCommandArgument.createWithFuncName("setViewMode");
        args.setParam("mode", mode == DXViewMode.DXVIEW_MODE_3D ? "3d" : "2d");
        if(mCurrentMapView != null) {
            mCurrentMapView.runCommand(args);
        }
    }

    public void setTilt(float angle) {
        // The base class records the angle first; the current view then gets it widened to double.
        super.setTilt(angle);
        DXCommandArgument args = DXCommandArgument.createWithFuncName("setTilt");
        args.setParam("tilt", (double) angle);
        if(mCurrentMapView != null) {
            mCurrentMapView.runCommand(args);
        }
    }

    public void setHeading(float angle) {
        super.setHeading(angle);
        DXCommandArgument args = DXCommandArgument.createWithFuncName("setHeading");
        args.setParam("heading", (double) angle);
        if(mCurrentMapView != null) {
            mCurrentMapView.runCommand(args);
        }
    }

    public void changeFloor(String floorId) {
        // Goes straight to the indoor view whether or not it is the current view.
        if(mIndoorMapView != null) {
            mIndoorMapView.changeFloor(floorId);
        }
    }

    /**
     * The same point is sent both as lon/lat and as target_lng/target_lat, and the command goes
     * through activeBuilding for the given building rather than to mCurrentMapView.
     */
    public void moveTo(double longitude, double latitude, String bdid, String floorId, float tilt, float heading, float zoom) {
        DXCommandArgument args = DXCommandArgument.createWithFuncName("gotoLookat");
        args.setParam("type", "lookat");
        args.setParam("lon", longitude);
        args.setParam("lat", latitude);
        args.setParam("target_lng", longitude);
        args.setParam("target_lat", latitude);
        args.setParam("floorId", floorId);
        args.setParam("level", zoom);
        args.setParam("tilt", tilt);
        args.setParam("heading", heading);
        args.setParam("pushToStack", false);

        mIndoorMapSceneManager.activeBuilding(bdid, args);
    }

    public void flyToBoundary(DXLatLngBounds bound, String bdid, String floorId, int duration) {
        // Null or invalid bounds are ignored, and nothing is sent.
        if(bound == null || !bound.isValid()) {
            return;
        }

        if(duration > 0) {

            DXCommandArgument args = DXCommandArgument.createWithFuncName("flyToBoundary");
            args.setParam("minLon", bound.minBoundary.getLongitude());
            args.setParam("minLat", bound.minBoundary.getLatitude());
            args.setParam("maxLon", bound.maxBoundary.getLongitude());
            args.setParam("maxLat", bound.maxBoundary.getLatitude());
            // The current side margins and the top and bottom view heights from mMapViewState
            // travel with the box, so the fit accounts for the views laid over the map.
            args.setParam("left", mMapViewState.mMapLeftMargin);
            args.setParam("right", mMapViewState.mMapRightMargin);
            args.setParam("top", mMapViewState.mTopViewHeight);
            args.setParam("bottom", mMapViewState.mBottomViewHeight);
            args.setParam("floorId", floorId);

            mIndoorMapSceneManager.activeBuilding(bdid, args);

        }else {
            DXCommandArgument args = DXCommandArgument.createWithFuncName("flyToBoundary");
            args.setParam("minLon", bound.minBoundary.getLongitude());
            args.setParam("minLat", bound.minBoundary.getLatitude());
            args.setParam("maxLon", bound.maxBoundary.getLongitude());
            args.setParam("maxLat", bound.maxBoundary.getLatitude());
            args.setParam("left", mMapViewState.mMapLeftMargin);
            args.setParam("right", mMapViewState.mMapRightMargin);
            args.setParam("top", mMapViewState.mTopViewHeight);
            args.setParam("bottom", mMapViewState.mBottomViewHeight);
            args.setParam("floorId", floorId);

            mIndoorMapSceneManager.activeBuilding(bdid, args);
        }
    }


    /**
     * A building id of length zero selects the outdoor view, and any other id selects the indoor
     * view; bdid must be non-null. It returns true only when the front view actually changes.
     * Example: outdoor current, switchMap("B1") brings indoor forward and returns true; a second
     * switchMap("B1") returns false and the type stays indoor.
     */
    public boolean switchMap(String bdid) {
        if(isSwitchingMap) {
            return false;
        }

        boolean isMapSwitched = false;
        if(bdid.length() == 0) {
            // Without an outdoor view the request fails at once, and both the current view and the
            // map type stay unchanged.
            if(mOutdoorMapView == null) {
                return false;
            }

            boolean isSwitchingView = mCurrentMapView != mOutdoorMapView;
            if(isSwitchingView) {
                //show the outdoor map
                isSwitchingMap = true;
                mMapLayout.bringChildToFront(mOutdoorMapView);
                mCurrentMapView = mOutdoorMapView;
                isMapSwitched = true;
            }
            // The map type is set even when the view was already current, which keeps the type in
            // step with the view.
            setMapType(DXMapType.DXMapTypeOutdoor);
            isSwitchingMap = false;
        } else {
            boolean isSwitchingView = mCurrentMapView != mIndoorMapView;
            if(isSwitchingView) {
                //show the indoor map
                isSwitchingMap = true;
                mMapLayout.bringChildToFront(mIndoorMapView);
                mCurrentMapView = mIndoorMapView;
                isMapSwitched = true;
            }
            setMapType(DXMapType.DXMapTypeIndoor);
            isSwitchingMap = false;
        }
        return isMapSwitched;
    }

    /**
     * Only records the type; the views and layout order are left unchanged.
     */
    protected void setMapType(DXMapType mapType) {
        if(mMapType != mapType) {
            mMapType = mapType;
        }
    }

    /**
     * Pushes a copy of the current state, so later changes to mMapViewState do not reach it. The
     * returned object is the same one that sits on the stack, so changes the caller makes to it
     * also change what popState restores.
     */
    public DXMapViewState pushState(boolean restorePos) {
        DXMapViewState mapViewState = new DXMapViewState();
        mapViewState.copyFrom(mMapViewState);
        mapViewState.mRestorePos = restorePos;
        mViewStateStack.push(mapViewState);
        return mapViewState;
    }

    /**
     * An empty stack ends the call. Only top and bottom padding are restored, and only when they
     * differ from the current state; mRestorePos is not read here.
     */
    public void popState() {
        DXMapViewState state = mViewStateStack.isEmpty() ? null : mViewStateStack.pop();
        if(state == null) {
            return;
        }

        if(state.mTopViewHeight != mMapViewState.mTopViewHeight) {
            setTopPadding(state.mTopViewHeight);
        }

        if(state.mBottomViewHeight != mMapViewState.mBottomViewHeight) {
            setBottomPadding(state.mBottomViewHeight);
        }
    }

    /**
     * Both views are paused whether or not they are current; onResume and onDestroy below follow
     * the same rule.
     */
    public void onPause() {
        if(mIndoorMapView != null) {
            mIndoorMapView.onPause();
        }

        if(mOutdoorMapView != null) {
            mOutdoorMapView.onPause();
        }
    }

    public void onResume() {
        if(mIndoorMapView != null) {
            mIndoorMapView.onResume();
        }

        if(mOutdoorMapView != null) {
            mOutdoorMapView.onResume();
        }
    }

    public void onDestroy() {
        if(mIndoorMapView != null) {
            mIndoorMapView.onDestroy();
        }

        if(mOutdoorMapView != null) {
            mOutdoorMapView.onDestroy();
        }
    }

    /**
     * Returns null when the view matching the current map type was never created.
     */
    public DXCameraPosition getCameraPosition() {
        if(mMapType == DXMapType.DXMapTypeIndoor) {
            if(mIndoorMapView != null) {
                return mIndoorMapView.getCameraPosition();
            }
        } else {
            if(mOutdoorMapView != null) {
                return mOutdoorMapView.getCameraPosition();
            }
        }
        return null;
    }

}
