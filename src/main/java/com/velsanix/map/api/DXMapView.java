/*
 * A DXBaseView that builds two layers at construction: a map layer and, added after it, a controls
 * layer holding top and bottom placeholder views whose heights come from mMapViewState and can
 * later be changed as padding. Each constructor then creates the DXMap that wraps this view, and
 * DXMap forwards most of its calls back here. Tilt, heading and the placeholder heights live in
 * mMapViewState, while the loading overlay and the screen-center marker are attached and detached
 * as child views on demand. initMap makes a DXMapViewFragment the init listener and starts
 * DXMap.loadMap.
 */
package com.velsanix.map.api;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.utils.AppEnvironment;
import com.velsanix.foundation.utils.DensityUtils;
import com.velsanix.map.container.ObjectFactory;
import com.velsanix.map.controls.DXControlFactory;
import com.velsanix.map.core.DXBaseView;
import com.velsanix.map.core.ViewFactoryManager;
import com.velsanix.map.interfaces.DXConstDefines;
import com.velsanix.map.interfaces.DXIatManager;
import com.velsanix.map.interfaces.DXIndoorMapSceneManager;
import com.velsanix.map.interfaces.DXMapType;
import com.velsanix.map.interfaces.DXWebMapViewParams;
import com.velsanix.map.interfaces.view.LoadingView;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.map.model.DXScreenSpaceMarker;
import com.velsanix.map.scene.DataLoadListener;
import com.velsanix.map.scene.SceneObject;

import java.util.Stack;

public class DXMapView extends DXBaseView{

    /**
     * Placeholder heights are stored in dp, not pixels. Field initialisers run before the
     * constructor body, so this state exists when createMapControlsView reads the heights to size
     * the placeholders.
     */
    protected DXMapViewState mMapViewState = new DXMapViewState();
    public Stack<DXMapViewState> mViewStateStack = new Stack<>();

    protected FrameLayout mMapLayout = null;
    protected RelativeLayout mMapControlsView = null;

    protected RelativeLayout mTopView, mBottomView;

    protected LoadingView mLoadingView = null;
    protected DXScreenSpaceMarker mScreenSpaceMarker = null;

    /**
     * Ids given to mTopView and mBottomView in createMapControlsView; they are read only when
     * those views are built.
     */
    public static int TEXTVIEW_TOP_CONTENT_ID = 2;
    public static int TEXTVIEW_BOTTOM_CONTENT_ID = 3;

    protected DXMap mMap = null;

    protected DXViewMode mViewMode = DXViewMode.DXVIEW_MODE_3D;

    protected DXIndoorMapSceneManager mIndoorMapSceneManager = null;
    protected DXControlFactory mControlFactory;
    protected DXOnMapViewInitListener mOnMapViewInitListener = null;
    protected ViewFactoryManager mViewFactoryManager = null;
    protected DXIatManager mIatManager = null;
    protected ObjectFactory mObjectFactory = null;

    public RelativeLayout getMapControlsView() {
        return mMapControlsView;
    }

    public DXIndoorMapSceneManager getIndoorMapSceneManager() {
        return mIndoorMapSceneManager;
    }

    public DXControlFactory getControlFactory() {
        return mControlFactory;
    }

    /**
     * Stores the listener on DXMap, not in this view's own mOnMapViewInitListener field; the
     * DXMap.loadMap callbacks are what call it.
     */
    public void setOnMapViewIntListener(DXOnMapViewInitListener listener) {
        mMap.setOnMapViewInitListener(listener);
    }

    public ViewFactoryManager getViewFactoryManager() {
        return mViewFactoryManager;
    }

    public DXIatManager getIatManager() {
        return mIatManager;
    }

    public void setIatManager(DXIatManager iatManager) {
        this.mIatManager = iatManager;
    }

    public ObjectFactory getObjectFactory() {
        return mObjectFactory;
    }

    public DXMapView(Context context) {
        super(context);

        setBackgroundColor(Color.RED);
        // Order matters: createMapView adds the map layer first and initialises DensityUtils, then
        // createMapControlsView adds the controls layer after it and uses dpToPx; DXMap is created
        // last with the finished view.
        createMapView();
        createMapControlsView();
        mMap = new DXMap(this);
    }

    public DXMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.RED);
        // Same build order as the one-argument constructor.
        createMapView();
        createMapControlsView();
        mMap = new DXMap(this);
    }

    public DXMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.RED);
        // Same build order as the one-argument constructor.
        createMapView();
        createMapControlsView();
        mMap = new DXMap(this);
    }

    /**
     * 添加加载View
     */
    public void addLoadView() {
        // A LoadingView already shown is removed first, so at most one is attached.
        removeLoadView();
        mLoadingView = new LoadingView(getContext());
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Added after both layers and sized MATCH_PARENT, so it fills the whole view.
        addView(mLoadingView, params);
        // Started only after it is attached to this view.
        mLoadingView.start();
    }

    /**
     * 移除加载View
     */
    public void removeLoadView() {
        // Does nothing when no loading view is attached, which lets addLoadView call it
        // unconditionally.
        if (mLoadingView != null) {
            removeView(mLoadingView);
            mLoadingView = null;
        }
    }

    /**
     * 显示屏幕中心的地图指示点
     * iconPath--地图指示点的icon的生成路径
     */
    public void showScreenCenterMarker(String iconPath)
    {
        // Created and attached only once; setIconPath and initialize run just at creation, so a
        // different path passed on a later call is ignored until the marker is removed.
        if(mScreenSpaceMarker == null) {
            mScreenSpaceMarker = new DXScreenSpaceMarker(getContext());
            mScreenSpaceMarker.setIconPath(iconPath);
            mScreenSpaceMarker.initialize();
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            addView(mScreenSpaceMarker, params);
        }

        // Runs on every call, so a marker hidden elsewhere becomes visible again without being
        // recreated.
        mScreenSpaceMarker.setVisibility(VISIBLE);
    }

    /**
     * 执行跳动动画
     */
    public void startScreenCenterMarkerJumpAnimation()
    {
        // Does nothing until showScreenCenterMarker has created the marker, or after
        // removeScreenCenterMarker has dropped it.
        if (mScreenSpaceMarker != null)
        {
            mScreenSpaceMarker.startAnimation();
        }
    }

    /**
     * 移除屏幕中心的地图指示点
     */
    public void removeScreenCenterMarker()
    {
        // Detaches and drops the marker rather than hiding it, so the next showScreenCenterMarker
        // recreates it with the new icon path.
        if (mScreenSpaceMarker != null) {
            removeView(mScreenSpaceMarker);
            mScreenSpaceMarker = null;
        }
    }

    public void finalizeMapView() {

    }

    @Override
    public void finalize()  {
    }

    protected void createMapView() {
        final Context context = getContext();
        // DensityUtils.init is called here, before createMapControlsView calls DensityUtils.dpToPx
        // to size the placeholders.
        DensityUtils.init(context);
        AppEnvironment.getInstance().init(context);
        mViewFactoryManager = new ViewFactoryManager();
        mViewFactoryManager.setContext(context);
        // The control factory gets both the context and this view, and DXMap.getControlFactory
        // returns it through getControlFactory.
        mControlFactory = new DXControlFactory(context, this);

        // 创建地图层
        mMapLayout = new FrameLayout(context);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mMapLayout.setLayoutParams(params);
        mMapLayout.setBackgroundColor(Color.WHITE);
        addView(mMapLayout);

        mIndoorMapSceneManager = new DXIndoorMapSceneManager();
    }

    protected void createMapControlsView() {
        final Context context = getContext();
        //创建地图层之上的地图控件层
        mMapControlsView = new RelativeLayout(context);
        final ViewGroup.MarginLayoutParams mapControlsViewParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mMapControlsView.setLayoutParams(mapControlsViewParams);
        // Given the fixed id from DXConstDefines so the controls layer can be looked up by id.
        mMapControlsView.setId(DXConstDefines.MAP_CONTROLLER_MAP_VIEW_ID);
        addView(mMapControlsView);

        //创建地图控件层的上部和下部展位View
        mTopView = new RelativeLayout(getContext());
        mTopView.setId(TEXTVIEW_TOP_CONTENT_ID);
        // Height is converted from the dp value in mMapViewState; ALIGN_PARENT_TOP pins this
        // placeholder to the top of the controls layer.
        RelativeLayout.LayoutParams topViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(mMapViewState.mTopViewHeight));
        topViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mMapControlsView.addView(mTopView, topViewParams);

        mBottomView = new RelativeLayout(getContext());
        mBottomView.setId(TEXTVIEW_BOTTOM_CONTENT_ID);
        // Same sizing as the top placeholder but from mBottomViewHeight, pinned with
        // ALIGN_PARENT_BOTTOM.
        RelativeLayout.LayoutParams bottomViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(mMapViewState.mBottomViewHeight));
        bottomViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mMapControlsView.addView(mBottomView, bottomViewParams);
    }

    public void initMapView() {

    }

    /**
     * 初始化地图过程: the fragment becomes the init listener, then the map loads the building named
     * by DXWebMapViewParams; an empty id loads the default building.
     */
    public void initMap(DXMapViewFragment fragment) {
        setOnMapViewIntListener(fragment);
        mMap.loadMap(DXWebMapViewParams.getInstance().getBDID());
    }

    public DXWebMapView getIndoorMapView()
    {
        return null;
    }

    public DXBaseView getOutdoorMapView()
    {
        return null;
    }
    
    public DXMap getMap() {
        return mMap;
    }

    public void loadMap(String bdid, DataLoadListener listener)
    {

    }

    public DXMapType getMapType()
    {
        return DXMapType.DXMapTypeIndoor;
    }

    public DXIndoorBuildingInfo getCurrentBuildingInfo()
    {
        return null;
    }

    public DXCameraPosition getCameraPosition() {
        return null;
    }

    public void zoomIn()
    {

    }

    public void zoomOut()
    {

    }

    /**
     * 设置地图倾斜角度
     */
    public void setTilt(float tilt) {
        // Stored only in mMapViewState; getTilt reads it back as a float, and setViewMode
        // overwrites it.
        mMapViewState.mTilt = tilt;
    }

    /**
     * 获取地图倾斜角度
     */
    public float getTilt() {
        return (float) mMapViewState.mTilt;
    }

    /**
     * 设置地图朝向
     */
    public void setHeading(float heading) {
        // Stored only in mMapViewState and read back by getHeading.
        mMapViewState.mHeading = heading;
    }

    /**
     * 获取地图朝向
     */
    public float getHeading() {
        return (float) mMapViewState.mHeading;
    }

    public void setViewMode(DXViewMode mode)
    {
        mViewMode = mode;

        // 3D sets tilt to 30 and any other mode, null included, to 0; for example setTilt(45)
        // followed by setViewMode with a 2D mode leaves getTilt() at 0.
        if (mode == DXViewMode.DXVIEW_MODE_3D)
        {
            setTilt(30.0f);
        }
        else
        {
            setTilt(0);
        }
    }

    public DXViewMode getViewMode()
    {
        return mViewMode;
    }

    public boolean switchMap(String bdId)
    {
        return false;
    }

    public void moveTo(double lon, double lat, String bdid, String floorId,
                       float tilt, float heading, float zoom)
    {

    }

    public void flyToBoundary(DXLatLngBounds boundary, String bdId, String floorId, int duration)
    {

    }

    public void changeFloor(String floorid)
    {

    }

    /**
     * 设置顶部占位View的高度
     */
    public void setTopPadding(int height)
    {
        // The layout height and the dp value in mMapViewState are updated together so they stay in
        // step; for example setTopPadding(48) stores 48 and sets the height to dpToPx(48).
        if (mTopView != null)
        {
            // The cast holds because mTopView was added to the controls layer with
            // RelativeLayout.LayoutParams in createMapControlsView.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)(mTopView.getLayoutParams());
            params.height = DensityUtils.dpToPx(height);
            mTopView.setLayoutParams(params);
            mMapViewState.mTopViewHeight = height;
        }
    }

    /**
     * 设置底部占位View的高度
     * @param height
     */
    public void setBottomPadding(int height)
    {
        // Same steps as setTopPadding, applied to mBottomView and mBottomViewHeight.
        if (mBottomView != null)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)(mBottomView.getLayoutParams());
            params.height = DensityUtils.dpToPx(height);
            mBottomView.setLayoutParams(params);
            mMapViewState.mBottomViewHeight = height;
        }
    }

    public void enterScene(String bdid)
    {

    }

    public void enterScene()
    {

    }

    public void exitScene()
    {

    }

    public DXMarker addMarker(DXMarkerOptions markerOptions) {
        // Creation goes through the same ObjectFactory returned by getObjectFactory and
        // DXMap.getObjectFactory.
        return mObjectFactory.createMarker(markerOptions);
    }

    public DXPolyline addPolyline(DXPolylineOptions polylineOptions) {
        // Polylines come from the same ObjectFactory as markers.
        return mObjectFactory.createPolyline(polylineOptions);
    }

    public void removeFeature(SceneObject sceneObject) {
        // The object removes itself; this view keeps no list of added features to update.
        sceneObject.removeFromMap();
    }

    public DXMapViewState pushState(boolean restorePos)
    {
        return null;
    }

    public void popState()
    {
    }

    public void updateLocation(DXLocation location)
    {

    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onPause()
    {

    }
}
