/*
 * Wraps a DXMapView as the map's public API: most calls forward to the view, while DXMap itself
 * holds the user tracking mode, the last location, the listener fields and a SceneManager whose
 * root it creates at construction. Startup runs through loadMap, which waits for DataLoader,
 * initialises the view, then loads a building and reports the first successful load, or a failure,
 * to the init listener. The name-based scene methods look up a node under the shared root and
 * change it between beginBatch and endBatch on that same SceneManager.
 */
package com.velsanix.map.api;

import android.app.Activity;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.geometry.DXScreenCoord;
import com.velsanix.foundation.utils.DataLoadCallback;
import com.velsanix.foundation.utils.DataLoader;
import com.velsanix.foundation.utils.ToastUtils;
import com.velsanix.map.container.ObjectFactory;
import com.velsanix.map.controls.DXControlFactory;
import com.velsanix.map.interfaces.DXIatManager;
import com.velsanix.map.interfaces.DXMapType;
import com.velsanix.map.interfaces.DXUserTrackingMode;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.map.scene.DataLoadListener;
import com.velsanix.map.scene.IndoorMapScene;
import com.velsanix.map.scene.SceneGroup;
import com.velsanix.map.scene.SceneManager;
import com.velsanix.map.scene.SceneObject;
import com.velsanix.map.scene.SceneVisitors;

public class DXMap {

    protected DXViewMode mViewMode;
    protected DXMapView mMapView;

    protected SceneManager mSceneManager = null;
    protected DXMarker mScreenCenterMarker = null;
    /**
     * Held location object; updateLocation refreshes it through copyFrom instead of replacing the
     * reference, so the object returned by getMyLocation stays the same instance across updates.
     */
    protected DXLocation mMyLocation = new DXLocation();
    /**
     * Starts at DXUserTrackingModeNone and is changed through the two setUserTrackingMode
     * overloads; only the two-argument overload can notify the listener.
     */
    protected DXUserTrackingMode mUserTrackingMode = DXUserTrackingMode.DXUserTrackingModeNone;
    protected DXMapType mMapType = DXMapType.DXMapTypeIndoor;

    protected String mBDID = "";
    /**
     * Guards onMapInitSuccess so the init listener hears success only for the first building load
     * that succeeds; nothing in this class sets it back to true, so later successful loads stay
     * silent.
     */
    protected boolean isFirstLoadData = true;

    /**
     * Listener fields start null and each setter replaces the previous value, so at most one
     * listener of each kind is held at a time.
     */
    protected DXOnMapViewInitListener mOnMapViewInitListener = null;
    public DXOnScreenTouchedListener mScreenTouchedListener = null;
    protected DXOnMarkerClickListener mOnMarkerClickListener = null;
    public DXOnCameraChangeListener mOnCameraChangeListener = null;
    public DXOnPOIClickListener mOnPOIClickListener = null;
    protected DXOnUserTrackingModeChangedListener mOnUserTrackingModeChangedListener = null;
    protected DXOnSceneObjectClickListener mOnSceneObjectClickListener = null;
    /**
     * Unlike the listener fields, these event objects are created with the map and are public, so
     * callers can reach them without a setter.
     */
    public DXOnIndoorBuildingActiveEvent mOnIndoorBuildingActiveEvent = new DXOnIndoorBuildingActiveEvent();
    public DXOnIndoorBuildingLoadedEvent mOnIndoorBuildingLoadedEvent = new DXOnIndoorBuildingLoadedEvent();

    /**
     * Read from the view on each call, so it returns whatever was last passed to
     * DXMapView.setIatManager, or null if nothing was set.
     */
    public DXIatManager getIatManager() {
        return mMapView.getIatManager();
    }

    /**
     * Called from the DXMapView constructors after the view has built its map and controls layers.
     * createRoot runs here so the name-based lookups below have a root node to start from.
     */
    public DXMap(DXMapView mapView)
    {
        mMapView = mapView;
        mViewMode = DXViewMode.DXVIEW_MODE_3D;
        //初始化Scene管理对象
        mSceneManager = new SceneManager();
        mSceneManager.createRoot();
    }

    public DXControlFactory getControlFactory()
    {
        return mMapView.getControlFactory();
    }

    public SceneManager getSceneManager()
    {
        return mSceneManager;
    }

    public ObjectFactory getObjectFactory()
    {
        return mMapView.getObjectFactory();
    }

    public DXMapView getMapView()
    {
        return mMapView;
    }

    /**
     * Casts the view's context, so it throws ClassCastException when the view was created with a
     * context that is not an Activity.
     */
    public Activity getActivity() {
        return (Activity)mMapView.getContext();
    }

    public DXIndoorBuildingInfo getCurrentBuildingInfo()
    {
        return mMapView.getCurrentBuildingInfo();
    }

    /**
     * 标记mapview所在的activity对象将要进入onResume状态
     */
    public void onResume()
    {

    }

    /**
     * 标记mapview所在的activity将要销毁
     */
    public void onDestory()
    {
    }

    /**
     * Goes through the host Activity with the same cast as getActivity; Activity.runOnUiThread
     * runs the runnable at once when already on the UI thread and otherwise posts it to the UI
     * thread's queue.
     */
    public void runOnUiThread(Runnable runnable)
    {
        ((Activity)mMapView.getContext()).runOnUiThread(runnable);
    }

    public DXMapType getMapType()
    {
        return mMapView.getMapType();
    }

    /**
     * Uses only info.bdid, handing it to the view's enterScene; info must be non-null or reading
     * bdid throws.
     */
    public void upgradeData(final DXMapUpgradeInfo info, DXDownloadProgressListener listener)
    {
        String bdid = info.bdid;
        mMapView.enterScene(bdid);
    }

    /**
     * DataLoader runs first. Only when it reports true is the view initialised and the building
     * loaded. On false the init listener is told onMapInitFailed. bdid must not be null, because
     * length() is called on it.
     */
    public void loadMap(final String bdid)
    {
        // bdid is final so both anonymous listeners below can capture it and read it when their
        // callbacks fire.
        DataLoader.getInstance().loadData(new DataLoadCallback() {
            @Override
            public void onDataLoaded(boolean result) {
                if (result) {

                    // initMapView runs before either loadMap call, so the view is set up before
                    // any building is requested.
                    mMapView.initMapView();

                    // A non-empty bdid loads that building. A failure here reaches the init listener.
                    if (bdid.length() > 0) {
                        mMapView.loadMap(bdid, new DataLoadListener() {
                            @Override
                            public void onDataLoadStateChanged(int i) {

                            }

                            @Override
                            public void onDataLoadedStart(IndoorMapScene indoorMapScene) {

                            }

                            @Override
                            public void onDataLoadedSucceed(IndoorMapScene indoorMapScene) {
                                // Both branches share isFirstLoadData, so whichever load succeeds
                                // first triggers onMapInitSuccess, and later successes, including
                                // those from a repeated loadMap call on this DXMap, report
                                // nothing.
                                if (isFirstLoadData) {
                                    isFirstLoadData = false;
                                    if (mOnMapViewInitListener != null) {
                                        mOnMapViewInitListener.onMapInitSuccess();
                                    }
                                }
                            }

                            @Override
                            public void onDataLoadedFailed() {
                                if (mOnMapViewInitListener != null) {
                                    // Failure code is 0 and the second argument is the requested
                                    // bdid, unlike the DataLoader failure further down, which
                                    // passes a message text in that slot.
                                    mOnMapViewInitListener.onMapInitFailed(0, bdid);
                                }
                            }

                            @Override
                            public void onDataLoadedProgressUpdate(int i) {

                            }
                        });
                    } else {
                        // Empty bdid falls back to this fixed building id, with the same
                        // first-success handling as the branch above.
                        mMapView.loadMap("B000A00001", new DataLoadListener() {
                            @Override
                            public void onDataLoadStateChanged(int i) {

                            }

                            @Override
                            public void onDataLoadedStart(IndoorMapScene indoorMapScene) {

                            }

                            @Override
                            public void onDataLoadedSucceed(IndoorMapScene indoorMapScene) {
                                if (isFirstLoadData) {
                                    isFirstLoadData = false;
                                    if (mOnMapViewInitListener != null) {
                                        mOnMapViewInitListener.onMapInitSuccess();
                                    }
                                }
                            }

                            @Override
                            public void onDataLoadedFailed() {
                                // A failed fallback load only shows a toast on the host Activity;
                                // this branch never calls onMapInitFailed, so the init listener
                                // hears nothing.
                                ToastUtils.show(getActivity(), "数据加载失败");
                            }

                            @Override
                            public void onDataLoadedProgressUpdate(int i) {

                            }
                        });
                    }
                } else if (mOnMapViewInitListener != null) {
                    // Reached when DataLoader reports false; code 0 again, but the second argument
                    // is a message text rather than a bdid, so listeners cannot tell these two
                    // failure kinds apart by code.
                    mOnMapViewInitListener.onMapInitFailed(0, "数据加载失败");
                }
            }
        });
    }

    /**
     * DXMapView.setOnMapViewIntListener also lands here. The loadMap callbacks read this field
     * when they fire and skip the call while it is null, so set it before loading starts to hear
     * the result.
     */
    public void setOnMapViewInitListener(DXOnMapViewInitListener listener)
    {
        mOnMapViewInitListener = listener;
    }

    public void setOnSceneObjectClickListener(DXOnSceneObjectClickListener listener)
    {
        mOnSceneObjectClickListener = listener;
    }

    public void setOnCameraChangeListener(DXOnCameraChangeListener listener)
    {
        mOnCameraChangeListener = listener;
    }

    public void setOnPOIClickListener(DXOnPOIClickListener listener)
    {
        mOnPOIClickListener = listener;
    }

    public void setOnScreenTouchedListener(DXOnScreenTouchedListener listener)
    {
        mScreenTouchedListener = listener;
    }

    public void setOnMarkerClickListener(DXOnMarkerClickListener listener)
    {
        mOnMarkerClickListener = listener;
    }

    public void setOnUserTrackingModeChangedListener(DXOnUserTrackingModeChangedListener listener)
    {
        mOnUserTrackingModeChangedListener = listener;
    }

    /**
     * Changes the mode without notifying; use the two-argument overload with true when the
     * listener must be told.
     */
    public void setUserTrackingMode(DXUserTrackingMode mode)
    {
        mUserTrackingMode = mode;
    }

    public void setUserTrackingMode(DXUserTrackingMode mode, boolean notifyOnUserTrackingModeChangedListener)
    {
        mUserTrackingMode = mode;

        // No comparison with the previous mode is made, so the listener is called even when the
        // mode did not change.
        if (notifyOnUserTrackingModeChangedListener && (mOnUserTrackingModeChangedListener != null))
        {
            mOnUserTrackingModeChangedListener.onUserTrackingModeChanged(mUserTrackingMode);
        }
    }

    public DXUserTrackingMode getUserTrackingMode() {
        return mUserTrackingMode;
    }

    public void setViewBound(int left, int top, int right, int bottom)
    {
    }

    public DXViewMode getViewMode()
    {

        return mMapView.getViewMode();
    }

    /**
     * The view also sets tilt from the mode, 30 for 3D and 0 otherwise, so call setTilt after this
     * if a custom tilt is wanted.
     */
    public void setViewMode(DXViewMode mode)
    {
        mMapView.setViewMode(mode);
    }

    public void zoomIn()
    {
        mMapView.zoomIn();
    }

    public void zoomOut()
    {
        mMapView.zoomOut();
    }

    /**
     * Returns 0 when the view has no camera position, so a result of 0 can mean either no camera
     * or a real zoom of 0.
     */
    public float getZoomLevel()
    {
        DXCameraPosition camera = getCameraPosition();
        return camera == null ? 0 : camera.zoom;
    }

    public void setZoomLevel(float zoomLevel)
    {

    }

    public float[] _getZoomLevelRange() {
        return new float[] {0, 0};
    }

    public void setZoomLevelRange(float minZoom, float maxZoom)
    {

    }

    public float getHeading()
    {
        return mMapView.getHeading();
    }

    public void setHeading(float heading)
    {
        mMapView.setHeading(heading);
    }

    public float getTilt()
    {
        return mMapView.getTilt();
    }

    public void setTilt(float tilt)
    {
        mMapView.setTilt(tilt);
    }

    public void gotoPosition(double latitude,
                             double longitude,
                             String bdid,
                             String floorID,
                             double animateDuration,
                             DXUserTrackingMode trackingMode)
    {



    }

    /**
     * The view's moveTo takes longitude first, so the order is swapped here; tilt and heading are
     * passed as 0, while moveTo below forwards the caller's values.
     */
    public void flyToLookat(double latitude, double longitude, String bdid, String floorId, float zoom)
    {

        mMapView.moveTo(longitude, latitude, bdid, floorId,
                                0,
                                0,
                                zoom);
    }

    /**
     * 使用适当的缩放比例显示指定的界限。
     *
     * @param boundary 一个 DXLatLngBounds 对象，其中的界限描述了地图要显示的区域
     * @param bdId
     * @param floorId
     */
    public void flyToBoundary(DXLatLngBounds boundary, String bdId, String floorId) {
        // 300 goes into the duration slot of the view's flyToBoundary, where fitBounds passes its
        // padding.
        mMapView.flyToBoundary(boundary, bdId, floorId, 300);
    }

    /**
     * 使用指定的内边距来显示指定的界限。
     *
     * @param boundary 一个 DXLatLngBounds 对象，其中的界限描述了地图要显示的区域
     * @param bdId
     * @param floorId
     * @param padding  一个 int 值，该值指定所有边距的填充量。例如，值 5 指定上、右、
     *                 左和下边距的填充量为 5。
     */
    public void fitBounds(DXLatLngBounds boundary, String bdId, String floorId, int padding) {
        mMapView.flyToBoundary(boundary, bdId, floorId, padding);
    }

    /**
     * 将地图移动到指定的状态.
     *
     * @param latitude
     * @param longitude
     * @param bdid
     * @param floorid
     * @param zoom
     */
    public void moveTo(double latitude,
                       double longitude,
                       String bdid,
                       String floorid,
                       float tilt,
                       float heading,
                       float zoom) {
        // Latitude and longitude swap into the view's lon, lat order; bdid, floorid, tilt, heading
        // and zoom pass through in the same order.
        mMapView.moveTo(longitude, latitude, bdid, floorid, tilt, heading, zoom);
    }

    public void easeTo(double latitude,
                       double longitude,
                       String bdid,
                       String floorid,
                       float duration,
                       float heading,
                       float zoom) {
    }

    public void rotateTo(double latitude,
                         double longitude,
                         String bdid,
                         String floorid,
                         float duration,
                         float heading,
                         float tilt,
                         float zoom) {
    }

    public void enterScene(String bdid)
    {
        mMapView.enterScene(bdid);
    }

    public void enterScene()
    {
        mMapView.enterScene();
    }

    public void exitScene()
    {
        mMapView.exitScene();
    }

    /**
     * Value is in dp; the view converts it with DensityUtils.dpToPx for the layout height and
     * keeps the dp value in its view state.
     */
    public void setTopPadding(int padding)
    {
        mMapView.setTopPadding(padding);
    }

    public void setBottomPadding(int padding)
    {
        mMapView.setBottomPadding(padding);
    }

    public void changeFloor(String floorid)
    {
        mMapView.changeFloor(floorid);
    }

    /**
     * 获取地图当前加载的场景对应的bdid
     */
    public String getCurrentBDID()
    {
        // Returns an empty string, not null, when the view has no current building, so callers can
        // test length or call equals without a null check.
        if (mMapView.getCurrentBuildingInfo() == null)
            return "";

        return mMapView.getCurrentBuildingInfo().bdid;
    }

    public String getCurrentFloorId()
    {
        DXCameraPosition camera = getCameraPosition();
        // The floor comes from the camera target, so it follows what the camera currently shows;
        // an empty string when the view has no camera position.
        return camera == null ? "" : camera.target.floorId;
    }

    public DXCameraPosition getCameraPosition() {
        return mMapView.getCameraPosition();
    }

    /**
     * Returns the held object itself rather than a copy.
     */
    public DXLocation getMyLocation() {
        return mMyLocation;
    }

    /**
     * add a marker
     * @param markerOptions
     * @return
     */
    public DXMarker addMarker(DXMarkerOptions markerOptions) {
        return mMapView.addMarker(markerOptions);
    }

    public DXPolyline addPolyline(DXPolylineOptions polylineOptions) {
        return mMapView.addPolyline(polylineOptions);
    }

    /**
     * The view calls removeFromMap on the object itself, so a null sceneObject throws
     * NullPointerException.
     */
    public void removeFeature(SceneObject sceneObject) {
        mMapView.removeFeature(sceneObject);
    }

    public DXMapViewState pushState(boolean restorePos)
    {
        return mMapView.pushState(restorePos);
    }

    public void popState()
    {
        mMapView.popState();
    }

    /**
     * 获取同一楼块下名称为 name 的境界框
     * @param bdid
     * @param name
     * @return
     */
    public DXLatLngBounds getPoiBoundBox(String bdid, String name)
    {
        // Finds the node whose name equals bdid under the scene root, then hands the manager, that
        // node and name to floorBoundsCalculator; returns null when no node has that name.
        SceneManager sceneManager = getSceneManager();
        SceneGroup bdNode = SceneVisitors.sceneFinder.findNodeByName(sceneManager.getRootNode(), bdid);
        if (bdNode == null) {
            return null;
        }

        return SceneVisitors.floorBoundsCalculator.calculateFloorBounds(sceneManager, bdNode, name);
    }

    /**
     * 删除根据名称查找到的 node 及其子结点
     * @param name
     */
    public void removeNodeRecursiveByName(String name)
    {
        SceneManager sceneManager = getSceneManager();
        SceneGroup node = SceneVisitors.sceneFinder.findNodeByName(sceneManager.getRootNode(), name);
        if (node == null) {
            return;
        }

        // Removal is bracketed by beginBatch and endBatch on the same manager it is applied to;
        // keep that pairing when adding steps inside.
        sceneManager.beginBatch();
        SceneVisitors.subtreeRemover.removeNodes(sceneManager, node);
        sceneManager.endBatch();
    }

    public void clearAllChildrenByName(String name)
    {
        SceneManager sceneManager = getSceneManager();
        SceneGroup node = SceneVisitors.sceneFinder.findNodeByName(sceneManager.getRootNode(), name);
        if (node == null) {
            return;
        }

        // Same lookup and batch pairing as removeNodeRecursiveByName, but the found node goes to
        // childrenRemover instead of subtreeRemover.
        sceneManager.beginBatch();
        SceneVisitors.childrenRemover.removeChildren(sceneManager, node);
        sceneManager.endBatch();
    }

    public void setNodeVisibleByName(String name, boolean isVisible)
    {
        SceneManager sceneManager = getSceneManager();
        SceneGroup node = SceneVisitors.sceneFinder.findNodeByName(sceneManager.getRootNode(), name);
        // An unknown name returns silently here, as in the two removal methods above.
        if (node == null) {
            return;
        }

        // visibilityUpdater receives only the node, not the manager, yet the change still sits
        // inside a batch on the manager.
        sceneManager.beginBatch();
        SceneVisitors.visibilityUpdater.setSubtreeVisible(node, isVisible);
        sceneManager.endBatch();
    }

    /**
     * 更新位置信息
     */
    public void updateLocation(DXLocation location)
    {
        // The held object is refreshed first, then the view receives the caller's own object, not
        // mMyLocation; location must be non-null for copyFrom.
        mMyLocation.copyFrom(location);
        mMapView.updateLocation(location);
    }

    public DXScreenCoord toScreenLocation(DXLatLng latlng)
    {
        return new DXScreenCoord();
    }

    /**
     * 显示屏幕中心的地图指示点
     * iconPath--地图指示点的icon的生成路径
     */
    public void showScreenCenterMarker(String iconPath)
    {
        // The icon path only takes effect when the view creates the marker; while a marker exists,
        // the view just makes it visible again.
        mMapView.showScreenCenterMarker(iconPath);
    }

    /**
     * 执行跳动动画
     */
    public void startScreenCenterMarkerJumpAnimation()
    {
        mMapView.startScreenCenterMarkerJumpAnimation();
    }


    /**
     * 移除屏幕中心的地图指示点
     */
    public void removeScreenCenterMarker()
    {
        // The view detaches and drops the marker, so the next showScreenCenterMarker builds a new
        // one and its icon path takes effect.
        mMapView.removeScreenCenterMarker();
    }
}
