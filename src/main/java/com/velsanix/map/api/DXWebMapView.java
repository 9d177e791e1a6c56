/*
 * A web view that renders the map and carries commands in both directions. Outgoing calls wrap a
 * page function name and its parameters in a DXCommandArgument and pass it to runCommand. Incoming
 * messages arrive in onReceiveCommand, move to the UI thread and are dispatched by funcName:
 * page-init, screen touch, camera change, POI detail, or anything else to the general web-view
 * listener. Camera-change messages refresh the cached camera fields, which getCameraPosition and
 * changeFloor read back. Every constructor binds the command queue to this view.
 */
package com.velsanix.map.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.velsanix.foundation.geometry.DXLatLngFlrBid;
import com.velsanix.map.container.MapViewDelegate;
import com.velsanix.map.overlay.MarkerOverlay;
import com.velsanix.map.overlay.PolylineOverlay;
import com.velsanix.map.scene.SceneGroup;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXWKTCommandQueue;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.wktinterface.DXWebView;

import org.json.JSONObject;

public class DXWebMapView extends DXWebView implements MapViewDelegate {
    /**
     * Bound to this view in each constructor, after the superclass has been set up.
     */
    DXWKTCommandQueue mCommandQueue = new DXWKTCommandQueue();
    public DXOnCameraChangeListener mOnCameraChangeListener = null;
    public DXOnPOIClickListener mOnPOIClickListener = null;
    public DXOnFloorChangeListener mOnFloorChangeListener = null;


    /**
     * Cached camera state. It is updated from camera-change messages only when a camera listener
     * is set, and the floor is also updated by changeFloor. Range starts at 14 until a message
     * arrives.
     */
    public double mLon = 0;
    public double mLat = 0;
    public String mFloorId = "";
    public String mBdid = "";
    public double mHeading = 0;
    public double mTilt = 0;
    public double mRange = 14;

    boolean isBatchCommit = false;

    public DXWebMapView(@NonNull Context context) {
        super(context);
        mCommandQueue.setMapView(this);
    }

    public DXWebMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCommandQueue.setMapView(this);
    }

    public DXWebMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCommandQueue.setMapView(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DXWebMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mCommandQueue.setMapView(this);
    }

    public void setOnPOIClickListener(DXOnPOIClickListener listener) {
        this.mOnPOIClickListener = listener;
    }

    public DXCameraPosition getCameraPosition() {
        // DXLatLngFlrBid takes latitude before longitude, and the double fields are narrowed to
        // float.
        return new DXCameraPosition(new DXLatLngFlrBid(mLat,mLon,mFloorId,mBdid), (float) mRange,(float) mTilt,(float) mHeading);
    }

    public void zoomIn() {
        DXCommandArgument params = DXCommandArgument.createWithFuncName("zoomIn");
        runCommand(params);
    }

    public void zoomOut() {
        DXCommandArgument params = DXCommandArgument.createWithFuncName("zoomOut");
        runCommand(params);
    }

    public void changeFloor(String floorId) {
        DXCommandArgument params = DXCommandArgument.createWithFuncName("changeFloor");
        params.setParam("floorId", floorId);
        runCommand(params);

        // The command is always sent, but the listener fires only when the floor differs from the
        // cached one. For example, with mFloorId "F1", changeFloor("F2") notifies once, and a
        // second changeFloor("F2") sends the command without a callback.
        if(!TextUtils.equals(floorId, mFloorId)){
            mFloorId = floorId;
            DXCameraPosition cameraPose = new DXCameraPosition(new DXLatLngFlrBid(mLat,mLon,mFloorId,mBdid), (float) mRange,(float) mTilt,(float) mHeading);
            if (this.mOnCameraChangeListener != null) {
                this.mOnCameraChangeListener.onCameraChangeFinish(cameraPose);
            }
        }
    }

    @Override
    public DXMarker createMarker(DXMarkerOptions options) {
        String id = options.getId();
        String text = options.getTitle();
        String defaultIcon = options.getIconPath(0);
        // The selected icon is the second path when there is more than one; otherwise the default
        // icon is reused.
        String selectIcon = options.getIconPathCount()>1 ? options.getIconPath(1):options.getIconPath(0);
        // Every marker gets a fixed 32 by 32 size and an empty string in the slot before the
        // icons.
        return new MarkerOverlay(id,text,options.getPosition(),options.getFloorId(),options.getBdid(),"",defaultIcon,selectIcon,32,32,options.getHighlightScale());
    }

    @Override
    public DXPolyline createPolyline(DXPolylineOptions options){
        String id = options.getId();
        return new PolylineOverlay(id,options.getPoints(),options.getFloorId(), options.getBdid(), options.getCustomTexturePath(), options.getWidth());
    }

    @Override
    public SceneGroup createSceneNode(String id, String name) {
        return null;
    }

    public void removeMarker(DXMarker marker){
        if(!(marker instanceof MarkerOverlay)) return;
        MarkerOverlay feature = (MarkerOverlay) marker;
       }

    public void removePolyline(DXPolyline polyline){
        if(!(polyline instanceof PolylineOverlay)) return;
        PolylineOverlay line = (PolylineOverlay) polyline;

    }

    public void setOnCameraChangeListener(DXOnCameraChangeListener listener) {
        this.mOnCameraChangeListener = listener;
    }

    public void setOnFloorChangeListener(DXOnFloorChangeListener listener) {
        this.mOnFloorChangeListener = listener;
    }


    @Override
    public void onReceiveCommand(final DXCommandArgument arg) {
        // Hands the message to the UI thread through the host activity because the handlers touch
        // listeners and views. runOnUiThread runs it immediately if the call is already on that
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                onReceiveCommandInUiThread(arg);
            }
        });
    }

    final void onReceiveCommandInUiThread(DXCommandArgument arg) {
        String funcName = arg.funcName;
        // Both names count as page initialisation and reach the same listener callback.
        if(funcName.equals("mapInitFinished")||funcName.equals("pageInitFinished")){
            if (mWebViewListener != null) {
                mWebViewListener.onPageInitFinished();
            }
        } else if(funcName.equals("onScreenTouched")) {
            if (mScreenTouchedListener != null) {
                mScreenTouchedListener.onScreenTouched();
            }
        } else if (funcName.equals("onCameraChangeFinish")) {
            // Without a camera listener the message is ignored and the cached fields keep their
            // old values. A missing "range" becomes 0 here.
            if (mOnCameraChangeListener != null) {
                mLon = arg.getDoubleParam("lon",0);
                mLat = arg.getDoubleParam("lat",0);
                mFloorId = arg.getStringParam("floorId", "");
                mBdid = arg.getStringParam("bdid", "");
                mHeading = arg.getDoubleParam("heading",0);
                mTilt = arg.getDoubleParam("tilt",0);
                mRange = arg.getDoubleParam("range",0);
                DXCameraPosition cameraPose = new DXCameraPosition(new DXLatLngFlrBid(mLat,mLon,mFloorId,mBdid), (float) mRange,(float) mTilt,(float) mHeading);
                this.mOnCameraChangeListener.onCameraChangeFinish(cameraPose);
            }
        } else if (funcName.equals("showPoiDetail")) {
            String poiData = arg.getStringParam("poiInfo", "");
            // An empty or missing poiInfo payload is dropped.
            if(poiData.length() == 0) return;

            try {
                JSONObject jsObjInfo = new JSONObject(poiData);
                String poiId = jsObjInfo.optString("poiId", "");
                double lon = jsObjInfo.optDouble("lon", 0);
                double lat = jsObjInfo.optDouble("lat", 0);
                String floorId = jsObjInfo.optString("floorId", "");
                // When the payload has no bdid, the building currently cached from camera updates
                // is used.
                String bdid = jsObjInfo.optString("bdid", mBdid);
                String text = jsObjInfo.optString("text", "");
                String address = jsObjInfo.optString("address","");
                DXPoi info = new DXPoi(poiId,text,new DXLatLngFlrBid(lat,lon,floorId,bdid),address);
                // Any exception from JSON parsing or from this listener call is caught, and the
                // message is dropped.
                this.mOnPOIClickListener.onPOIClick(info);
            } catch (Exception e) {
            }
        } else {
            // Unrecognised function names are forwarded unchanged to the general listener.
            if (mWebViewListener != null) {
                mWebViewListener.onReceiveCommand(arg);
            }
        }
    }

    public void replaceIndoorMap(String newBdid, DXCommandArgument command) {
        runCommand(command);
    }

}
